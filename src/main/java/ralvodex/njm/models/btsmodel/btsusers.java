package ralvodex.njm.models.btsmodel;

/**
 * A user of the BTS configuration, offered in the task form. Same record as btsusersFromManager
 * (its id is the JSON key "userId").
 */
public class btsusers extends btsusersFromManager {
}
