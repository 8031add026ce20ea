package ralvodex.njm.models.btsmodel;

/**
 * The bus found for a plate number (getBusDetails): a configuration bus with its capacity.
 */
public class responsesPlateObj extends btsbuses {
    private int busCapacity;

    public int getBusCapacity() {
        return busCapacity;
    }
}
