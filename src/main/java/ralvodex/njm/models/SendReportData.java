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
     * Replaces the wrapped Cod. The parameter name only shadows the type name.
     */
    public void setCod(Cod Cod) {
        this.cod = Cod;
    }

}
