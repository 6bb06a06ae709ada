/*
 * Install banner row, view type 3, carrying no data of its own.
 */
package app.ui.items;

public class InstallBannerItem extends ProfessionalItem {

    @Override
    public int getType() {
        return 3;
    }
}
