/*
 * Supplies intro pages to a ViewPager from the IntroPage enum. The page count is the number of
 * constants. instantiateItem inflates the layout of the constant at that position, adds it to the
 * container and returns the view itself as the page key. isViewFromObject compares by identity for
 * that reason, and destroyItem removes the view again.
 */
package pl.milerio.view.flashcards.intro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;

import china.vocabulary.learning.flashcards.app.R;

public class IntroPagerAdapter extends PagerAdapter {

	private Context context;

	/**
	 * Constant order is page order; adding a constant adds a page and changes which page counts as
	 * last.
	 */
	private enum IntroPage {
		PAGE1 {
			@Override
			public int getLayoutRes() {
				return R.layout.page_intro_1;
			}
		},
		PAGE2 {
			@Override
			public int getLayoutRes() {
				return R.layout.page_intro_2;
			}
		},
		PAGE3 {
			@Override
			public int getLayoutRes() {
				return R.layout.page_intro_3;
			}
		},
		PAGE4 {
			@Override
			public int getLayoutRes() {
				return R.layout.page_intro_4;
			}
		};

		@LayoutRes
		public abstract int getLayoutRes();
	}

	public IntroPagerAdapter(Context context) {
		this.context = context;
	}

	public boolean isLastPage(int position) {
		// With four pages, only position 3 counts as last.
		return position == (getCount() - 1);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast requires every page layout's root to be a RelativeLayout; any other root type
		// throws here.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public int getCount() {
		return IntroPage.values().length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		IntroPage page = IntroPage.values()[position];
		// Inflated without attaching, then added by hand, so the returned object is the page view
		// itself.
		View view = LayoutInflater.from(context)
				.inflate(page.getLayoutRes(), container, false);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
