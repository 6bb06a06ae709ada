/*
 * Callbacks PremiumPresenter uses to drive the premium screen: loading and error states, promo
 * pricing, courses and offers.
 */
package pl.milerio.view.premium;

import java.util.List;

import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;

public interface PremiumView {

    void showError(Exception e);

    void setPromoPricing(boolean promoActive);

    void hideLoading();

    void showMessage(int p);

    /**
     * price is null and currency empty when Play details are unavailable.
     */
    void showPrices(List<PriceModel> prices, PremiumsModel premiums, Double price, String currency);

    void showCourses(int coursesToSelect);

    boolean isPromoActive();

    void refreshUi();
}
