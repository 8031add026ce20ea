/*
 * Two no-argument callbacks: one for a toolbar back press, one for a fragment child opening.
 */
package ralvodex.njm.interfaces;

public interface FragmentChildInterface {
    void onToolbarBackPressed();
    void onFragmentChildOpen();
}
