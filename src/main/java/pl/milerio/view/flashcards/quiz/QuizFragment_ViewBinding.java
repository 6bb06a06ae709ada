/*
 * Connects a QuizFragment to the views of its inflated layout. The constructor finds each view by
 * id under source and stores it in a field of the fragment. For clickable views it also installs a
 * DebouncingOnClickListener that forwards the tap to a fragment method. Several views share one
 * handler, so the card text, its hint and its container all call the same audio method, and many
 * containers flip the card. Each view given a listener is also kept in a private field here, so
 * that unbind can later detach it; unbind clears all of this and throws if run a second time.
 */
package pl.milerio.view.flashcards.quiz;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.view.flashcards.quiz.components.QuizProgressView;

public class QuizFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private QuizFragment target;

  /**
   * Each view* field keeps the exact view that received a listener, so unbind can detach it even
   * though the fragment's own field is cleared first. Fields for views found with plain
   * findViewById stay null when the layout has no such view.
   */
  private View viewIvFlashcardImage;

  private View viewTvFlashcard;

  private View viewTvFlashcardHint;

  private View viewTvFlashcardExamples;

  private View viewFlLearningModeContainer;

  private View viewRlFlashcardImageContainer;

  private View viewRlPreviousFlashcardImageContainer;

  private View viewIvPreviousFlashcardImage;

  private View viewTvPreviousFlashcard;

  private View viewTvPreviousFlashcardHint;

  private View viewTvPreviousFlashcardExamples;

  private View viewBtnInstallApp;

  private View viewLlFlashcardsContainer;

  private View viewBtnShowCurrrentFlashcard;

  private View viewBtChangeSide;

  private View viewClFlashcardExamples;

  private View viewBtFavourite;

  private View viewClFlashcard;

  private View viewClPreviousFlashcard;

  /**
   * This view is bound only for its click handler. The fragment gets no field for it, so this
   * reference is unbind's only handle for removing the listener.
   */
  private View viewClPreviousFlashcardExamples;

  private View viewLlFlashcards;

  private View viewClFlashcardsClickableArea;

  private View viewLlPreviousFlashcard;

  /**
   * Must run on the main thread, since it reads and changes views. Views fetched with
   * findRequiredView or findRequiredViewAsType must exist in source, or the library throws and
   * binding fails. Views fetched with findViewById or findOptionalViewAsType may be missing, which
   * leaves the fragment field null, so fragment code must null-check those.
   */
  @UiThread
  public QuizFragment_ViewBinding(final QuizFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    // Reused scratch variable that each block overwrites. That is why every listener's view is
    // copied into its own field before the next lookup.
    View view;
    // Optional view: findViewById returns null when the current layout lacks this id, and casting
    // null gives null. So the fragment field may be null, and the listener is attached only inside
    // the null check.
    view = source.findViewById(R.id.ivFlashcardImage);
    target.ivFlashcardImage = Utils.castView(view, R.id.ivFlashcardImage, "field 'ivFlashcardImage'", ImageView.class);
    if (view != null) {
      viewIvFlashcardImage = view;
      // An image tap runs two handlers in order. First onSwitchSidesClick flips the card, then
      // onFlashcardImageClicked runs, so any state the flip changes is already changed when the
      // second handler starts.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSwitchSidesClick();
          target.onFlashcardImageClicked();
        }
      });
    }
    // The description string names both the field and the handler, so a missing-view error says
    // which binding failed. tvFlashcard, tvFlashcardHint and clFlashcard all call
    // onAudioTextPlayClick, so a tap on any of them has the same effect.
    view = Utils.findRequiredView(source, R.id.tvFlashcard, "field 'tvFlashcard' and method 'onAudioTextPlayClick'");
    target.tvFlashcard = Utils.castView(view, R.id.tvFlashcard, "field 'tvFlashcard'", TextView.class);
    viewTvFlashcard = view;
    // DebouncingOnClickListener forwards a tap to doClick and drops taps that arrive in quick
    // succession, so a rapid double tap normally runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioTextPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFlashcardHint, "field 'tvFlashcardHint' and method 'onAudioTextPlayClick'");
    target.tvFlashcardHint = Utils.castView(view, R.id.tvFlashcardHint, "field 'tvFlashcardHint'", TextView.class);
    viewTvFlashcardHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioTextPlayClick();
      }
    });
    // The examples text and clFlashcardExamples both call onAudioExamplePlayClick.
    view = Utils.findRequiredView(source, R.id.tvFlashcardExamples, "field 'tvFlashcardExamples' and method 'onAudioExamplePlayClick'");
    target.tvFlashcardExamples = Utils.castView(view, R.id.tvFlashcardExamples, "field 'tvFlashcardExamples'", TextView.class);
    viewTvFlashcardExamples = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioExamplePlayClick();
      }
    });
    // The description names no method, yet the container still gets a listener that calls
    // onSwitchSidesClick. If the view is missing, the error mentions only the field.
    view = Utils.findRequiredView(source, R.id.flLearningModeContainer, "field 'flLearningModeContainer'");
    target.flLearningModeContainer = Utils.castView(view, R.id.flLearningModeContainer, "field 'flLearningModeContainer'", FrameLayout.class);
    viewFlLearningModeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchSidesClick();
      }
    });
    target.qpvQuizProgress = Utils.findRequiredViewAsType(source, R.id.qpvQuizProgress, "field 'qpvQuizProgress'", QuizProgressView.class);
    view = source.findViewById(R.id.rlFlashcardImageContainer);
    target.rlFlashcardImageContainer = Utils.castView(view, R.id.rlFlashcardImageContainer, "field 'rlFlashcardImageContainer'", RelativeLayout.class);
    if (view != null) {
      viewRlFlashcardImageContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSwitchSidesClick();
        }
      });
    }
    // Previous-card image views call onPreviousFlashhcardSwitchSidesClick, a separate handler from
    // the current card's onSwitchSidesClick. Both lookups are optional and null-guarded.
    view = source.findViewById(R.id.rlPreviousFlashcardImageContainer);
    target.rlPreviousFlashcardImageContainer = Utils.castView(view, R.id.rlPreviousFlashcardImageContainer, "field 'rlPreviousFlashcardImageContainer'", RelativeLayout.class);
    if (view != null) {
      viewRlPreviousFlashcardImageContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPreviousFlashhcardSwitchSidesClick();
        }
      });
    }
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Optional lookup: svFlashcardContainer is null on layouts without this scroll view, and no
    // listener is attached to it.
    target.svFlashcardContainer = Utils.findOptionalViewAsType(source, R.id.svFlashcardContainer, "field 'svFlashcardContainer'", ScrollView.class);
    target.srlFlashcard = Utils.findRequiredViewAsType(source, R.id.srlFlashcard, "field 'srlFlashcard'", SwipeRevealLayout.class);
    target.srlLearningMode = Utils.findRequiredViewAsType(source, R.id.srlLearningMode, "field 'srlLearningMode'", SwipeRevealLayout.class);
    view = source.findViewById(R.id.ivPreviousFlashcardImage);
    target.ivPreviousFlashcardImage = Utils.castView(view, R.id.ivPreviousFlashcardImage, "field 'ivPreviousFlashcardImage'", ImageView.class);
    if (view != null) {
      viewIvPreviousFlashcardImage = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPreviousFlashhcardSwitchSidesClick();
        }
      });
    }
    // The previous card's text, hint and clPreviousFlashcard container all call
    // onPreviousFlashcardAudioTextPlayClick, mirroring the current card's audio bindings.
    view = Utils.findRequiredView(source, R.id.tvPreviousFlashcard, "field 'tvPreviousFlashcard' and method 'onPreviousFlashcardAudioTextPlayClick'");
    target.tvPreviousFlashcard = Utils.castView(view, R.id.tvPreviousFlashcard, "field 'tvPreviousFlashcard'", TextView.class);
    viewTvPreviousFlashcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousFlashcardAudioTextPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPreviousFlashcardHint, "field 'tvPreviousFlashcardHint' and method 'onPreviousFlashcardAudioTextPlayClick'");
    target.tvPreviousFlashcardHint = Utils.castView(view, R.id.tvPreviousFlashcardHint, "field 'tvPreviousFlashcardHint'", TextView.class);
    viewTvPreviousFlashcardHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousFlashcardAudioTextPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPreviousFlashcardExamples, "field 'tvPreviousFlashcardExamples' and method 'onPreviousFlashcardAudioExamplePlayClick'");
    target.tvPreviousFlashcardExamples = Utils.castView(view, R.id.tvPreviousFlashcardExamples, "field 'tvPreviousFlashcardExamples'", TextView.class);
    viewTvPreviousFlashcardExamples = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousFlashcardAudioExamplePlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInstallApp, "field 'btnInstallApp' and method 'onClickBtnInstallApp'");
    target.btnInstallApp = Utils.castView(view, R.id.btnInstallApp, "field 'btnInstallApp'", AppCompatButton.class);
    viewBtnInstallApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnInstallApp();
      }
    });
    // The spacer id comes from the androidx.preference R class rather than the app's R, so this
    // finds a view only if the layout uses that library id. Both spacer fields are set by
    // findViewById with no cast and may be null.
    target.spacer = source.findViewById(androidx.preference.R.id.spacer);
    target.viewSpacerPreviousFlashcard = source.findViewById(R.id.viewSpacerPreviousFlashcard);
    view = source.findViewById(R.id.llFlashcardsContainer);
    target.llFlashcardsContainer = Utils.castView(view, R.id.llFlashcardsContainer, "field 'llFlashcardsContainer'", ConstraintLayout.class);
    if (view != null) {
      viewLlFlashcardsContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSwitchSidesClick();
        }
      });
    }
    target.rlQuiz = Utils.findRequiredViewAsType(source, R.id.rlQuiz, "field 'rlQuiz'", RelativeLayout.class);
    // The fragment field llPreviousFlashcard is filled from the clPreviousFlashcardsContainer id,
    // not from the llPreviousFlashcard id. That id is looked up separately further down, only to
    // attach a flip listener.
    target.llPreviousFlashcard = Utils.findOptionalViewAsType(source, R.id.clPreviousFlashcardsContainer, "field 'llPreviousFlashcard'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnShowCurrrentFlashcard, "field 'btnShowCurrrentFlashcard' and method 'btnShowCurrrentFlashcardClick'");
    target.btnShowCurrrentFlashcard = Utils.castView(view, R.id.btnShowCurrrentFlashcard, "field 'btnShowCurrrentFlashcard'", AppCompatButton.class);
    viewBtnShowCurrrentFlashcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnShowCurrrentFlashcardClick();
      }
    });
    // The description names no method, but a tap still calls onSwitchSidesClick, the same handler
    // as the card containers.
    view = Utils.findRequiredView(source, R.id.btChangeSide, "field 'btChangeSide'");
    target.btChangeSide = Utils.castView(view, R.id.btChangeSide, "field 'btChangeSide'", AppCompatImageButton.class);
    viewBtChangeSide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchSidesClick();
      }
    });
    // Speaker icons get fields but no listener here. The audio handlers are reached only through
    // the text and container bindings.
    target.ivFlashcardSpeaker = Utils.findRequiredViewAsType(source, R.id.ivFlashcardSpeaker, "field 'ivFlashcardSpeaker'", ImageView.class);
    target.ivExampleFlashcardSpeaker = Utils.findRequiredViewAsType(source, R.id.ivExampleFlashcardSpeaker, "field 'ivExampleFlashcardSpeaker'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.clFlashcardExamples, "field 'clFlashcardExamples' and method 'onAudioExamplePlayClick'");
    target.clFlashcardExamples = Utils.castView(view, R.id.clFlashcardExamples, "field 'clFlashcardExamples'", ConstraintLayout.class);
    viewClFlashcardExamples = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioExamplePlayClick();
      }
    });
    target.ivPreviousFlashcardSpeaker = Utils.findRequiredViewAsType(source, R.id.ivPreviousFlashcardSpeaker, "field 'ivPreviousFlashcardSpeaker'", ImageView.class);
    target.ivPreviousExampleFlashcardSpeaker = Utils.findRequiredViewAsType(source, R.id.ivPreviousExampleFlashcardSpeaker, "field 'ivPreviousExampleFlashcardSpeaker'", ImageView.class);
    // btFavourite is required, so every layout bound here must include it; a tap calls
    // onClickBtFavourite.
    view = Utils.findRequiredView(source, R.id.btFavourite, "field 'btFavourite' and method 'onClickBtFavourite'");
    target.btFavourite = Utils.castView(view, R.id.btFavourite, "field 'btFavourite'", AppCompatImageButton.class);
    viewBtFavourite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtFavourite();
      }
    });
    view = Utils.findRequiredView(source, R.id.clFlashcard, "field 'clFlashcard' and method 'onAudioTextPlayClick'");
    target.clFlashcard = Utils.castView(view, R.id.clFlashcard, "field 'clFlashcard'", ConstraintLayout.class);
    viewClFlashcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioTextPlayClick();
      }
    });
    // Listener-only binding: the description names just the method, and no fragment field receives
    // this view.
    view = Utils.findRequiredView(source, R.id.clPreviousFlashcard, "method 'onPreviousFlashcardAudioTextPlayClick'");
    viewClPreviousFlashcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousFlashcardAudioTextPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clPreviousFlashcardExamples, "method 'onPreviousFlashcardAudioExamplePlayClick'");
    viewClPreviousFlashcardExamples = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousFlashcardAudioExamplePlayClick();
      }
    });
    // The last three lookups are optional and listener-only. A layout lacking any of them simply
    // has fewer views that flip a card.
    view = source.findViewById(R.id.llFlashcards);
    if (view != null) {
      viewLlFlashcards = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSwitchSidesClick();
        }
      });
    }
    view = source.findViewById(R.id.clFlashcardsClickableArea);
    if (view != null) {
      viewClFlashcardsClickableArea = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSwitchSidesClick();
        }
      });
    }
    // Here the view with this id only flips the previous card. The fragment field of the same name
    // was set from clPreviousFlashcardsContainer instead.
    view = source.findViewById(R.id.llPreviousFlashcard);
    if (view != null) {
      viewLlPreviousFlashcard = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPreviousFlashhcardSwitchSidesClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and cleared before anything else. A second call therefore finds null and
    // throws IllegalStateException instead of touching views again.
    QuizFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each fragment field means the fragment no longer references these views. Any field
    // read after unbind is null.
    target.tvTitle = null;
    target.tvFlashcardsCount = null;
    target.ivFlashcardImage = null;
    target.tvFlashcard = null;
    target.tvFlashcardHint = null;
    target.tvFlashcardExamples = null;
    target.flLearningModeContainer = null;
    target.qpvQuizProgress = null;
    target.rlFlashcardImageContainer = null;
    target.rlPreviousFlashcardImageContainer = null;
    target.pbLoading = null;
    target.toolbar = null;
    target.svFlashcardContainer = null;
    target.srlFlashcard = null;
    target.srlLearningMode = null;
    target.ivPreviousFlashcardImage = null;
    target.tvPreviousFlashcard = null;
    target.tvPreviousFlashcardHint = null;
    target.tvPreviousFlashcardExamples = null;
    target.btnInstallApp = null;
    target.spacer = null;
    target.viewSpacerPreviousFlashcard = null;
    target.llFlashcardsContainer = null;
    target.rlQuiz = null;
    target.llPreviousFlashcard = null;
    target.btnShowCurrrentFlashcard = null;
    target.btChangeSide = null;
    target.ivFlashcardSpeaker = null;
    target.ivExampleFlashcardSpeaker = null;
    target.clFlashcardExamples = null;
    target.ivPreviousFlashcardSpeaker = null;
    target.ivPreviousExampleFlashcardSpeaker = null;
    target.btFavourite = null;
    target.clFlashcard = null;

    // Optional views are guarded because their fields stay null when the layout lacked them.
    // Required ones are cleared unconditionally, since the constructor either assigned them or
    // threw.
    if (viewIvFlashcardImage != null) {
      viewIvFlashcardImage.setOnClickListener(null);
      viewIvFlashcardImage = null;
    }
    viewTvFlashcard.setOnClickListener(null);
    viewTvFlashcard = null;
    viewTvFlashcardHint.setOnClickListener(null);
    viewTvFlashcardHint = null;
    viewTvFlashcardExamples.setOnClickListener(null);
    viewTvFlashcardExamples = null;
    viewFlLearningModeContainer.setOnClickListener(null);
    viewFlLearningModeContainer = null;
    if (viewRlFlashcardImageContainer != null) {
      viewRlFlashcardImageContainer.setOnClickListener(null);
      viewRlFlashcardImageContainer = null;
    }
    if (viewRlPreviousFlashcardImageContainer != null) {
      viewRlPreviousFlashcardImageContainer.setOnClickListener(null);
      viewRlPreviousFlashcardImageContainer = null;
    }
    if (viewIvPreviousFlashcardImage != null) {
      viewIvPreviousFlashcardImage.setOnClickListener(null);
      viewIvPreviousFlashcardImage = null;
    }
    viewTvPreviousFlashcard.setOnClickListener(null);
    viewTvPreviousFlashcard = null;
    viewTvPreviousFlashcardHint.setOnClickListener(null);
    viewTvPreviousFlashcardHint = null;
    viewTvPreviousFlashcardExamples.setOnClickListener(null);
    viewTvPreviousFlashcardExamples = null;
    viewBtnInstallApp.setOnClickListener(null);
    viewBtnInstallApp = null;
    if (viewLlFlashcardsContainer != null) {
      viewLlFlashcardsContainer.setOnClickListener(null);
      viewLlFlashcardsContainer = null;
    }
    viewBtnShowCurrrentFlashcard.setOnClickListener(null);
    viewBtnShowCurrrentFlashcard = null;
    viewBtChangeSide.setOnClickListener(null);
    viewBtChangeSide = null;
    viewClFlashcardExamples.setOnClickListener(null);
    viewClFlashcardExamples = null;
    viewBtFavourite.setOnClickListener(null);
    viewBtFavourite = null;
    viewClFlashcard.setOnClickListener(null);
    viewClFlashcard = null;
    // These two listener-only views are reachable only through this object's fields, so this is
    // where their listeners are removed.
    viewClPreviousFlashcard.setOnClickListener(null);
    viewClPreviousFlashcard = null;
    viewClPreviousFlashcardExamples.setOnClickListener(null);
    viewClPreviousFlashcardExamples = null;
    if (viewLlFlashcards != null) {
      viewLlFlashcards.setOnClickListener(null);
      viewLlFlashcards = null;
    }
    if (viewClFlashcardsClickableArea != null) {
      viewClFlashcardsClickableArea.setOnClickListener(null);
      viewClFlashcardsClickableArea = null;
    }
    if (viewLlPreviousFlashcard != null) {
      viewLlPreviousFlashcard.setOnClickListener(null);
      viewLlPreviousFlashcard = null;
    }
  }
}
