/*
 * View contract for the promo screen; it requires no methods.
 */
package pl.milerio.view.promo;

public interface PromoScreenView {
}
