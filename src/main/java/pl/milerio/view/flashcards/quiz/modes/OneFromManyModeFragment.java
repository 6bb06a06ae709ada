/*
 * Presents a multiple-choice quiz. The card's own text and the distractor strings from the
 * arguments each become a radio button, and the correct one is placed at a random position and
 * marked by a non-null tag. Picking a button runs checkListener, which locks the group, colours
 * the pick and the correct answer, posts an AnswerShownEvent, and shows Next. Pressing Next posts
 * the final AnswerResultEvent. Buttons are built in setupViews (two columns when UiHelper reports
 * landscape, rows otherwise) and are reused for later cards by onCardLoaded. The correct position
 * and the picked text are saved so a recreated view shows the same state.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Random;

import app.events.AnswerShownEvent;
import app.events.AnswerResultEvent;

import pl.milerio.connection.model.PageModel;

import org.greenrobot.eventbus.EventBus;

import org.parceler.Parcels;

public class OneFromManyModeFragment extends QuizModeFragment {

    @BindView(R.id.btnNext)
    Button btnNext;

    @BindView(R.id.llAnswersContainer)
    LinearLayout llAnswersContainer;
    /**
     * Position of the correct answer in answerButtons, from 0 to optionCount - 1.
     */
    private int correctIndex;
    /**
     * Number of radio buttons: the distractor count plus one for the correct answer.
     */
    private int optionCount;
    private PageModel pageModel;
    private List<AppCompatRadioButton> answerButtons;
    private boolean answeredCorrectly;
    /**
     * Text of the picked button, empty while nothing is picked. fillAnswers matches it against
     * button labels to re-check the pick after recreation.
     */
    private String selectedAnswer = "";

    /**
     * Fires on every checked-state change, including unchecking, because isChecked is never
     * examined. For that reason onCardLoaded detaches it before clearing checks.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        private void setAnswerColors(AppCompatRadioButton radioButton, int colorId) {
            radioButton.setTextColor(ContextCompat.getColor(getContext(), colorId));
            radioButton.setSupportButtonTintList(ContextCompat.getColorStateList(getActivity(), colorId));
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only one button carries a tag, so answeredCorrectly ends true only when the tapped
            // button is that one. Tapping a wrong button turns it red and the correct one green.
            // Untouched wrong buttons keep their colours but are disabled.
            for (AppCompatRadioButton answerButton : answerButtons) {
                answerButton.setEnabled(false);

                if (buttonView == answerButton && answerButton.getTag() != null) {
                    setAnswerColors(answerButton, R.color.green);
                    answeredCorrectly = true;
                } else if (buttonView == answerButton && answerButton.getTag() == null) {
                    setAnswerColors(answerButton, R.color.light_red);
                    answeredCorrectly = false;
                } else if (answerButton.getTag() != null) {
                    setAnswerColors(answerButton, R.color.green);
                    answeredCorrectly = false;
                }
            }

            // The text, not the index, is remembered, so it can be matched against the labels once
            // fillAnswers refills them.
            selectedAnswer = buttonView.getText().toString();
            btnNext.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new AnswerShownEvent(answeredCorrectly));
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mode_onefrommany;
    }

    private AppCompatRadioButton createAnswerButton() {
        boolean rtl;
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            rtl = true;
        } else {
            rtl = false;
        }

        // The FRadio style is applied through a wrapper context so the button takes its styling at
        // construction.
        ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), R.style.FRadio);
        AppCompatRadioButton answerButton = new AppCompatRadioButton(ctw);
        answerButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Direction is mirrored against the locale so the radio indicator sits at the end of the row
        answerButton.setLayoutDirection(rtl ? ViewCompat.LAYOUT_DIRECTION_LTR : ViewCompat.LAYOUT_DIRECTION_RTL);
        answerButton.setTextAlignment(rtl ? View.TEXT_ALIGNMENT_TEXT_END : View.TEXT_ALIGNMENT_TEXT_START);
        // Every button shares checkListener, so any pick locks the whole group.
        answerButton.setOnCheckedChangeListener(checkListener);
        answerButton.setSupportButtonTintList(ContextCompat.getColorStateList(getActivity(), R.color.navy_blue));
        answerButton.setButtonDrawable(R.drawable.selector_radio_custom);
        return answerButton;
    }

    public static OneFromManyModeFragment newInstance(PageModel pageModel, ArrayList<String> options) {
        OneFromManyModeFragment fragment = new OneFromManyModeFragment();

        Bundle arguments = createArguments(pageModel);
        arguments.putSerializable("AnswersKey", options);
        fragment.setArguments(arguments);

        return fragment;
    }

    private void fillAnswers(List<String> options, int correctIndex) {
        // Only this button gets a tag; every other button's tag is null, as onCardLoaded resets
        // it.
        answerButtons.get(correctIndex).setText(pageModel.getText());
        // A non-null tag marks the correct answer
        answerButtons.get(correctIndex).setTag(true);

        // Distractors fill the remaining slots in list order, skipping correctIndex. Example:
        // options A, B, C with correctIndex 1 give A, the card text, B, C. The list must hold
        // exactly one fewer string than there are buttons: a shorter list makes next() throw, and
        // a longer one leaves strings unused.
        ListIterator<String> answerIterator = options.listIterator();

        for (int i = 0; i < answerButtons.size(); i++) {
            if (i == correctIndex)
                continue;

            answerButtons.get(i).setText(answerIterator.next());
        }

        // Re-checking the saved pick fires checkListener, which replays the colours, the
        // AnswerShownEvent and the visible Next button. On a fresh card selectedAnswer is empty,
        // so nothing is checked.
        for (AppCompatRadioButton answerButton : answerButtons) {
            if (!TextUtils.isEmpty(selectedAnswer) && selectedAnswer.equals(answerButton.getText())) {
                answerButton.setChecked(true);
            }
        }
    }

    private void addAnswersInColumns() {
        // Integer division puts the smaller half first: 5 buttons give 2 in the first column and 3
        // in the second.
        int optionsInFirstColumn = optionCount / 2;

        // With a weight sum of 2 and weight 1 on each column, the two columns share the width
        // equally.
        llAnswersContainer.setWeightSum(2f);

        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

        LinearLayout firstColumn = new LinearLayout(getContext());
        firstColumn.setOrientation(LinearLayout.VERTICAL);
        firstColumn.setLayoutParams(columnParams);
        int padding = (int) getResources().getDimension(R.dimen.quiz_container_padding);
        // End padding on the first column only leaves a gap between the columns.
        firstColumn.setPadding(0, 0, padding, 0);
        // Buttons are added to answerButtons column by column, so index order runs down the first
        // column and then down the second.
        for (int i = 0; i < optionsInFirstColumn; i++) {
            AppCompatRadioButton answerButton = createAnswerButton();
            firstColumn.addView(answerButton);
            answerButtons.add(answerButton);
        }
        llAnswersContainer.addView(firstColumn);

        LinearLayout secondColumn = new LinearLayout(getContext());
        secondColumn.setOrientation(LinearLayout.VERTICAL);
        secondColumn.setLayoutParams(columnParams);
        for (int i = optionsInFirstColumn; i < optionCount; i++) {
            AppCompatRadioButton answerButton = createAnswerButton();
            secondColumn.addView(answerButton);
            answerButtons.add(answerButton);
        }
        llAnswersContainer.addView(secondColumn);
    }

    private void addAnswersInRows() {
        for (int i = 0; i < optionCount; i++) {
            AppCompatRadioButton answerButton = createAnswerButton();
            llAnswersContainer.addView(answerButton);
            answerButtons.add(answerButton);

            // A 1dp separator goes between neighbouring buttons but not after the last one.
            if (i != optionCount - 1) {
                View separatorView = new View(getContext());
                separatorView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) UiHelper.dpToPx(1f, getContext())));
                separatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.separator_gray));
                llAnswersContainer.addView(separatorView);
            }
        }
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        List<String> options = (List<String>) getArguments().getSerializable("AnswersKey");
        optionCount = options.size() + 1;
        answerButtons = new ArrayList<>(options.size() + 1);
        // Clearing the container stops a repeated setupViews from adding a second set of buttons.
        llAnswersContainer.removeAllViews();

        if (UiHelper.isLandscape(getActivity())) {
            addAnswersInColumns();
        } else {
            addAnswersInRows();
        }

        // The arguments hold the current card, because onCardLoaded writes each new card and its
        // options back into them.
        pageModel = (PageModel) Parcels.unwrap(getArguments().getParcelable("PageModelKey"));

        if (savedInstanceState != null) {
            // Restored values bring back the same correct position and pick that were on screen
            // before recreation.
            correctIndex = savedInstanceState.getInt("CORRECT_ANSWER_INDEX");
            selectedAnswer = savedInstanceState.getString("SELECTED_ANSWER_INDEX");
        } else {
            // nextInt(optionCount) yields 0 to optionCount - 1, so any button slot can hold the
            // correct answer.
            correctIndex = new Random().nextInt(optionCount);
        }

        fillAnswers(options, correctIndex);
    }

    @Override
    public void onCardLoaded(PageModel pageModel, ArrayList<String> options, boolean newFlashcard) {
        this.pageModel = pageModel;
        // Writing the card and its options into the arguments lets setupViews rebuild this card,
        // not the first one, after recreation.
        getArguments().putParcelable("PageModelKey", Parcels.wrap(this.pageModel));
        getArguments().putSerializable("AnswersKey", options);

        btnNext.setVisibility(View.GONE);

        for (AppCompatRadioButton answerButton : answerButtons) {
            // The listener is detached during the reset so setChecked(false) does not run the
            // answer logic or post an event. The tag is cleared so only the new correct button
            // ends up marked.
            answerButton.setOnCheckedChangeListener(null);
            answerButton.setTag(null);
            answerButton.setChecked(false);
            answerButton.setEnabled(true);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_dark_gray));
            answerButton.setSupportButtonTintList(ContextCompat.getColorStateList(getActivity(), R.color.navy_blue));
            answerButton.setOnCheckedChangeListener(checkListener);
        }

        // Buttons are reused, not rebuilt, so options must have the same size as when the view was
        // created.
        correctIndex = new Random().nextInt(optionCount);
        // Clearing the pick stops fillAnswers from checking a button on the new card.
        selectedAnswer = "";

        fillAnswers(options, correctIndex);
    }

    @OnClick
    public void onNextClick() {
        // answeredCorrectly holds the result of the last pick, set in checkListener.
        EventBus.getDefault().post(new AnswerResultEvent(answeredCorrectly));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The picked text, not an index, is stored under this key, and setupViews reads it back as
        // text.
        outState.putInt("CORRECT_ANSWER_INDEX", correctIndex);
        outState.putString("SELECTED_ANSWER_INDEX", selectedAnswer);
    }
}
