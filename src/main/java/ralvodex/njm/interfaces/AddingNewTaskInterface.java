package ralvodex.njm.interfaces;

import ralvodex.njm.models.btsmodel.btsusersFromManager;

/****************************************** Bus To Safety *****************************************/

/**
 * An interface to listen for a new task being added to the list of tasks.
 */
public interface AddingNewTaskInterface {
    /**
     * Responsible for retrieving the new task info added by the user
     * @param currentTaskModel which holds the new task added info
     */
    void onNewTaskAdded(btsusersFromManager currentTaskModel);
}
