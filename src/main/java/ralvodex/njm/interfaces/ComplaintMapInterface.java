package ralvodex.njm.interfaces;

/****************************************** SRS *****************************************/

/**
 * An interface to refresh the complaints map feature layers.
 */
public interface ComplaintMapInterface {
    /**
     * Responsible for refreshing the feature layer when the user either deletes or updates a complaint.
     * @param restoreLoc indicates whether to restore the old loc or not.
     */
    void onRefreshFeatureLayers(boolean restoreLoc);
}
