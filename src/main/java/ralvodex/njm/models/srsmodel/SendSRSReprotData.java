/*
 * Wraps one report of four kinds: each constructor fills one field and leaves the other three
 * null. Only the health and death reports can be read back, through getHc and getDc.
 */
package ralvodex.njm.models.srsmodel;

public class SendSRSReprotData {
    private MaintananceData mc;
    private TransportationData tc;
    private HealthData hc;
    private DeathData dc;

    public SendSRSReprotData(MaintananceData maintian){
        this.mc=maintian;
    }

    public SendSRSReprotData(TransportationData transport){
        this.tc=transport;
    }

    public SendSRSReprotData(HealthData heatlh){
        this.hc=heatlh;
    }

    public SendSRSReprotData(DeathData death){
        this.dc=death;
    }

    public HealthData getHc() {
        return hc;
    }

    public DeathData getDc() {
        return dc;
    }
}
