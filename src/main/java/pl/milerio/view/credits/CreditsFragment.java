/*
 * Fills a list with credit sections and runs a floating menu of hiring buttons that open an email
 * draft. setupViews gives the list a vertical layout and builds its adapter from the Section enum
 * and string-array resources. It then sets up the menu button and puts one person-add icon on the
 * menu and on all five role buttons. Tapping the closed menu opens it, and tapping it while open
 * starts a general hiring email. Each role button logs an analytics event and starts an email
 * whose subject names that role.
 */
package pl.milerio.view.credits;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import app.base.BaseMvpFragment;

import pl.milerio.utils.AnalyticsTracker;

public class CreditsFragment extends BaseMvpFragment<CreditsPresenter> implements CreditsView {

    @BindView(R.id.rvCredits) RecyclerView rvCredits;

    @BindView(R.id.fabMenu) FloatingActionMenu fabMenu;
    @BindView(R.id.fabManager) FloatingActionButton fabManager;
    @BindView(R.id.fabSeller) FloatingActionButton fabSeller;
    @BindView(R.id.fabMarketing) FloatingActionButton fabMarketing;
    @BindView(R.id.fabLinguist) FloatingActionButton fabLinguist;
    @BindView(R.id.fabProgrammer) FloatingActionButton fabProgrammer;

    @Override public int getLayoutResId() {
        return R.layout.fragment_credits;
    }

    @Override public void setupViews(View view, Bundle savedInstanceState) {
        // The layout manager is set before loadCredits attaches the adapter, because a
        // RecyclerView lays out nothing without one.
        rvCredits.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadCredits();

        // Touching outside closes the menu without sending anything, since only a tap on the menu
        // button reaches onFabMenuClick.
        fabMenu.setClosedOnTouchOutside(true);
        fabMenu.setOnMenuButtonClickListener(this::onFabMenuClick);
        // Replaces the icon toggle animation with a set that holds no animators.
        fabMenu.setIconToggleAnimatorSet(new AnimatorSet());
        // Loaded once and reused for the menu icon on KitKat and for all five role buttons below.
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_person_add_white_24dp);
        // Only API 19 uses the preloaded drawable; every other version sets the same icon by
        // resource id.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            fabMenu.getMenuIconView().setImageDrawable(drawable);
        } else {
            fabMenu.getMenuIconView().setImageResource(R.drawable.ic_person_add_white_24dp);
        }
        fabManager.setImageDrawable(drawable);
        fabSeller.setImageDrawable(drawable);
        fabLinguist.setImageDrawable(drawable);
        fabMarketing.setImageDrawable(drawable);
        fabProgrammer.setImageDrawable(drawable);
    }

    @Override protected CreditsPresenter createPresenter() {
        return new CreditsPresenter(this);
    }

    /**
     * Rebuilds the whole list from resources on each call and replaces any adapter already
     * attached. For example, a section whose array has 3 names adds 4 items, a header and then 3
     * content rows, and an empty array still adds the header alone.
     */
    public void loadCredits() {
        // One header per section, followed by the section's members
        FastItemAdapter adapter = new FastItemAdapter<>();
        // values() returns the constants in declaration order, so reordering the enum reorders the
        // screen.
        for (Section section : Section.values()) {
            adapter.add(new CreditsItem(CreditsItem.HEADER_TYPE, getString(section.titleRes)));
            String[] employees = getResources().getStringArray(section.membersArrayRes);
            for (String employee : employees) {
                adapter.add(new CreditsItem(CreditsItem.CONTENT_TYPE, employee));
            }
        }
        rvCredits.setAdapter(adapter);
    }

    @OnClick({R.id.fabManager, R.id.fabSeller, R.id.fabMarketing, R.id.fabLinguist, R.id.fabProgrammer})
    public void onViewClicked(View view) {
        fabMenu.close(true);
        switch (view.getId()) {
            case R.id.fabManager:
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.HIRING, AnalyticsTracker.TrackingAction.CLICK, "manager", "hiring_click_manager", null);
                sendSpecificHiringEmail(R.string.credits_hiring_manager);
                break;
            case R.id.fabSeller:
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.HIRING, AnalyticsTracker.TrackingAction.CLICK, "seller", "hiring_click_seller", null);
                sendSpecificHiringEmail(R.string.credits_hiring_seller);
                break;
            case R.id.fabMarketing:
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.HIRING, AnalyticsTracker.TrackingAction.CLICK, "marketing", "hiring_click_marketing", null);
                sendSpecificHiringEmail(R.string.credits_hiring_marketer);
                break;
            case R.id.fabLinguist:
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.HIRING, AnalyticsTracker.TrackingAction.CLICK, "linguist", "hiring_click_linguist", null);
                sendSpecificHiringEmail(R.string.credits_hiring_linguist);
                break;
            case R.id.fabProgrammer:
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.HIRING, AnalyticsTracker.TrackingAction.CLICK, "programmer", "hiring_click_programmer", null);
                sendSpecificHiringEmail(R.string.credits_hiring_programmer);
                break;
        }
    }

    /**
     * Set as the menu button's listener in setupViews. The first tap only opens the menu, and a
     * second tap closes it, logs a general hiring click and starts the generic email.
     */
    private void onFabMenuClick(View view) {
        if (fabMenu.isOpened()) {
            fabMenu.close(true);
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.HIRING, AnalyticsTracker.TrackingAction.CLICK, "general", "hiring_click_general", null);
            sendHiringEmail();
        } else {
            fabMenu.open(true);
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI reaches only apps that handle mailto links. The recipient
     * comes from the hiring_email resource and the subject from a fixed string.
     */
    private void sendHiringEmail() {
        String subject = getString(R.string.credits_hiring_email_subject);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.hiring_email), null));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(emailIntent, getString(R.string.premium_dialog_course_exchange_email_intent_title)));
    }

    /**
     * Works like sendHiringEmail, but the subject is a format string filled with the lower-cased
     * job title. For example, a title that reads Programmer becomes programmer, using the device's
     * default locale.
     */
    private void sendSpecificHiringEmail(@StringRes int jobTitleRes) {
        String jobTitle = getString(jobTitleRes).toLowerCase();
        String subject = getString(R.string.credits_hiring_specific_email_subject, jobTitle);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.hiring_email), null));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(emailIntent, getString(R.string.premium_dialog_course_exchange_email_intent_title)));
    }

    /**
     * Each constant pairs a header string with the string array of names listed under it.
     */
    enum Section {
        ANDROID_DEVELOPERS(R.string.credits_android_developers_section_name, R.array.employees_android_developers),
        API(R.string.credits_api_and_backend_section_name, R.array.employees_api),
        TESTING(R.string.credits_testing_section_name, R.array.employees_testing),
        DESIGN(R.string.credits_design_and_ux_section_name, R.array.employees_design),
        SUPPORT(R.string.credits_support_section_name, R.array.employees_support),
        HEAD_OF_CONTENT(R.string.credits_head_of_content_section_name, R.array.employees_head_of_content),
        LINGUISTS(R.string.credits_linguists_and_natives_section_name, R.array.employees_linguists),
        SPECIAL_THANKS(R.string.credits_special_thanks_section_name, R.array.employees_special_thanks),
        PRODUCT_OWNER(R.string.credits_product_owner_section_name, R.array.employees_product_owner);

        @StringRes private int titleRes;
        @ArrayRes private int membersArrayRes;

        Section(@StringRes int titleRes, @ArrayRes int membersArrayRes) {
            this.titleRes = titleRes;
            this.membersArrayRes = membersArrayRes;
        }
    }
}
