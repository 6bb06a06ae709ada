package app.helpers;

import android.content.res.Resources;

/**
 * Resources that forward to the ones they wrap; given to Android 8.0 only.
 */
public class WrappedResources extends Resources {

    public WrappedResources(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
    }
}
