/*
 * Declares no methods; CreditsFragment implements it for CreditsPresenter.
 */
package pl.milerio.view.credits;

public interface CreditsView {
}
