/*
 * A read-only holder for group details (mobile, number, phone, title) and pilgrim details (hajj
 * number, name, nationality, passport and visa numbers). Nothing in the class assigns the fields,
 * so each getter returns its field as it stands, which is null by default.
 */
package ralvodex.njm.models.srsmodel;

public class SRSQReaderResponse {

    private String group_mobile;
    private String group_number;
    private String group_phone;
    private String group_title;
    private String haj_number;
    private String haji_name;
    private String haji_nationality;
    private String passport_number;
    private String visa_number;

    public String getGroup_mobile() {
        return group_mobile;
    }

    public String getGroup_number() {
        return group_number;
    }

    public String getGroup_phone() {
        return group_phone;
    }

    public String getGroup_title() {
        return group_title;
    }

    public String getHaj_number() {
        return haj_number;
    }

    public String getHaji_name() {
        return haji_name;
    }

    public String getHaji_nationality() {
        return haji_nationality;
    }

    public String getPassport_number() {
        return passport_number;
    }

    public String getVisa_number() {
        return visa_number;
    }
}
