/*
 * Connects MultiLearningLanguageOnboardingFragment's nine view fields to views under the given
 * root and routes clicks on the native, learning and save buttons to the fragment's handler
 * methods. The three clickable views are also kept in this object, so unbind can detach their
 * listeners after the fragment's fields are nulled. Any missing id or wrong view type throws while
 * binding.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;

public class MultiLearningLanguageOnboardingFragment_ViewBinding implements Unbinder {
    private MultiLearningLanguageOnboardingFragment target;

    /**
     * The clickable views are held here, apart from the fragment's fields, so unbind can still
     * reach them after it nulls those fields.
     */
    private View nativeLanguageButtonView;
    private View learningLanguageButtonView;
    private View saveButtonView;

    @UiThread
    public MultiLearningLanguageOnboardingFragment_ViewBinding(final MultiLearningLanguageOnboardingFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.llLearningLanguages = Utils.findRequiredViewAsType(source, R.id.llLearningLanguages, "field 'llLearningLanguages'", LinearLayout.class);
        target.clBase = Utils.findRequiredViewAsType(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
        target.ivLanguageFlag = Utils.findRequiredViewAsType(source, R.id.ivLanguageFlag, "field 'ivLanguageFlag'", ImageView.class);
        target.mcFlag = Utils.findRequiredViewAsType(source, R.id.mcFlag, "field 'mcFlag'", MaterialCardView.class);

        // The description names both the field and the click method, so the error raised for a
        // missing view says what depended on it.
        View btnNativeLanguageButton = Utils.findRequiredView(source, R.id.btnNativeLanguage, "field 'btnNativeLanguage' and method 'onNativeLanguageClick'");
        target.btnNativeLanguage = Utils.castView(btnNativeLanguageButton, R.id.btnNativeLanguage, "field 'btnNativeLanguage'", Button.class);
        nativeLanguageButtonView = btnNativeLanguageButton;
        // A DebouncingOnClickListener collapses a burst of taps, so a double tap does not start
        // the picker twice. Each listener captures the final target to call its handler.
        btnNativeLanguageButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNativeLanguageClick();
            }
        });

        View btnLearningLanguage = Utils.findRequiredView(source, R.id.btnLearningLanguage, "field 'btnLearningLanguage' and method 'onLearningLanguageClick'");
        target.btnLearningLanguage = Utils.castView(btnLearningLanguage, R.id.btnLearningLanguage, "field 'btnLearningLanguage'", Button.class);
        learningLanguageButtonView = btnLearningLanguage;
        btnLearningLanguage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLearningLanguageClick();
            }
        });

        View btnSaveButton = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onBtnSaveClick'");
        target.btnSave = Utils.castView(btnSaveButton, R.id.btnSave, "field 'btnSave'", Button.class);
        saveButtonView = btnSaveButton;
        // Save goes through the same debouncing, so a quick double tap issues one
        // submitRegistration rather than two.
        btnSaveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnSaveClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiLearningLanguageOnboardingFragment target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.progressBar = null;
        target.llLearningLanguages = null;
        target.clBase = null;
        target.ivLanguageFlag = null;
        target.mcFlag = null;
        target.btnNativeLanguage = null;
        target.btnLearningLanguage = null;
        target.btnSave = null;

        // The anonymous listeners capture target. Removing them from the views drops those last
        // references to the fragment.
        nativeLanguageButtonView.setOnClickListener(null);
        nativeLanguageButtonView = null;

        learningLanguageButtonView.setOnClickListener(null);
        learningLanguageButtonView = null;

        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
