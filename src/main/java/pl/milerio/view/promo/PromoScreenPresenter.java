/*
 * Promo screen presenter that only hands its view to BasePresenter and adds no behaviour.
 */
package pl.milerio.view.promo;

import app.mvp.BasePresenter;

public class PromoScreenPresenter extends BasePresenter<PromoScreenView> {

    public PromoScreenPresenter(PromoScreenView promoScreenView) {
        super(promoScreenView);
    }
}
