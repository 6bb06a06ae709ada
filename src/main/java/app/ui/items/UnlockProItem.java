/*
 * Unlock pro row, view type 5, carrying no data of its own.
 */
package app.ui.items;

public class UnlockProItem extends ProfessionalItem {

    @Override
    public int getType() {
        return 5;
    }
}
