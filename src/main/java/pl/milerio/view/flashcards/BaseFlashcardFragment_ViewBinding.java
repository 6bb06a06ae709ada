/*
 * Connects a BaseFlashcardFragment to the views of its layout. The constructor looks up each view
 * by id under a root view, stores typed references in the fragment's fields, and attaches click,
 * text-change and checked-change listeners that forward to fragment methods. Every view that gets
 * a listener is also kept in a private field here, so that unbind can later detach exactly those
 * listeners. unbind is meant to run once, after construction, to clear the fragment's view fields
 * and listeners; a second call throws. The two gallery buttons are optional: they are wired only
 * when the layout contains them.
 */
package pl.milerio.view.flashcards;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.button.MaterialButton;
import com.otaliastudios.cameraview.CameraView;

import pl.milerio.component.DelayEditText;
import pl.milerio.component.ExpandableButton;
import pl.milerio.component.NDSpinner;

public class BaseFlashcardFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value here marks the bindings as
   * already cleared.
   */
  private BaseFlashcardFragment target;

  /**
   * Each private View field below holds a view that has a listener attached, so unbind can reach
   * that view to remove the listener after the fragment's own field has been nulled.
   */
  private View flashcardImageView;

  /**
   * The watcher instance is kept because removeTextChangedListener only removes the same object
   * that was added; a new watcher would not match it.
   */
  private TextWatcher flashcardQuestionTextWatcher;

  private View flashcardQuestionView;

  private View questionLanguageFlagView;

  private TextWatcher flashcardAnswerTextWatcher;

  private View flashcardAnswerView;

  private View answerLanguageFlagView;

  private View questionExampleTipView;

  private View answerExampleTipView;

  private View questionHintTipView;

  private View answerHintTipView;

  private View stayOnScreenSwitchView;

  private View toggleCameraView;

  private View closeCameraView;

  private View saveButtonView;

  private View createFlashcardPhotoView;

  private View createFlashcardChoosePhotoView;

  private View createFlashcardRecordView;

  private View promoView;

  private View questionSpeechRecognitionView;

  private View answerSpeechRecognitionView;

  /**
   * Stays null when the layout has no ibGallery view; unbind checks for that.
   */
  private View galleryView;

  private View databaseGalleryView;

  /**
   * Must run on the main thread because it touches views and registers listeners. A required id
   * that is not found under source makes Utils throw an IllegalStateException whose message
   * includes the description string. A view of the wrong class also makes castView throw, so a
   * layout mismatch fails here rather than later.
   */
  @UiThread
  public BaseFlashcardFragment_ViewBinding(final BaseFlashcardFragment target, View source) {
    this.target = target;

    View view;
    // The description names both a field and a handler because this one view fills the fragment
    // field and also gets the click listener.
    view = Utils.findRequiredView(source, R.id.ivFlashcardImage, "field 'ivImage' and method 'onAddImageClicked'");
    target.ivImage = Utils.castView(view, R.id.ivFlashcardImage, "field 'ivImage'", ImageView.class);
    flashcardImageView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls onAddImageClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddImageClicked();
      }
    });
    target.tvAddPhoto = Utils.findRequiredViewAsType(source, R.id.tvAddPhoto, "field 'tvAddPhoto'", TextView.class);
    target.rlFlashcardImage = Utils.findRequiredViewAsType(source, R.id.rlFlashcardImage, "field 'rlFlashcardImage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.etFlashcardQuestion, "field 'etFlashcardQuestion' and method 'etFlashcardQuestionTextChanged'");
    target.etFlashcardQuestion = Utils.castView(view, R.id.etFlashcardQuestion, "field 'etFlashcardQuestion'", DelayEditText.class);
    flashcardQuestionView = view;
    // Only beforeTextChanged forwards to the fragment; the other two callbacks do nothing.
    flashcardQuestionTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The handler sees the text as it was before the edit: count characters from start are
        // about to be replaced by after new ones. For example, typing one letter at the end of
        // "ab" gives start 2, count 0, after 1.
        target.etFlashcardQuestionTextChanged(s, start, count, after);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(flashcardQuestionTextWatcher);
    view = Utils.findRequiredView(source, R.id.ivQuestionLanguageFlag, "field 'ivQuestionLanguageFlag' and method 'onQuestionFlagClick'");
    target.ivQuestionLanguageFlag = Utils.castView(view, R.id.ivQuestionLanguageFlag, "field 'ivQuestionLanguageFlag'", ImageView.class);
    questionLanguageFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuestionFlagClick();
      }
    });
    // The answer field is bound the same way as the question field, with its own watcher instance
    // so each can be removed separately.
    view = Utils.findRequiredView(source, R.id.etFlashcardAnswer, "field 'etFlashcardAnswer' and method 'etFlashcardAnswerTextChanged'");
    target.etFlashcardAnswer = Utils.castView(view, R.id.etFlashcardAnswer, "field 'etFlashcardAnswer'", DelayEditText.class);
    flashcardAnswerView = view;
    flashcardAnswerTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        target.etFlashcardAnswerTextChanged(s, start, count, after);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(flashcardAnswerTextWatcher);
    view = Utils.findRequiredView(source, R.id.ivAnswerLanguageFlag, "field 'ivAnswerLanguageFlag' and method 'onAnswerFlagClick'");
    target.ivAnswerLanguageFlag = Utils.castView(view, R.id.ivAnswerLanguageFlag, "field 'ivAnswerLanguageFlag'", ImageView.class);
    answerLanguageFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnswerFlagClick();
      }
    });
    // These views are only looked up and get no listener, so the binder keeps no reference to them
    // and unbind only nulls the fragment fields.
    target.etFlashcardQuestionExample = Utils.findRequiredViewAsType(source, R.id.etFlashcardQuestionExample, "field 'etFlashcardQuestionExample'", EditText.class);
    target.etFlashcardAnswerExample = Utils.findRequiredViewAsType(source, R.id.etFlashcardAnswerExample, "field 'etFlashcardAnswerExample'", EditText.class);
    target.etFlashcardQuestionHint = Utils.findRequiredViewAsType(source, R.id.etFlashcardQuestionHint, "field 'etFlashcardQuestionHint'", EditText.class);
    target.etFlashcardAnswerHint = Utils.findRequiredViewAsType(source, R.id.etFlashcardAnswerHint, "field 'etFlashcardAnswerHint'", EditText.class);
    target.clMoreQuestion = Utils.findRequiredViewAsType(source, R.id.clMoreQuestion, "field 'clMoreQuestion'", ConstraintLayout.class);
    target.clMoreAnswer = Utils.findRequiredViewAsType(source, R.id.clMoreAnswer, "field 'clMoreAnswer'", ConstraintLayout.class);
    target.btnMoreQuestion = Utils.findRequiredViewAsType(source, R.id.btnMoreQuestion, "field 'btnMoreQuestion'", ExpandableButton.class);
    target.btnMoreAnswer = Utils.findRequiredViewAsType(source, R.id.btnMoreAnswer, "field 'btnMoreAnswer'", ExpandableButton.class);
    view = Utils.findRequiredView(source, R.id.ibQuestionExampleTip, "field 'ibQuestionExampleTip' and method 'onQuestionExampleTipClicked'");
    target.ibQuestionExampleTip = Utils.castView(view, R.id.ibQuestionExampleTip, "field 'ibQuestionExampleTip'", ImageButton.class);
    questionExampleTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuestionExampleTipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibAnswerExampleTip, "field 'ibAnswerExampleTip' and method 'onAnswerExampleTipClicked'");
    target.ibAnswerExampleTip = Utils.castView(view, R.id.ibAnswerExampleTip, "field 'ibAnswerExampleTip'", ImageButton.class);
    answerExampleTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnswerExampleTipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibQuestionHintTip, "field 'ibQuestionHintTip' and method 'onQuestionHintTipClicked'");
    target.ibQuestionHintTip = Utils.castView(view, R.id.ibQuestionHintTip, "field 'ibQuestionHintTip'", ImageButton.class);
    questionHintTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuestionHintTipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibAnswerHintTip, "field 'ibAnswerHintTip' and method 'onAnswerHintTipClicked'");
    target.ibAnswerHintTip = Utils.castView(view, R.id.ibAnswerHintTip, "field 'ibAnswerHintTip'", ImageButton.class);
    answerHintTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnswerHintTipClicked();
      }
    });
    target.spinnerLessons = Utils.findRequiredViewAsType(source, R.id.spinnerLessons, "field 'spinnerLessons'", NDSpinner.class);
    // The description mentions only the field, yet a checked-change listener is attached below.
    // CompoundButton calls it on every change of checked state, including setChecked calls made
    // from code, not just user taps.
    view = Utils.findRequiredView(source, R.id.switchStayOnScreen, "field 'switchStayOnScreen'");
    target.switchStayOnScreen = Utils.castView(view, R.id.switchStayOnScreen, "field 'switchStayOnScreen'", SwitchCompat.class);
    stayOnScreenSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.switchStayOnScreenChanged(isChecked);
      }
    });
    target.tvStayOnScreen = Utils.findRequiredViewAsType(source, R.id.tvStayOnScreen, "field 'tvStayOnScreen'", TextView.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.ibToggleCamera, "field 'ibToggleCamera'");
    target.ibToggleCamera = Utils.castView(view, R.id.ibToggleCamera, "field 'ibToggleCamera'", ImageButton.class);
    toggleCameraView = view;
    // Forwards to onIbToogleCameraClick, whose name is used as declared on the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIbToogleCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibCloseCamera, "field 'ibCloseCamera'");
    target.ibCloseCamera = Utils.castView(view, R.id.ibCloseCamera, "field 'ibCloseCamera'", ImageButton.class);
    closeCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIbCloseCameraClick();
      }
    });
    target.tvFlashcardQuestionExample = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestionExample, "field 'tvFlashcardQuestionExample'", TextView.class);
    target.tvFlashcardAnswerExample = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswerExample, "field 'tvFlashcardAnswerExample'", TextView.class);
    target.tvFlashcardQuestionHint = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestionHint, "field 'tvFlashcardQuestionHint'", TextView.class);
    target.tvFlashcardAnswerHint = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswerHint, "field 'tvFlashcardAnswerHint'", TextView.class);
    target.tvFlashcardQuestion = Utils.findRequiredViewAsType(source, R.id.tvFlashcardQuestion, "field 'tvFlashcardQuestion'", TextView.class);
    target.tvFlashcardAnswer = Utils.findRequiredViewAsType(source, R.id.tvFlashcardAnswer, "field 'tvFlashcardAnswer'", TextView.class);
    target.clPromo = Utils.findRequiredViewAsType(source, R.id.clPromo, "field 'clPromo'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'btnSaveOnClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", MaterialButton.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSaveOnClick();
      }
    });
    // These views are bound only to a handler and have no fragment field, so the private field
    // here is the only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.llCreateFlashcardPhoto, "method 'llCreateFlashcardPhoto'");
    createFlashcardPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llCreateFlashcardPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.llCreateFlashcardChoosePhoto, "method 'llCreateFlashcardChoosePhoto'");
    createFlashcardChoosePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llCreateFlashcardChoosePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.llCreateFlashcardRecord, "method 'llCreateFlashcardRecord'");
    createFlashcardRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llCreateFlashcardRecord();
      }
    });
    // mcPromo gets a click handler, while the clPromo layout bound above is only stored in a
    // field.
    view = Utils.findRequiredView(source, R.id.mcPromo, "method 'mcPromoOnClick'");
    promoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mcPromoOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibQuestionSpeechRecognition, "method 'onQuestionSpeechClicked'");
    questionSpeechRecognitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuestionSpeechClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibAnswerSpeechRecognition, "method 'onAnswerSpeechClicked'");
    answerSpeechRecognitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnswerSpeechClicked();
      }
    });
    // Optional views: only present in some layouts
    view = source.findViewById(R.id.ibGallery);
    // findViewById returns null when this layout has no such id, so these views do not throw like
    // the required lookups. They are wired only when present.
    if (view != null) {
      galleryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onIbGalleryClick();
        }
      });
    }
    view = source.findViewById(R.id.ibDatabaseGallery);
    if (view != null) {
      databaseGalleryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onIbDatabaseGalleryClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the method keep using the fragment after the field is cleared. Clearing
    // the field first means a repeated call hits the check below.
    BaseFlashcardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment field assigned in the constructor, so the fragment holds no views from
    // a layout that is gone. Views bound only to handlers have no fragment field and are skipped
    // here.
    target.ivImage = null;
    target.tvAddPhoto = null;
    target.rlFlashcardImage = null;
    target.etFlashcardQuestion = null;
    target.ivQuestionLanguageFlag = null;
    target.etFlashcardAnswer = null;
    target.ivAnswerLanguageFlag = null;
    target.etFlashcardQuestionExample = null;
    target.etFlashcardAnswerExample = null;
    target.etFlashcardQuestionHint = null;
    target.etFlashcardAnswerHint = null;
    target.clMoreQuestion = null;
    target.clMoreAnswer = null;
    target.btnMoreQuestion = null;
    target.btnMoreAnswer = null;
    target.ibQuestionExampleTip = null;
    target.ibAnswerExampleTip = null;
    target.ibQuestionHintTip = null;
    target.ibAnswerHintTip = null;
    target.spinnerLessons = null;
    target.switchStayOnScreen = null;
    target.tvStayOnScreen = null;
    target.camera = null;
    target.ibToggleCamera = null;
    target.ibCloseCamera = null;
    target.tvFlashcardQuestionExample = null;
    target.tvFlashcardAnswerExample = null;
    target.tvFlashcardQuestionHint = null;
    target.tvFlashcardAnswerHint = null;
    target.tvFlashcardQuestion = null;
    target.tvFlashcardAnswer = null;
    target.clPromo = null;
    target.btnSave = null;

    // Each listener is detached before the reference is dropped. Otherwise a view that outlives
    // the binding could still call into the fragment.
    flashcardImageView.setOnClickListener(null);
    flashcardImageView = null;
    ((TextView) flashcardQuestionView).removeTextChangedListener(flashcardQuestionTextWatcher);
    // The watcher removed on the line above is the stored instance, which is why it is cleared
    // only after the removal.
    flashcardQuestionTextWatcher = null;
    flashcardQuestionView = null;
    questionLanguageFlagView.setOnClickListener(null);
    questionLanguageFlagView = null;
    ((TextView) flashcardAnswerView).removeTextChangedListener(flashcardAnswerTextWatcher);
    flashcardAnswerTextWatcher = null;
    flashcardAnswerView = null;
    answerLanguageFlagView.setOnClickListener(null);
    answerLanguageFlagView = null;
    questionExampleTipView.setOnClickListener(null);
    questionExampleTipView = null;
    answerExampleTipView.setOnClickListener(null);
    answerExampleTipView = null;
    questionHintTipView.setOnClickListener(null);
    questionHintTipView = null;
    answerHintTipView.setOnClickListener(null);
    answerHintTipView = null;
    ((CompoundButton) stayOnScreenSwitchView).setOnCheckedChangeListener(null);
    // The checked-change listener is cleared through CompoundButton, matching how it was set in
    // the constructor.
    stayOnScreenSwitchView = null;
    toggleCameraView.setOnClickListener(null);
    toggleCameraView = null;
    closeCameraView.setOnClickListener(null);
    closeCameraView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    createFlashcardPhotoView.setOnClickListener(null);
    createFlashcardPhotoView = null;
    createFlashcardChoosePhotoView.setOnClickListener(null);
    createFlashcardChoosePhotoView = null;
    createFlashcardRecordView.setOnClickListener(null);
    createFlashcardRecordView = null;
    promoView.setOnClickListener(null);
    promoView = null;
    questionSpeechRecognitionView.setOnClickListener(null);
    questionSpeechRecognitionView = null;
    answerSpeechRecognitionView.setOnClickListener(null);
    answerSpeechRecognitionView = null;
    // galleryView is null when the layout lacked ibGallery, so it is checked before use; the same
    // applies to databaseGalleryView below.
    if (galleryView != null) {
      galleryView.setOnClickListener(null);
      galleryView = null;
    }
    if (databaseGalleryView != null) {
      databaseGalleryView.setOnClickListener(null);
      databaseGalleryView = null;
    }
  }
}
