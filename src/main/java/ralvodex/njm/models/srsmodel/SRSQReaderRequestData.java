/*
 * Wraps a single URL string given at construction; no accessor reads it back.
 */
package ralvodex.njm.models.srsmodel;

public class SRSQReaderRequestData {

    private String hajj_url;

    public SRSQReaderRequestData(String hajj_url) {
        this.hajj_url = hajj_url;
    }
}
