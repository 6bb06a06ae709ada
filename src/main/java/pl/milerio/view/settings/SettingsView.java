/*
 * Lets SettingsPresenter report progress, account deletion, premium data and redeemed codes to the
 * screen.
 */
package pl.milerio.view.settings;

public interface SettingsView {

    void showPremiumStatus();

    void hideProgress();

    void onAccountDeleted();

    void showProgress();

    void showPremiums();

    void showRedeemedCode(String code);
}
