package ralvodex.njm.models.btsmodel;

/**
 * A sender or receiver of the coordinator's configuration. Same record as btsusersFromManager,
 * read by its user id.
 */
public class btsCorUsers extends btsusersFromManager {

    public String getUserId() {
        return getId();
    }
}
