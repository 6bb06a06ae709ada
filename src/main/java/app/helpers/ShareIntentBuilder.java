/*
 * Builds Android share intents for plain text, optionally with an e-mail subject and an HTML body.
 * build() joins the message and deep link into the text, creates the ACTION_SEND intent through
 * setText, and wraps it in a chooser titled by the constructor's title. buildChooser instead
 * expands a previously set intent into one explicit intent per resolving activity, ordered by a
 * fixed package list. A share intent must exist, set through setText directly or via build, before
 * buildChooser is called, or it throws.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareIntentBuilder {
    /**
     * These packages are not removed; their position in this list sets the order of targets in
     * buildChooser.
     */
    private static final List<String> EXCLUDED_PACKAGES = Arrays.asList(
            "org.thoughtcrime.securesms",
            "com.Slack",
            "com.whatsapp",
            "com.snapchat.android",
            "com.twitter.android",
            "com.google.android.gm",
            "com.facebook.katana");

    private Intent shareIntent;
    private String title;
    private String message;
    private String emailSubject;
    private String emailHtmlContent;
    private Uri deepLink;

    /**
     * indexOf gives -1 for unlisted packages. Comparing in reverse puts the highest index first
     * and unlisted packages last.
     */
    private static Comparator<? super Intent> PACKAGE_COMPARATOR = new Comparator<Intent>() {
        @Override
        public int compare(Intent i1, Intent i2) {
            int package1Priority = EXCLUDED_PACKAGES.indexOf(i1.getPackage());
            int package2Priority = EXCLUDED_PACKAGES.indexOf(i2.getPackage());
            return Integer.compare(package2Priority, package1Priority);
        }
    };

    /**
     * Used by create(); the title stays null, so build() then makes a chooser with no title.
     */
    private ShareIntentBuilder() {
    }

    public ShareIntentBuilder(String title) {
        this.title = title;
    }

    public static ShareIntentBuilder create() {
        return new ShareIntentBuilder();
    }

    public Intent buildChooser(Context context, String title) {
        if (shareIntent == null) {
            throw new UnsupportedOperationException("Init not called, share intent is null");
        }

        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);

        if (!resInfo.isEmpty()) {
            // targets are sorted by descending position in the package list;
            // the last one becomes the chooser's main intent
            final List<Intent> targetIntents = new ArrayList<>(resInfo.size());
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                // Each target is a clone, so setting its package and class leaves the shared
                // intent and the other targets unchanged.
                Intent target = (Intent) shareIntent.clone();
                target.setPackage(packageName);
                target.setClassName(packageName, resolveInfo.activityInfo.name);
                targetIntents.add(target);
            }

            // With an unlisted app, WhatsApp (index 2) and Gmail (index 5), the order becomes
            // Gmail, WhatsApp, the unlisted app. The unlisted app becomes the main intent and the
            // other two become initial intents.
            Collections.sort(targetIntents, PACKAGE_COMPARATOR);
            Intent chooserIntent = Intent.createChooser(targetIntents.remove(targetIntents.size() - 1), title);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[targetIntents.size()]));
            return chooserIntent;
        } else {
            return Intent.createChooser(shareIntent, title);
        }
    }

    /**
     * Creates a new intent each time, discarding any extras such as a subject that were put on the
     * previous one.
     */
    public ShareIntentBuilder setText(String text) {
        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        return this;
    }

    public ShareIntentBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ShareIntentBuilder setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
        return this;
    }

    /**
     * %%APPINVITE_LINK_PLACEHOLDER%% in the content is replaced by the deep link.
     */
    public ShareIntentBuilder setEmailHtmlContent(String emailHtmlContent) {
        this.emailHtmlContent = emailHtmlContent;
        return this;
    }

    public ShareIntentBuilder setDeepLink(Uri deepLink) {
        this.deepLink = deepLink;
        return this;
    }

    public Intent build() {
        // A message "Join" with link "L" gives "Join L". An empty message gives just "L", and no
        // link leaves the message unchanged.
        String link = deepLink != null ? deepLink.toString() : "";
        String text = message != null ? message : "";
        if (!link.isEmpty()) {
            text = text.isEmpty() ? link : text + " " + link;
        }
        setText(text);
        if (emailSubject != null) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        }
        if (emailHtmlContent != null) {
            // Without a deep link the placeholder is replaced by an empty string.
            shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, emailHtmlContent.replace("%%APPINVITE_LINK_PLACEHOLDER%%", link));
        }
        // Uses the constructor's title, unlike buildChooser, which takes its title as an argument.
        return Intent.createChooser(shareIntent, title);
    }
}
