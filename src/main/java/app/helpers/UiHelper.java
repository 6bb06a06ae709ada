/*
 * Collects stateless static helpers used across screens: date checks and day counts, number and
 * date formatting, text styling, toolbar and menu tinting, inset and status-bar setup, keyboard
 * control, device checks and a plain-text debug report. The permission checks share one pattern:
 * each returns false and fires its optional callback when the user still has something to confirm.
 * countDisabledPermissions reuses them with null callbacks just to count. Vendor detection either
 * reads a system property through getSystemProperty or compares Build.MANUFACTURER.
 */
package app.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import china.vocabulary.learning.flashcards.app.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import pl.milerio.base.MilerioApplication;
import pl.milerio.utils.AppPreferences;

public class UiHelper {

    /**
     * Relies on getSystemProperty, so a null result from a failed getprop call or an empty value
     * both give false.
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * Compares year and day of year in the default time zone, so the time of day in date is
     * ignored; null gives false.
     */
    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        } else {
            Calendar day = Calendar.getInstance();
            day.setTime(date);

            Calendar today = Calendar.getInstance();

            return today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
        }
    }

    public static boolean isYesterday(Date date) {
        if (date == null) {
            return false;
        } else {
            Calendar day = Calendar.getInstance();
            day.setTime(date);

            Calendar yesterday = Calendar.getInstance();
            // Calendar.add rolls across the year boundary, so on January 1 this lands on December
            // 31 of the previous year, which the year comparison below needs.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);

            return yesterday.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && yesterday.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
        }
    }

    /**
     * Sets the top margin of view to the system window top inset so it sits below the status bar.
     * The cast is chosen by the parent's type, and a parent of any other type leaves the view
     * unchanged. The insets are returned as received.
     */
    private static WindowInsets applyTopInset(View view, View v, WindowInsets insets) {
        if (view.getParent() instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = insets.getSystemWindowInsetTop();
            view.setLayoutParams(params);
        } else if (view.getParent() instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = insets.getSystemWindowInsetTop();
            view.setLayoutParams(params);
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = insets.getSystemWindowInsetTop();
            view.setLayoutParams(params);
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = insets.getSystemWindowInsetTop();
            view.setLayoutParams(params);
        } else if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = insets.getSystemWindowInsetTop();
            view.setLayoutParams(params);
        }
        return insets;
    }

    /**
     * Returns the digest as 64 lowercase hex characters, two per byte.
     */
    public static String sha256Hex(String input) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.reset();
        messageDigest.update(input.getBytes(StandardCharsets.UTF_8));

        byte data[] = messageDigest.digest();
        String result = "";
        for (int i = 0; i < data.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 while
            // keeping the zero pad: byte 0x0a gives 266, then "10a", then "0a"; byte -1 masks to
            // 255, giving "1ff", then "ff".
            result += Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    /**
     * color is a resource id resolved again for each icon; a null menu and items without icons are
     * skipped.
     */
    public static void tintMenuIcons(@ColorRes int color, Menu menu, Context context) {
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getIcon() != null) {
                    // mutate gives this item its own drawable state, so the tint does not spread
                    // to other drawables loaded from the same resource.
                    Drawable drawable = menu.getItem(i).getIcon().mutate();
                    DrawableCompat.setTint(drawable, context.getResources().getColor(color));
                    menu.getItem(i).setIcon(drawable);
                }
            }
        }
    }

    /**
     * Unlike the other tint helpers, color here is an already resolved color int, applied with
     * MULTIPLY so it combines with the icon's own colors.
     */
    public static void tintNavigationIcon(final Toolbar toolbar, final int color) {
        final Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            toolbar.setNavigationIcon(navigationIcon);
        }
    }

    /**
     * Shows the up arrow using vocapp_ic_back and tints it, the overflow icon and every menu icon
     * with the same color resource. actionBar and menu may be null, but toolbar may not.
     */
    public static void setupToolbar(@ColorRes int color, Toolbar toolbar, Context context, ActionBar actionBar, Menu menu) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            Drawable backIcon = context.getResources().getDrawable(R.drawable.vocapp_ic_back);
            backIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP));
            actionBar.setHomeAsUpIndicator(backIcon);
        }
        if (toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP));
        }
        tintMenuIcons(color, menu, context);
    }

    /**
     * Listens for insets on view but applies the top margin to v, the second argument, so the view
     * that gets the margin can differ from the one receiving the insets.
     */
    public static void setInsetsListener(View view, View v) {
        view.setOnApplyWindowInsetsListener((v1, insets) -> {
            return applyTopInset(v, (View) v1, insets);
        });
    }

    /**
     * Reads the window's attribute object, sets or clears the bits, and writes it back; without
     * setAttributes the change would not reach the window.
     */
    private static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (on) {
            layoutParams.flags |= bits;
        } else {
            layoutParams.flags &= ~bits;
        }
        window.setAttributes(layoutParams);
    }

    /**
     * Focus is requested first so the forced soft input attaches to this view; a null view does
     * nothing.
     */
    public static void showKeyboard(Context context, View view) {
        if (view != null) {
            view.requestFocus();
            InputMethodManager manager
                    = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

    }

    /**
     * Lets content draw under the status bar. Below Android M only the layout flags are set, and
     * both bars are painted black. From M on, night mode keeps light icons; otherwise darkIcons
     * selects dark status and navigation icons, and without it only the navigation icons are dark.
     * The translucent status flag is always cleared so the transparent status color takes effect.
     * setNavBarTranslucent makes the navigation bar translucent and transparent instead of using
     * the navigation_bar color.
     */
    public static void setStatusBarTransparent(Activity activity, final boolean setNavBarTranslucent, final boolean darkIcons) {
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (sdkInt >= Build.VERSION_CODES.M) {
            if (AppPreferences.isNightMode(activity)) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                if (darkIcons) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
        }
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        if (setNavBarTranslucent) {
            setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, true);
        }
        if (sdkInt < Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(Color.BLACK);
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        } else {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (setNavBarTranslucent) {
                activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
            } else {
                activity.getWindow().setNavigationBarColor(
                        ContextCompat.getColor(activity, R.color.navigation_bar));
            }
        }
    }

    /**
     * Bolds everything before the first dash: in "ni - you" the dash is at 3, so "ni " is bold. A
     * dash at index 0, or no dash at all, leaves the text plain.
     */
    public static void boldBeforeDash(Context context, TextView textView, String text) {
        final int dashIndex = text.indexOf("-");
        if (dashIndex > 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0,
                    dashIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Bolds from the last space to the end, the space included: in "good morning" the space is at
     * 4, so " morning" is bold. No space, or a last space at index 0, leaves the text plain.
     */
    public static void boldAfterSpace(Context context, TextView textView, String text) {
        final int dashIndex = text.lastIndexOf(" ");
        if (dashIndex > 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), dashIndex,
                    text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Builds a multi-line plain-text report with fixed build labels, the device maker, model and
     * SDK level, and the current thread's stack at one frame per line. It adds the last screen
     * name when one is given, and then the recent searches in order.
     */
    public static String buildDebugReport(String lastFragment) {
        StringBuilder input = new StringBuilder();
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder recentActivities = new StringBuilder();

        input.append("Flavor: ");
        input.append("vocappZH");
        input.append(System.getProperty("line.separator"));

        input.append("Wersja aplikacji: ");
        input.append("5.0.53");
        input.append(System.getProperty("line.separator"));

        input.append("Producent urządzenia: ");
        input.append(Build.MANUFACTURER);
        input.append(System.getProperty("line.separator"));

        input.append("Model urządzenia: ");
        input.append(Build.MODEL);
        input.append(System.getProperty("line.separator"));

        input.append("Wersja systemu: ");
        input.append(Build.VERSION.SDK_INT);
        input.append(System.getProperty("line.separator"));

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // The frames are read at this point, so the first entries belong to getStackTrace and this
        // method itself.
        for (StackTraceElement elem : stackTraceElements) {
            stringBuilder.append(elem.getClassName() + ":" + elem.getMethodName()
                    + ":" + elem.getFileName() + ":" + elem.getLineNumber());
            stringBuilder.append(System.getProperty("line.separator"));
        }

        input.append("Stacktrace: ");
        input.append(stringBuilder.toString());
        input.append(System.getProperty("line.separator"));

        if (!TextUtils.isEmpty(lastFragment)) {
            input.append("Ostatni fragment/aktywność: ");
            input.append(lastFragment);
            input.append(System.getProperty("line.separator"));
        }

        for (String search : RecentSearchHistory.getInstance().getSearches()) {
            // A separator is added only after something has been written, so the searches "a", "b"
            // and "c" become "a -> b -> c".
            if (!TextUtils.isEmpty(recentActivities)) {
                recentActivities.append(" -> ");
            }
            recentActivities.append(search);
        }

        input.append("Historia aktywności: ");
        input.append(recentActivities);
        input.append(System.getProperty("line.separator"));

        return input.toString();
    }

    /**
     * Returns false and fires callback only when isHuawei holds, the named startup manager
     * activity resolves, and autostart is not yet confirmed; true means there is nothing to ask.
     */
    public static boolean checkHuaweiAutostart(Context context, ActionCallback callback) {
        if (UiHelper.isHuawei() && UiHelper.isIntentResolvable(context, new Intent()
                .setComponent(new ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")))
                && !MilerioApplication.getInstance().getUserSettings().isHuaweiAutostartConfirmed()) {
            if (callback != null) {
                callback.onAction();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true on other devices or once the user has confirmed; otherwise the callback runs
     * and false is returned.
     */
    public static boolean checkMiuiPermission(ActionCallback callback) {
        if (UiHelper.isMiui() && !MilerioApplication.getInstance().getUserSettings().isMiuiPermissionConfirmed()) {
            if (callback != null) {
                callback.onAction();
            }
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkMiuiBackgroundPermission(ActionCallback callback) {
        if (UiHelper.isMiui() && !MilerioApplication.getInstance().getUserSettings().isMiuiBackgroundPermissionConfirmed()) {
            if (callback != null) {
                callback.onAction();
            }
            return false;
        } else {
            return true;
        }
    }

    public static int getWidgetPermissionCount(Context context) {
        return countDisabledPermissions(context);
    }

    /**
     * Calls the checks with null callbacks so they only report, giving a count from 0 to 3; the
     * autostart check is not included.
     */
    public static int countDisabledPermissions(Context context) {
        int disabled = 0;

        if (!UiHelper.checkOverlayPermission(context, null)) {
            disabled++;
        }

        if (!UiHelper.checkMiuiBackgroundPermission(null)) {
            disabled++;
        }

        if (!UiHelper.checkMiuiPermission(null)) {
            disabled++;
        }

        return disabled;
    }

    /**
     * Only API levels above P check the overlay permission; on P and below this always returns
     * true.
     */
    public static boolean checkOverlayPermission(Context context, ActionCallback callback) {
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                && !Settings.canDrawOverlays(context)) {
            if (callback != null) {
                callback.onAction();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: at 480 dpi, 16 dp becomes 16 × 3 = 48 px.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    @ColorInt
    public static int darkenColor(@ColorInt int color) {
        // Reduce the color brightness
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        // Only the HSV value drops by a fifth, for example from 0.5 to 0.4. HSVToColor returns an
        // opaque color, so any alpha in the input is lost.
        return Color.HSVToColor(hsv);
    }

    public static String formatDate(Date data, Context context) {
        // null gives an empty string; otherwise the date is formatted with the device's short date
        // format.
        if (data == null) {
            return "";
        }

        return DateFormat
                .getDateFormat(context)
                .format(data);
    }

    /**
     * Abbreviates counts from one thousand upward, keeping one decimal only for results under ten
     * units.
     */
    public static String formatCount(Context context, long value) {
        final NavigableMap<Long, String> suffixes = new TreeMap<>();
        suffixes.put(1_000L, context.getString(R.string.number_thousands_abbreviation));
        suffixes.put(1_000_000L, context.getString(R.string.number_milion_abbreviation));
        // Long.MIN_VALUE has no positive counterpart, so it is moved up by one before the negation
        // below.
        if (value == Long.MIN_VALUE) {
            return formatCount(context, Long.MIN_VALUE + 1);
        }
        if (value < 0) {
            return "-" + formatCount(context, -value);
        }
        if (value < 1000) {
            return Long.toString(value);
        }

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = " " + e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit. 1,234 gives 12, shown as 1.2 plus
        // the thousands suffix. 2,000 gives 20, and since 2.0 equals 2 it shows 2. 15,000 gives
        // 150, which is not under 100, so it shows 15.
        long truncated = value / (divideBy / 10);
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    public static String formatTime(Date data, Context context) {
        return DateFormat
                .getTimeFormat(context)
                .format(data);
    }

    /**
     * Builds UTC midnight of the date's local year, month and day, so daylight-saving offsets
     * never leave a partial day in a difference.
     */
    private static long startOfDayMillis(final Date date) {
        return Date.UTC(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0);
    }

    public static long getTotalMemoryMb(Context context) {
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // Converts bytes to mebibytes with integer division, so any remainder is dropped.
        return memInfo.totalMem / 1048576;
    }

    public static int daysBetween(final Date start, final Date end) {
        // Gives signed whole days, negative when end is before start: March 1 to March 3 is 2 ×
        // 86,400,000 ms / 86,400,000 = 2.
        return (int) ((startOfDayMillis(end) - startOfDayMillis(start)) / (24 * 60 * 60 * 1000));
    }

    /**
     * With the fixed code "zh" the language resolves to "zh", so this returns the zh title; an
     * unlisted code would fall to the default title.
     */
    public static int getSplashTitleRes() {
        final String appLanguageName = TextUtils.isEmpty("zh") ? "" : new Locale("zh")
                .getLanguage();
        switch (appLanguageName) {
            case "de":
                return R.string.tv_splash_primary_title_de;
            case "en":
                return R.string.tv_splash_primary_title_en;
            case "zh":
                return R.string.tv_splash_primary_title_zh;
            case "es":
                return R.string.tv_splash_primary_title_es;
            case "pt":
                return R.string.tv_splash_primary_title_pt;
            case "ru":
                return R.string.tv_splash_primary_title_ru;
            case "fr":
                return R.string.tv_splash_primary_title_fr;
            case "it":
                return R.string.tv_splash_primary_title_it;
            default:
                return R.string.tv_splash_primary_title_milerio;
        }
    }


    /**
     * Runs the getprop command and returns its first output line; an IOException gives null. Once
     * exec has succeeded, the reader is closed and the process destroyed in finally.
     */
    @Nullable
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    /**
     * The six listed languages get text_color; null and every other code get white.
     */
    public static int getLanguageTextColor(Context context, String language) {
        if(language == null) {
            return ContextCompat.getColor(context, R.color.white);
        }
        switch (language) {
            case "de":
            case "it":
            case "zh":
            case "ru":
            case "pt":
            case "es":
                return ContextCompat.getColor(context, R.color.text_color);
        }
        return ContextCompat.getColor(context, R.color.white);
    }

    /**
     * Returns an absolute day count, so the argument order does not matter.
     */
    public static int daysDistance(Date data1, Date data2) {
        return Math.abs(daysBetween(data1, data2));
    }

    public static void hideKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager manager
                    = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null view does nothing; the window token ties the request to the view's window.
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // Counts only activities that accept the default category; any match means the intent can
        // be started.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static boolean isBlank(String str) {
        // Strings made only of whitespace count as blank.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER.equalsIgnoreCase("Huawei");
    }

    /**
     * Uses the display rotation: 90 and 270 degrees count as landscape, 0 and 180 do not, and any
     * other value throws.
     */
    public static boolean isLandscape(Activity activity) {
        int rotation = activity.getWindowManager()
                .getDefaultDisplay()
                .getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                return false;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                return true;
            default:
                throw new IllegalArgumentException("Incorrect rotation value " + rotation);
        }
    }
}
