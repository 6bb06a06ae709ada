/*
 * Hosts a single fragment under the "search" title, using the activity_search layout; which
 * fragment it hosts is not decided here.
 */
package pl.milerio.view.search;

import android.os.Bundle;

import app.base.SingleFragmentActivity;

import china.vocabulary.learning.flashcards.app.R;

public class SearchActivity extends SingleFragmentActivity
{
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		setTitle(R.string.search);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_search;
	}
}
