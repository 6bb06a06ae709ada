/*
 * Callbacks the presenter uses to show a promo and to confirm a redeemed code.
 */
package pl.milerio.view.main;

public interface MainView {
    void showPromo();

    void showRedeemSuccess();
}
