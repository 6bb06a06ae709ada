/*
 * Single callback through which the presenter hands the sorted version list to the screen.
 */
package pl.milerio.view.whats_new;

import java.util.List;

import pl.milerio.connection.model.WhatsNewModel;

public interface WhatsNewView
{

    // region Show methods
    void showWhatsNew(List<WhatsNewModel> whatsNewModels);
    // endregion
}
