package ralvodex.njm.interfaces;

import ralvodex.njm.models.btsmodel.btsbusesFromCoordinator;

/****************************************** Bus To Safety *****************************************/
/**
 * An interface to listen for a new bus being added to the list of buses.
 */
public interface AddingNewBusInterface {
    /**
     * Responsible for retrieving the new bus info added by the user
     * @param currentBusModel which holds the new bus added info
     */
    void onNewBusAdded(btsbusesFromCoordinator currentBusModel);
}
