/*
 * Shows the intro screen without an action bar. IntroIntentBuilder stores a version number under
 * VERSION. onCreate places an IntroFragment for that version into the container, using version 0
 * when the intent carries no extras.
 */
package pl.milerio.view.flashcards.intro;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import china.vocabulary.learning.flashcards.app.R;

import app.base.AppIntent;
import app.base.BaseActivity;

public class IntroActivity extends BaseActivity {

public static class IntroIntentBuilder extends AppIntent {

		public IntroIntentBuilder(Context context, long version) {
			super(context, IntroActivity.class);
			putExtra("VERSION", version);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Hidden before the base onCreate runs rather than after it.
		hideActionBar();

		super.onCreate(savedInstanceState);
		// Only on a fresh start; after recreation the restored fragment is kept.
		if (savedInstanceState == null) {
            if(getIntent().getExtras() != null){
                // If extras exist but hold no VERSION, getLong returns 0, the same as the
                // no-extras branch.
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, IntroFragment.newInstance(getIntent().getExtras().getLong("VERSION")))
                    .commit();
            }else{
              getSupportFragmentManager().beginTransaction()
                  .replace(R.id.container, IntroFragment.newInstance(0))
                  .commit();
            }
		}
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_intro;
	}
}
