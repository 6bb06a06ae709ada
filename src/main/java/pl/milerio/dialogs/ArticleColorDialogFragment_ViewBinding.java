/*
 * Connects ArticleColorDialogFragment to its layout. The constructor looks up each view in source
 * by id, casts it and assigns it to the fragment's field. For the three radio buttons and three
 * colour cards it also installs listeners that forward to the fragment's handler methods. Those
 * six views are kept here as well, so that unbind can detach their listeners and then drop every
 * reference, leaving the fragment's view fields null. unbind works once; a second call throws.
 */
package pl.milerio.dialogs;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import china.vocabulary.learning.flashcards.app.R;

import com.skydoves.colorpickerview.ColorPickerView;

public class ArticleColorDialogFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which also marks the binding as already cleared.
     */
    private ArticleColorDialogFragment target;

    /**
     * These six view references are kept only so unbind can remove the listener set on each view.
     */
    private View feminineColorView;
    private View neuterColorView;
    private View masculineColorView;
    private View masculineRadioView;
    private View feminineRadioView;
    private View neuterRadioView;

    @UiThread
    public ArticleColorDialogFragment_ViewBinding(final ArticleColorDialogFragment target, View source) {
        this.target = target;

        View view;
        // llColors and rgArticles get no listeners, so only their fields are set.
        target.llColors = Utils.findRequiredViewAsType(source, R.id.llColors, "field 'llColors'", LinearLayout.class);
        target.rgArticles = Utils.findRequiredViewAsType(source, R.id.rgArticles, "field 'rgArticles'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.rbFeminine, "field 'rbFeminine' and method 'onRadioButtonCheckChanged'");
        target.rbFeminine = Utils.castView(view, R.id.rbFeminine, "field 'rbFeminine'", RadioButton.class);
        this.feminineRadioView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        // Fires on both checking and unchecking, and all three buttons share one handler, so
        // onRadioButtonCheckChanged receives the button as well as its new state.
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            target.onRadioButtonCheckChanged(button, checked);
        }
        });
        view = Utils.findRequiredView(source, R.id.rbMasculine, "field 'rbMasculine' and method 'onRadioButtonCheckChanged'");
        target.rbMasculine = Utils.castView(view, R.id.rbMasculine, "field 'rbMasculine'", RadioButton.class);
        this.masculineRadioView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            target.onRadioButtonCheckChanged(button, checked);
        }
        });
        view = Utils.findRequiredView(source, R.id.rbNeuter, "field 'rbNeuter' and method 'onRadioButtonCheckChanged'");
        target.rbNeuter = Utils.castView(view, R.id.rbNeuter, "field 'rbNeuter'", RadioButton.class);
        this.neuterRadioView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            target.onRadioButtonCheckChanged(button, checked);
        }
        });
        view = Utils.findRequiredView(source, R.id.viewColorMasculine, "field 'viewColorMasculine' and method 'onClickviewColorMasculine'");
        target.viewColorMasculine = Utils.castView(view, R.id.viewColorMasculine, "field 'viewColorMasculine'", CardView.class);
        this.masculineColorView = view;
        // Card clicks go through DebouncingOnClickListener.doClick and only check the matching radio
        // button.
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
            target.onClickviewColorMasculine();
        }
        });
        view = Utils.findRequiredView(source, R.id.viewColorFeminine, "field 'viewColorFeminine' and method 'onClickviewColorFeminine'");
        target.viewColorFeminine = Utils.castView(view, R.id.viewColorFeminine, "field 'viewColorFeminine'", CardView.class);
        this.feminineColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
            target.onClickviewColorFeminine();
        }
        });
        view = Utils.findRequiredView(source, R.id.viewColorNeuter, "field 'viewColorNeuter' and method 'onClickviewColorNeuter'");
        target.viewColorNeuter = Utils.castView(view, R.id.viewColorNeuter, "field 'viewColorNeuter'", CardView.class);
        this.neuterColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
            target.onClickviewColorNeuter();
        }
        });
        // The progress bar and picker have no listeners, so unbind only nulls their fields.
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.colorPickerView, "field 'colorPickerView'", ColorPickerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleColorDialogFragment target = this.target;
        // target is cleared before any listener is removed, so a second call throws
        // IllegalStateException here rather than reaching the view fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fragment's view fields are cleared first. Then each kept view loses its listener, so
        // none of them can still call onRadioButtonCheckChanged or a card handler on the unbound
        // fragment.
        target.llColors = null;
        target.rgArticles = null;
        target.rbFeminine = null;
        target.rbMasculine = null;
        target.rbNeuter = null;
        target.viewColorMasculine = null;
        target.viewColorFeminine = null;
        target.viewColorNeuter = null;
        target.pbProgress = null;
        target.colorPickerView = null;

        ((CompoundButton) this.feminineRadioView).setOnCheckedChangeListener(null);
        this.feminineRadioView = null;

        ((CompoundButton) this.masculineRadioView).setOnCheckedChangeListener(null);
        this.masculineRadioView = null;

        ((CompoundButton) this.neuterRadioView).setOnCheckedChangeListener(null);
        this.neuterRadioView = null;

        // Setting a null OnClickListener drops the DebouncingOnClickListener installed in the
        // constructor.
        this.masculineColorView.setOnClickListener(null);
        this.masculineColorView = null;

        this.feminineColorView.setOnClickListener(null);
        this.feminineColorView = null;

        this.neuterColorView.setOnClickListener(null);
        this.neuterColorView = null;


    }
}
