/*
 * Holds a user id, a group id and a role id.
 */
package ralvodex.njm.models.btsmodel;

public class SRRequestBody {
    String groupId;
    String userId;
    int roleId;


    /**
     * The first argument is the user id and the second is the group id.
     */
    public SRRequestBody(String id , String GroupID,int roleId){
        this.groupId = GroupID;
        this.userId = id;
        this.roleId = roleId;

    }
}
