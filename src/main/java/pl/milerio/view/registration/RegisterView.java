/*
 * Registration callbacks added on top of BaseView, implemented by RegisterFragment.
 */
package pl.milerio.view.registration;

import app.mvp.BaseView;

public interface RegisterView extends BaseView {

    void showError(Exception exception);

    void fillUsername(String username);

}
