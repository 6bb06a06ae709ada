/*
 * Lists one user's lessons and handles taps on them. The presenter delivers a UserDetailModel
 * through showUserDetail, which fills a RecyclerView through a LessonsSearchAdapter on the first
 * delivery and then switches between the list and an empty-state label. The fragment is also the
 * adapter's listener, so a lesson tap opens LessonTabActivity and the folder action opens
 * AssignLessonToFolderDialogFragment for that lesson's id.
 */
package pl.milerio.view.user.userlessons;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import app.base.BaseMvpFragment;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.UserDetailModel;
import pl.milerio.dialogs.assignLesson.AssignLessonToFolderDialogFragment;
import pl.milerio.dialogs.selectfolder.FolderSelectDialogFragment;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.search.lessonsearch.LessonsSearchAdapter;

public class UserLessonsFragment extends BaseMvpFragment<UserLessonsPresenter> implements LessonsSearchAdapter.LessonActionListener, 
UserLessonsView
{
    // region Views

    @BindView(R.id.rvUserLessons)
    RecyclerView rvUserLessons;
    @BindView(R.id.tvNoUserLessons)
    TextView tvNoUserLessons;

    // endregion

    @Override
    public void setupViews(View view, Bundle savedInstanceState)
    {
    }

    // region Creator
    public static UserLessonsFragment newInstance()
    {
        // An empty bundle is still attached, so getArguments() on this fragment returns a bundle
        // rather than null.
        Bundle args = new Bundle();
        UserLessonsFragment fragment = new UserLessonsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    // endregion

    // region UserLessonsView
    private LessonsSearchAdapter adapter;
    @Override
    public void showUserDetail(UserDetailModel user)
    {
        // Only the first call binds items and wires the RecyclerView. Later calls keep the adapter
        // with its first item list and only recompute the visibility below.
        if (adapter == null)
        {
            adapter = new LessonsSearchAdapter(getActivity(), this, false);
            adapter.setItems(user.getSets());

            rvUserLessons.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvUserLessons.setAdapter(adapter);
        }

        // Example: a user with 0 sets shows tvNoUserLessons and hides the list, while a user with
        // 3 sets shows the list and hides the label.
        boolean hasLessons = user.getSets().size() > 0;
        tvNoUserLessons.setVisibility(hasLessons ? View.GONE : View.VISIBLE);
        rvUserLessons.setVisibility(hasLessons ? View.VISIBLE : View.GONE);
    }
    // endregion

    // region LessonsSearchAdapter.LessonActionListener
    @Override
    public void onLessonSelected(LessonModel item)
    {
        // The lesson screen is keyed by the lesson id and short name, and the remaining arguments
        // are fixed for every tap.
        startActivity(new LessonTabActivity.LessonTabIntent(item.getId(), item.getShortName(), null, false, false, getActivity()));
    }

    @Override
    public void onAddToFolderClicked(LessonModel item)
    {
        // The dialog is tagged with FolderSelectDialogFragment's simple name, not its own class
        // name, so any lookup by tag must use that name.
        AssignLessonToFolderDialogFragment.newInstance(item.getId()).show(getFragmentManager(), FolderSelectDialogFragment.class.getSimpleName());
    }

    @Override
    public void onUserClicked(int user)
    {

    }
    // endregion

    // region MvpFragment
    @Override
    protected UserLessonsPresenter createPresenter()
    {
        // The presenter keeps this fragment as its UserLessonsView.
        return new UserLessonsPresenter(this);
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.fragment_user_lessons;
    }

    // endregion
}
