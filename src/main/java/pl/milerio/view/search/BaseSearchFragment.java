/*
 * Abstract base for the search screens. It fixes the layout to fragment_search, binds the shared
 * results list, loading spinner, empty-result text and info views through ButterKnife, and turns
 * off the options menu in setupViews. Subclasses supply the presenter and decide how a search is
 * run and how it is cleared.
 */
package pl.milerio.view.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import app.base.BaseMvpFragment;
import app.mvp.BasePresenter2;

public abstract class BaseSearchFragment<P extends BasePresenter2> extends BaseMvpFragment<P>
{
	@BindView(R.id.rvLessons)
	public RecyclerView rvLessons;
	@BindView(R.id.pbLoading)
	public ProgressBar pbLoading;
	@BindView(R.id.tvNoData)
	public TextView tvNoData;
	@BindView(R.id.tvFlashcardsCount)
	protected TextView tvFlashcardsCount;
	@BindView(R.id.tvSearchFlashcardTip)
	protected TextView tvSearchFlashcardTip;
	@BindView(R.id.groupInfo)
	protected Group groupInfo;
	@BindView(R.id.ivParrot)
	protected AppCompatImageView ivParrot;

	@Override
	public void setupViews(View view, Bundle savedInstanceState)
	{
		// The fragment adds no menu items; the flashcard subclass calls this through super before
		// its own setup.
		setHasOptionsMenu(false);
	}

	/**
	 * Both return a boolean to the caller; the flashcard subclass returns false when clearing and
	 * true when searching.
	 */
	public abstract boolean onSearchCleared();
	public abstract boolean performSearch(String query);

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_search;
	}
}
