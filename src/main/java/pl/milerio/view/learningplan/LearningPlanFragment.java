/*
 * Shows a folder's learning plan as one flat list of rows. The list has a repetition section
 * grouped by interval and a section of new flashcards. The presenter is built from the folder ID
 * and launch mode stored in the arguments. Once the views are set up it loads data and calls back
 * showFlashcards, onFlashcardStatusChanged or showLoadError. The start button passes the
 * presenter's selected flashcards to the host activity, which must implement QuizStartListener.
 * Any reported status change makes onDestroyView post a FoldersChangedEvent.
 */
package pl.milerio.view.learningplan;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.base.BaseActivity;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.events.FoldersChangedEvent;

import app.base.BaseMvpFragment;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.utils.AppPreferences;
import pl.milerio.view.flashcards.quiz.QuizActivity;

import org.greenrobot.eventbus.EventBus;

public class LearningPlanFragment extends BaseMvpFragment<LearningPlanPresenter> implements LearningPlanView {


    @BindView(R.id.rvLearningPlan)
    RecyclerView rvLearningPlan;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private LearningPlanAdapter adapter;

    private QuizStartListener quizListener;

    /**
     * Set by onFlashcardStatusChanged, which the presenter calls after both success and failure of
     * a status request; read only in onDestroyView.
     */
    private boolean statusChanged = false;


    /**
     * The mode string must be the exact name of a QuizActivity.LaunchSource constant, because
     * createPresenter parses it with valueOf.
     */
    public static LearningPlanFragment newInstance(int folderId, String mode) {
        Bundle args = new Bundle();
        args.putInt("FOLDER_ID", folderId);
        args.putString("PARAM_EXTRA_REFERRER", mode);

        LearningPlanFragment fragment = new LearningPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_learning_plan;
    }

    @Override
    protected LearningPlanPresenter createPresenter() {
        int folderId = getArguments().getInt("FOLDER_ID");
        // Enum valueOf throws on a null or unknown name, so the fragment must be created through
        // newInstance with a valid mode.
        QuizActivity.LaunchSource mode = QuizActivity.LaunchSource.valueOf(getArguments().getString("PARAM_EXTRA_REFERRER"));
        return new LearningPlanPresenter(this, folderId, mode);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(view, toolbar);
        toolbar.setTitle(R.string.activity_learning_plan_title);
        ((LearningPlanActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).setHomeUpEnabled(true);
        rvLearningPlan.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The presenter is also the adapter's status listener, so row actions in the adapter reach
        // the presenter's onStatusChanged.
        adapter = new LearningPlanAdapter(getActivity(), getPresenter());
        rvLearningPlan.setAdapter(adapter);
        // Loading starts only after the adapter exists, because the presenter's callbacks fill it
        // through showFlashcards.
        getPresenter().loadData();
    }

    @Override

    public void onFlashcardStatusChanged(int position, int oldStatus, int newStatus) {
        ((LearningPlanItem) adapter.getItems().get(position)).getFlashcard().setStatus(newStatus);
        // Redraws the row and then the header, so header totals follow the new status. On a failed
        // request the presenter passes the same status twice, which redraws the row without
        // showing a message.
        adapter.notifyItemChanged(position);
        adapter.refreshHeader();
        statusChanged = true;
        showStatusChangeMessage(oldStatus, newStatus);

    }

    @Override
    public void showLoadError() {
        ToastUtils.showToast(getActivity(), R.string.try_again, Toast.LENGTH_SHORT);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showFlashcards(SparseIntArray itemsToShow, List<FlashcardModel> flashcards,
            int totalRepeatCards) {
        progressBar.setVisibility(View.GONE);
        List<LearningPlanItem> items = new ArrayList<>();
        // Example: intervals {1:3, 7:2}, 5 repeat cards and 2 new cards give these rows. First a
        // repetition header (count 1, viewType 5), then rows for interval 7 (viewType 2) and
        // interval 1 (viewType 3). Then a new header (count 3, viewType 2) and two card rows
        // (count 4).
        if (itemsToShow.size() > 0) {
            // header of the repetition section
            LearningPlanItem item = new LearningPlanItem();
            item.setCount(1);
            item.setViewType(totalRepeatCards);
            items.add(item);
            List<LearningPlanItem> itemsTemp = new ArrayList<>();
            for (int i = 0; i < itemsToShow.size(); i++) {
                // keyAt gives the interval, and the value stored under it is the number of repeat
                // cards at that interval.
                int value = itemsToShow.get(itemsToShow.keyAt(i));
                // one row per repetition interval
                item = new LearningPlanItem();
                item.setViewType(value);

                item.setCount(2);
                item.setTotal(totalRepeatCards);
                item.setInterval(itemsToShow.keyAt(i));
                itemsTemp.add(item);
            }

            // SparseIntArray iterates keys in ascending order, so this sort is what puts the
            // longest interval first.
            Collections.sort(itemsTemp, (o1, o2) -> compareByIntervalDesc(o1, o2));

            items.addAll(itemsTemp);
        }
        if (flashcards.size() > 0) {

            // header of the new flashcards section
            LearningPlanItem item = new LearningPlanItem();
            item.setCount(3);
            item.setViewType(flashcards.size());
            items.add(item);

            for (FlashcardModel f : flashcards) {
                // one row per new flashcard
                item = new LearningPlanItem();
                item.setFlashcard(f);
                item.setCount(4);
                items.add(item);
            }
        }

        // The headers are locked unless both sections have content; for example, 0 new cards or 0
        // repeat cards lock them.
        boolean headerLocked = flashcards.size() <= 0 || totalRepeatCards <= 0;

        adapter.setItems(items, flashcards.size() > 0);
        adapter.setHeadersLocked(headerLocked);
        // Filtering runs after the items and the lock state are set, so it works on the final
        // list.
        adapter.applyFilter();
    }

    private void showStatusChangeMessage(int oldStatus, int newStatus) {
        // Equal statuses come from the failure path, and they produce no toast.
        if (oldStatus == newStatus) {
            return;
        }
        String message = "";
        // Example: going from 1 to 2 joins the text for leaving status 1 and the text for entering
        // status 2, on two lines. A status other than 1 or 2 adds no text.
        if (oldStatus == 1) {
            message += getString(R.string.learning_plan_added_to_learning_msg);
        } else if (oldStatus == 2) {
            message += getString(R.string.learning_plan_removed_from_heart_msg);
        }
        if (newStatus == 1) {
            if (!TextUtils.isEmpty(message)) {
                message += System.getProperty("line.separator");
            }
            message += getString(R.string.learning_plan_removed_from_learning_msg);
        } else if (newStatus == 2) {
            if (!TextUtils.isEmpty(message)) {
                message += System.getProperty("line.separator");
            }
            message += getString(R.string.learning_plan_added_to_heart_msg);

        }
        ToastUtils.showMessage(getActivity(), message, Toast.LENGTH_SHORT);
    }

    @OnClick(R.id.btnStartQuiz)
    public void btnStartQuizClick() {
        // getSelectedFlashcards builds a new list on each call. An empty list, such as before any
        // data has loaded, shows a hint toast instead of starting the quiz.
        if (getPresenter().getSelectedFlashcards().size() > 0) {
            quizListener.startQuiz(getPresenter().getSelectedFlashcards());
        } else {
            ToastUtils.showToast(getActivity(), R.string.learning_plan_no_selected_flashcard,
                    Toast.LENGTH_SHORT);
        }
    }

    @OnCheckedChanged(R.id.cbShowLearningPlan)
    public void cbShowLearningPlanChanged(boolean newState) {
        // Only stores the checkbox state in preferences; this screen does not read the value back.
        AppPreferences.setShowLearningPlan(newState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement QuizStartListener.
        quizListener = (QuizStartListener) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (statusChanged) {
            // Posted only when at least one status change was reported to this fragment.
            EventBus.getDefault().post(new FoldersChangedEvent());
        }
    }

    private static int compareByIntervalDesc(LearningPlanItem first, LearningPlanItem second) {
        // Negating the comparison gives descending order. Integer.compare returns only -1, 0 or 1,
        // so the negation cannot overflow.
        return -Integer.compare(first.getInterval(), second.getInterval());
    }

    /**
     * Implemented by the host activity, which receives the list from getSelectedFlashcards when
     * the start button is pressed.
     */
    public interface QuizStartListener {

        void startQuiz(List<FlashcardModel> activeFlashcards);
    }
}
