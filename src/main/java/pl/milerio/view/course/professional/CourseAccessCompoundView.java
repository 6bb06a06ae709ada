/*
 * Compound view that inflates a button row and sets the label and visibility of its access button
 * from a course's restriction, folder and premium state. It is built from XML, and the constructor
 * inflates and binds the layout. Callers then call updateAccessState whenever the course data
 * changes, and that call also reveals the button row.
 */
package pl.milerio.view.course.professional;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import java.text.SimpleDateFormat;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.utils.UserSettings;

public class CourseAccessCompoundView extends RelativeLayout {
    @BindView(R.id.llButtons)
    LinearLayout llButtons;
    @BindView(R.id.btGetAccess)
    Button btGetAccess;

    public CourseAccessCompoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new SimpleDateFormat("dd.MM.yyyy");
        inflateLayout(context);
    }

    /**
     * Called from updateAccessState only for restricted courses that have prices. Without current
     * access or an end date, the button offers adding the course, but only to a logged-in user
     * whose premium still has courses to select; otherwise the button keeps its label. With dated
     * access, a lifetime course hides the button and any other course offers an extension.
     */
    private void updateAccessButton(CourseModel model) {
        if (!model.isAccess() || model.getValidTo() == null) {
            UserSettings settings = MilerioApplication.getInstance().getUserSettings();
            if (!(settings.isLoggedIn() && settings.getPremium() != null && settings.getPremium().getCoursesToSelect() > 0))
                return;
            btGetAccess.setText(getContext().getString(R.string.professional_course_detail_add_course_btn));
        } else {
            if (model.isForever())
                btGetAccess.setVisibility(GONE);
            else
                btGetAccess.setText(R.string.professional_course_detail_extend);
        }

    }

    private void hideAccessButton() {
        btGetAccess.setVisibility(GONE);
    }

    public void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.compound_view_course_access, this, true);
        // Binding has to follow inflation, because ButterKnife looks the views up among the
        // children just inflated.
        ButterKnife.bind(this);
    }

    /**
     * Open access (unrestricted, subscribed or lifetime) leads to restore, open or sign-up,
     * depending on the folder state. A restricted course falls to price-based handling, or hides
     * the button when it has no prices.
     */
    public void updateAccessState(CourseModel course, FolderModel folderModel, PremiumsModel premiumsModel) {
        if (!course.isRestricted() || premiumsModel.hasSubscription() || course.isForever()) {
            if (course.isInFolder()) {
                if (folderModel == null) {
                    handleMissingFolder();
                } else if (folderModel.isHidden()) {
                    btGetAccess.setText(R.string.course_details_restore);
                } else {
                    btGetAccess.setText(R.string.professional_course_list_open_course);
                    handleOpenCourse();
                }
            } else {
                btGetAccess.setText(R.string.professional_course_details_sign_up);
            }
        } else if (course.hasPrices()) {
            updateAccessButton(course);
        } else {
            hideAccessButton();
        }

        llButtons.setVisibility(VISIBLE);
    }

    public void reset() {
    }

    /**
     * course in folder, but folder cannot be found
     */
    private void handleMissingFolder() {
    }

    private void handleOpenCourse() {
    }
}
