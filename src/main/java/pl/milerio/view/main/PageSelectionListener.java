/*
 * Callback that receives the index of a newly selected page.
 */
package pl.milerio.view.main;

public interface PageSelectionListener {

    void onPageSelected(int page);
}
