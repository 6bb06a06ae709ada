/*
 * Loads and orders version entries for a WhatsNewView. onCreate subscribes to the data source's
 * subject before starting the load. Each emitted list is sorted by version, newest first, stored
 * and handed to the view, and onDestroy disposes the subscription.
 */
package pl.milerio.view.whats_new;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import app.mvp.BasePresenter;

import pl.milerio.connection.model.WhatsNewModel;

import io.reactivex.disposables.Disposable;

public class WhatsNewPresenter extends BasePresenter<WhatsNewView>
{

    // region Constructor
    public WhatsNewPresenter(WhatsNewView view)
    {
        super(view);
    }
    // endregion

    // region Variables

    private List<WhatsNewModel> versions;
    private Disposable subscription;
    /**
     * Each presenter creates its own data source, and with it its own subject.
     */
    private WhatsNewDataSource dataSource = new WhatsNewDataSource();

    // endregion

    // region BasePresenter methods

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Subscribing must come before loadVersions, because the subject does not replay earlier
        // emissions. Load errors are only printed.
        subscription = dataSource.getSubject().subscribe(
                this::onVersionsLoaded,
                Throwable::printStackTrace);
        // Skips the fetch when this presenter already holds a loaded list.
        if (versions == null)
            dataSource.loadVersions();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (subscription != null && !subscription.isDisposed())
            subscription.dispose();
    }

    // endregion

    // region Private methods

    private void onVersionsLoaded(List<WhatsNewModel> whatsNewModels)
    {
        // Sorts the emitted list in place, then keeps that same list as versions.
        Collections.sort(whatsNewModels, (version, t1) -> compareByVersionDesc(version, t1));
        versions = whatsNewModels;
        getView().showWhatsNew(versions);
    }

    private static int compareByVersionDesc(WhatsNewModel version, WhatsNewModel t1)
    {
        // Negated String.compareTo gives descending order, comparing character by character; for
        // example, "2.1" sorts before "2.0".
        return -version.getVersion().compareTo(t1.getVersion());
    }

    // endregion
}
