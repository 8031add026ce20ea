package ralvodex.njm.models.srsmodel;

import java.io.Serializable;

/**
 * A region of the SRS configuration. The app reads no member of it.
 */
public class Region implements Serializable {
}
