package ralvodex.njm.interfaces;

/****************************************** Bus To Safety *****************************************/

/**
 * An interface for the coordinator list action buttons.
 */
public interface BTSCoordinatorInterface {
    /**
     * Called when the add bus button is clicked
     * @param currentId which holds current route id
     */
    void onAddClicked(int currentId);

    /**
     * Called when the add guider button is clicked
     * @param currentId which holds current route id
     */
    void onAddGuiderClicked(int currentId);

    /**
     * Called when the add reply button is clicked
     * @param currentId which holds current route id
     */
    void onAddReplyClicked(int currentId);
}
