/*
 * Holds the intro's auto-advance timer. startTimer replaces any running timer with a one-shot
 * delay that, on the main thread, asks the view for the next page. cancelTimer disposes it, and
 * onResume calls cancelTimer, so returning to the screen stops auto-advance.
 */
package pl.milerio.view.flashcards.intro;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import app.mvp.BasePresenter;

public class IntroPresenter extends BasePresenter<IntroView> {

    private Disposable timerDisposable;

    public IntroPresenter(IntroView introView) {
        super(introView);
        setScreenName("Intro");
    }

    private void onTimerTick(Long aLong) {
        // Only moves the page while the current timer has not been disposed.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            getMvpView().onNextPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cancelTimer();
    }

    public void startTimer(int seconds) {
        // Cancelling first means only the newest timer can fire.
        cancelTimer();
        timerDisposable = Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onTimerTick(aLong));
    }

    public void cancelTimer() {
        // The field is not nulled; disposing an already disposed timer has no effect, so repeated
        // calls are harmless.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }
}
