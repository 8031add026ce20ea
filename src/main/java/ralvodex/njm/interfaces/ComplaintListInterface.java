package ralvodex.njm.interfaces;

/****************************************** SRS *******************************************/

/**
 * An interface to listen to the complaint list for the moment of the deletion and update.
 */
public interface ComplaintListInterface {
    /**
     * Responsible for updating the current complaint
     * @param position which indicates the position of the updated complaint
     */
    void onUpdateItem(int position);

    /**
     * Responsible for deleting the current complaint
     * @param position which indicates the position of the relative deleted complaint
     */
    void onDeleteItem(int position);
}
