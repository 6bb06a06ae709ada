/*
 * Callbacks PromoPresenter makes to show a price, purchase progress and outcome, and loading
 * errors.
 */
package pl.milerio.view.promo;

import pl.milerio.connection.model.PriceModel;

public interface PromoView {

    void showPrice(PriceModel priceModel);

    void showPurchaseProgress();

    void onPurchaseCompleted();

    void onPurchaseError();

    void showError(Exception error);

    void hideLoading();
}
