package pl.milerio.view.flashcards.intro;

import streams.EventStream;

import java.util.concurrent.TimeUnit;

import schedulers.UiSchedulers;

import handles.TaskHandle;

import mvp.BasePresenter;

public class IntroPresenter extends BasePresenter<IntroView> {

    private TaskHandle timerDisposable;

    public IntroPresenter(IntroView introView) {
        super(introView);
        setScreenName("Intro");
    }

    private void onTimerTick(Long aLong) {
        // Ticks that arrive after cancelTimer are ignored.
        if (timerDisposable != null && !timerDisposable.isCancelled()) {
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
        // Resuming stops any running timer.
        cancelTimer();
    }

    public void startTimer(int seconds) {
        // Only one timer runs at a time. The previous one is cancelled before a new one starts.
        cancelTimer();
        timerDisposable = EventStream.timer(seconds, TimeUnit.SECONDS)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(aLong -> onTimerTick(aLong));
    }

    public void cancelTimer() {
        if (timerDisposable != null) {
            timerDisposable.cancel();
        }
    }
}
