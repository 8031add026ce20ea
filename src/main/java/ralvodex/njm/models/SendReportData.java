/*
 * Wraps one Cod, readable through getCod and replaceable through setCod; the Cod reference is
 * shared, not copied.
 */
package ralvodex.njm.models;

public class SendReportData {
    private Cod cod;

    public SendReportData(Cod cod) {
        this.cod = cod;
    }

    public Cod getCod() {
        return cod;
    }

    /**
     * Replaces the wrapped Cod.
     */
    public void setCod(Cod cod) {
        this.cod = cod;
    }

}
