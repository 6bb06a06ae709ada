/*
 * Display callbacks shared by search screens: result-info views and empty-result text.
 */
package pl.milerio.view.search;

public interface SearchView2
{
	void showSearchResultsInfo(boolean visible);
	void showNoData(boolean visible);
}
