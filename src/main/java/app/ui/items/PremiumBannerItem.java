/*
 * Premium discount banner row, view type 6, carrying no data of its own.
 */
package app.ui.items;

public class PremiumBannerItem extends ProfessionalItem {

    @Override
    public int getType() {
        return 6;
    }
}
