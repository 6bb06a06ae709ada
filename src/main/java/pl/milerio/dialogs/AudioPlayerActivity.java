/*
 * Hosts AudioPlayerDialogFragment as the single fragment of an Activity, built from the name, the
 * optional folder and lesson ids and the launch source carried in the launching Intent.
 * AudioPlayerIntentBuilder writes those extras, and initViews reads them back under the same keys.
 */
package pl.milerio.dialogs;

import android.content.Context;
import android.os.Bundle;

import app.base.AppIntent;
import app.base.SingleFragmentActivity;
import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.view.flashcards.quiz.QuizActivity;

public class AudioPlayerActivity extends SingleFragmentActivity
{
	public static String	KEY_EXTRA_FOLDER_ID		= "KEY_EXTRA_FOLDER_ID";
	public static String	KEY_EXTRA_LESSON_ID		= "KEY_EXTRA_LESSON_ID";
	public static String	KEY_EXTRA_NAME			= "KEY_EXTRA_NAME";

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		UiHelper.setStatusBarTransparent(this, false, true);

		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the existing one, so adding it again would stack a duplicate.
		if (savedInstanceState == null)
		{
			// hasExtra keeps an absent id as null rather than the default 0, so folder 0 and no
			// folder stay distinct.
			Integer folderId = getIntent().hasExtra(KEY_EXTRA_FOLDER_ID) ? getIntent().getIntExtra(KEY_EXTRA_FOLDER_ID, 0) : null;
			Integer lessonId = getIntent().hasExtra(KEY_EXTRA_LESSON_ID) ? getIntent().getIntExtra(KEY_EXTRA_LESSON_ID, 0) : null;

			AudioPlayerDialogFragment fragment = AudioPlayerDialogFragment.newInstance(getIntent().getStringExtra(KEY_EXTRA_NAME),
					folderId,
					lessonId,
					getIntent().getStringExtra("KEY_EXTRA_LAUNCH_SOURCE"));

			getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
		}
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_audio_player;
	}

	public static class AudioPlayerIntentBuilder extends AppIntent
	{
		public AudioPlayerIntentBuilder(Context context,
			String resultName,
			Integer folderId,
			Integer lessonId,
			QuizActivity.LaunchSource source)
		{
			super(context, AudioPlayerActivity.class);
			putExtra(KEY_EXTRA_NAME, resultName);
			if (folderId != null) putExtra(KEY_EXTRA_FOLDER_ID, folderId);
			if (lessonId != null) putExtra(KEY_EXTRA_LESSON_ID, lessonId);
			// source must be non-null because toString is called on it. The key string matches the
			// one read in initViews.
			putExtra("KEY_EXTRA_LAUNCH_SOURCE", source.toString());
		}
	}
}
