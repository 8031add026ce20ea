/*
 * A Serializable complaint type with an ID and two name variants, each read and set on its own;
 * the Integer ID stays null until setId is called.
 */
package ralvodex.njm.models.srsmodel;

import java.io.Serializable;

public class ComplaintType implements Serializable{
    private String arname;
    private String enname;
    private Integer id;

    public String getArname() {
        return arname;
    }

    public String getEnname() {
        return enname;
    }

    public Integer getId() {
        return id;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public void setArname(String arname) {
        this.arname = arname;
    }

    public void setId(Integer id) {

        this.id = id;
    }
}
