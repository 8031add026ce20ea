package ralvodex.njm.interfaces;

/****************************************** TCS *******************************************/
/**
 * Responsible for catching the new changed tent id and its location
 */
public interface TentMapInterface {


    /**
     *
     * @param newTentId which holds the new tent id
     */
    void onNewTentIdShown(String newTentId);


    /**
     *
     * @param newLoc which is the new location of the tent id
     */
    void onChooseTent(String newLoc);
}
