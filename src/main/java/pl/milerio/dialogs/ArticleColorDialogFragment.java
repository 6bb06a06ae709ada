/*
 * Lets the user view and edit three article colours (feminine, masculine, neuter) in a dialog with
 * a colour picker. When the view is created, loadArticleColors fetches the stored colours through
 * ArticleColorService, paints the three cards and checks masculine. Checking a radio button or
 * tapping a card moves the picker to that card's colour, and picker moves by the user recolour the
 * card of the checked button. The cards' background colours are the only store of edits: Save
 * formats them as hex strings and sends them, dismissing the dialog on success. While either
 * request runs, setLoading swaps the controls for a progress bar and disables Save.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import app.async.ResponseCallback;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.skydoves.colorpickerview.ColorPickerView;

import app.api.ArticleColorService;

import app.mvp.BaseDialogFragment;

import com.skydoves.colorpickerview.ColorEnvelope;

import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import app.prefdialog.DialogStyler;

import app.helpers.ToastUtils;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.ArticleColorModel;

import app.network.ApiCall;

public class ArticleColorDialogFragment extends BaseDialogFragment {


    private static final String TAG = ArticleColorDialogFragment.class.getSimpleName();

    @BindView(R.id.llColors)
    LinearLayout llColors;
    @BindView(R.id.rgArticles)
    RadioGroup rgArticles;
    @BindView(R.id.rbFeminine)
    RadioButton rbFeminine;
    @BindView(R.id.rbMasculine)
    RadioButton rbMasculine;
    @BindView(R.id.rbNeuter)
    RadioButton rbNeuter;
    @BindView(R.id.viewColorMasculine)
    CardView viewColorMasculine;
    @BindView(R.id.viewColorFeminine)
    CardView viewColorFeminine;
    @BindView(R.id.viewColorNeuter)
    CardView viewColorNeuter;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    @BindView(R.id.colorPickerView)
    ColorPickerView colorPickerView;

    /**
     * Set only in setupPositiveButton once the dialog is shown, so it is null before that and
     * setLoading must check for null.
     */
    private Button positiveButton;

    @Override
    public int getTitleResId() {
        return R.string.settings_custom_article_colours;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_article_color;
    }

    @Override
    public void configureDialog(AlertDialog.Builder builder) {
        // Passing a null listener here, and setting one later in setupPositiveButton, keeps a
        // click on Save from closing the dialog at once. The dialog closes only when the save
        // succeeds.
        builder.setPositiveButton(R.string.save, null);
        builder.setCancelable(false);
    }

    @Override
    public void setupViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope colorEnvelope, boolean fromUser) {
                // Ignoring changes not made by the user keeps the picker's own programmatic moves
                // from rewriting a card.
                if (fromUser) {
                    // Apply the picked color to the article selected in the radio group
                    switch (rgArticles.getCheckedRadioButtonId()) {
                        case R.id.rbFeminine:
                            viewColorFeminine.setCardBackgroundColor(colorEnvelope.getColor());
                            break;
                        case R.id.rbMasculine:
                            viewColorMasculine.setCardBackgroundColor(colorEnvelope.getColor());
                            break;
                        case R.id.rbNeuter:
                            viewColorNeuter.setCardBackgroundColor(colorEnvelope.getColor());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @OnCheckedChanged({R.id.rbFeminine, R.id.rbMasculine, R.id.rbNeuter})
    public void onRadioButtonCheckChanged(CompoundButton button, boolean checked) {
        // Runs for both the button losing the check and the one gaining it. For example, going
        // from masculine to feminine sets masculine to normal and feminine to bold, and only
        // feminine moves the picker.
        button.setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
        if (checked) {
            try {
                // Move the picker selector to the color of the chosen article
                switch (button.getId()) {
                    case R.id.rbFeminine:
                        colorPickerView.selectByHsvColor(viewColorFeminine.getCardBackgroundColor().getDefaultColor());
                        break;
                    case R.id.rbMasculine:
                        colorPickerView.selectByHsvColor(viewColorMasculine.getCardBackgroundColor().getDefaultColor());
                        break;
                    case R.id.rbNeuter:
                        colorPickerView.selectByHsvColor(viewColorNeuter.getCardBackgroundColor().getDefaultColor());
                        break;
                    default:
                        break;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.viewColorMasculine)
    public void onClickviewColorMasculine() {
        // Checking the radio button fires onRadioButtonCheckChanged, which bolds it and moves the
        // picker to this card's colour; the other two card handlers work the same way.
        rbMasculine.setChecked(true);
    }

    @OnClick(R.id.viewColorFeminine)
    public void onClickviewColorFeminine() {
        rbFeminine.setChecked(true);
    }

    @OnClick(R.id.viewColorNeuter)
    public void onClickviewColorNeuter() {
        rbNeuter.setChecked(true);
    }

    private void setLoading(boolean loading) {
        if (loading) {
            rgArticles.setVisibility(View.GONE);
            llColors.setVisibility(View.GONE);
            colorPickerView.setVisibility(View.GONE);
            pbProgress.setVisibility(View.VISIBLE);
        } else {
            rgArticles.setVisibility(View.VISIBLE);
            llColors.setVisibility(View.VISIBLE);
            colorPickerView.setVisibility(View.VISIBLE);
            pbProgress.setVisibility(View.GONE);
        }
        if (positiveButton != null) positiveButton.setEnabled(!loading);
    }

    private void loadArticleColors() {
        setLoading(true);
        MilerioApplication.getInstance().getServiceExecutor().execute(new ResponseCallback<ArticleColorModel, ArticleColorService>(){
            @Override
            public void onError(Exception e) {
                // A failed load closes the dialog, since there are no colours to edit.
                ToastUtils.show(getActivity(), R.string.operation_failed_desc, Toast.LENGTH_SHORT);
                setLoading(false);
                dismiss();
            }

            @Override
            public ApiCall<ArticleColorModel> createCall(ArticleColorService api) {
                return api.getArticleColors();
            }

            @Override
            public void onSuccess(ArticleColorModel articleColors) {
                setLoading(false);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so getF, getM and getN must each hold a valid colour string such as "#RRGGBB".
                viewColorFeminine.setCardBackgroundColor(Color.parseColor(articleColors.getF()));
                viewColorMasculine.setCardBackgroundColor(Color.parseColor(articleColors.getM()));
                viewColorNeuter.setCardBackgroundColor(Color.parseColor(articleColors.getN()));
                // Checking masculine runs onRadioButtonCheckChanged, which moves the picker to the
                // masculine card; setInitialColor then gives the picker that same colour.
                rbMasculine.setChecked(true);
                colorPickerView.setInitialColor(Color.parseColor(articleColors.getM()));
            }

            @Override
            public void onCanceled() {}
        }, ArticleColorService.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Colours are reloaded each time the view is created, and the load repaints all three
        // cards, replacing whatever they showed.
        loadArticleColors();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The Save button exists only once the dialog is shown, so it is wired up in the show
        // listener.
        dialog.setOnShowListener(dialog1 -> setupPositiveButton(dialog1));
        // A title resource id of zero or less gives an empty title.
        return DialogStyler.decorateDialog(getContext(), (AlertDialog) dialog, getTitleResId() > 0 ? getString(getTitleResId()) : "");
    }

    private void setupPositiveButton(DialogInterface dialog) {
        positiveButton = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(view -> onPositiveClicked(view));
    }

    private void onPositiveClicked(View v) {
        saveArticleColors();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the inherited contentView instead of inflating a layout here.
        return contentView;
    }

    public static ArticleColorDialogFragment newInstance() {
        Bundle args = new Bundle();

        ArticleColorDialogFragment fragment = new ArticleColorDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void saveArticleColors() {
        setLoading(true);
        MilerioApplication.getInstance().getServiceExecutor().execute(new ResponseCallback<Void, ArticleColorService>(){
            @Override
            public void onError(Exception e) {
                ToastUtils.show(getActivity(), R.string.operation_failed_desc, Toast.LENGTH_SHORT);
                // Unlike a failed load, a failed save keeps the dialog open with the edited
                // colours still on the cards, so Save can be pressed again.
                setLoading(false);
            }

            // For example, a card colour 0xFF3366CC masked with 0xFFFFFF gives 0x3366CC and is
            // sent as "#3366CC"; %06X zero-pads, so 0xFF0000FF becomes "#0000FF".
            @Override
            public ApiCall<Void> createCall(ArticleColorService api) {
                // Colors are sent as #RRGGBB, without the alpha channel
                return api.updateArticleColors(String.format("#%06X", 0xFFFFFF & viewColorFeminine.getCardBackgroundColor().getDefaultColor()),
                        String.format("#%06X", 0xFFFFFF & viewColorMasculine.getCardBackgroundColor().getDefaultColor()),
                        String.format("#%06X", 0xFFFFFF & viewColorNeuter.getCardBackgroundColor().getDefaultColor()));
            }

            @Override
            public void onSuccess(Void result) {
                // Only a successful save closes the dialog.
                dismiss();
            }

            @Override
            public void onCanceled() {}
        }, ArticleColorService.class);
    }
}
