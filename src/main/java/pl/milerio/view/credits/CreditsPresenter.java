/*
 * Holds no state: the constructor ignores the view it receives, and both lifecycle methods only
 * call super.
 */
package pl.milerio.view.credits;

import android.os.Bundle;

import app.mvp.BasePresenter2;

public class CreditsPresenter extends BasePresenter2 {

    public CreditsPresenter(CreditsView view) {

    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
