/*
 * Single callback that reports a clicked list item by its integer position.
 */
package ralvodex.njm.interfaces;

public interface ListItemInterface {
    void onItemClick(int position);
}
