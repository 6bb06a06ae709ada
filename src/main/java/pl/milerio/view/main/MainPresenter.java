/*
 * Presenter for the main screen that reacts to promo events and redeems codes. The constructor
 * registers it on the default EventBus, and detach unregisters it, so every presenter must be
 * detached or it keeps receiving events. A redeem request creates a folder named after the code.
 * When that succeeds, it broadcasts a folders-changed event and tells the view.
 */
package pl.milerio.view.main;

import android.text.TextUtils;

import app.base.EmptyCallback;

import app.events.FoldersChangedEvent;
import app.events.PromoChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.connection.model.IdModel;
import pl.milerio.view.lesson.base.FolderCreateTask;

import app.mvp.BasePresenter;

public class MainPresenter extends BasePresenter<MainView> {

    public MainPresenter(MainView view) {
        super(view);
        // Registering in the constructor means events can arrive as soon as the object exists.
        EventBus.getDefault().register(this);

    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so calling into the view here is on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPromoChanged(PromoChangedEvent event) {
        getView().showPromo();
    }

    public void redeemCode(String redeemCode) {
        // A null or empty code does nothing, and the view receives no callback.
        if (!TextUtils.isEmpty(redeemCode)) {
            FolderCreateTask folderCreate = new FolderCreateTask(new EmptyCallback<IdModel>() {
                @Override
                public void onSuccess(IdModel result) {
                    super.onSuccess(result);
                    // Posted before the view is told, so other subscribers learn of the new folder
                    // too.
                    EventBus.getDefault().post(new FoldersChangedEvent());
                    getView().showRedeemSuccess();
                }
            });
            folderCreate.setFolderName(redeemCode);
            folderCreate.start();
        }


    }

}
