/*
 * Interface the presenter drives to render the courses screen: wait and error messages, the
 * visible, recommended and hidden folder lists, drops and aku values, feedback results, pin
 * updates and starting a subscription purchase with a ready billing client.
 */
package pl.milerio.view.course.mycourses;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import pl.milerio.connection.model.FolderModel;

interface MyCoursesView {

    void showMessage(int msgResId);

    void showError(Exception e);

    void hideProgress();

    void showFolders(List<FolderModel> visible, List<FolderModel> recommended, List<FolderModel> hidden);

    void onFolderDeleted(int folderId);


    void showDrops(int drops, boolean isDropsOk);

    void showAku(int aku, int diff);

    void showPromo();

    void showCoursesToSelect(int count);

    void showFeedbackError();

    void showFeedbackSent();

    void updateFolder(FolderModel folder);

    void showPinError(Exception exception);

    void startPurchase(SkuDetails skuDetails, BillingClient billingClient);
}
