/*
 * Calls the drops presenter makes: the stored count first, then the full server statistics.
 */
package pl.milerio.view.drops;

import pl.milerio.connection.model.DropsModel;

interface LearningDropsView {
    void showDrops(int drops, boolean dropsOk);

    void showRankAndMax(DropsModel dropsModel);
}
