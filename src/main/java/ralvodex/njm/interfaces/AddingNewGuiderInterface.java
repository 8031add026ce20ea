package ralvodex.njm.interfaces;

import ralvodex.njm.models.btsmodel.btsguiders;

/****************************************** Bus To Safety *****************************************/
/**
 * An interface to listen for a new guider being added to the list of guiders.
 */
public interface AddingNewGuiderInterface {
    /**
     * Responsible for retrieving the new guider info added by the user
     * @param currentGuiderModel which holds the new guider added info
     */
    void onNewGuiderAdded(btsguiders currentGuiderModel);
}
