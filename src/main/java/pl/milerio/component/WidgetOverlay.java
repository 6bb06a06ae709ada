/*
 * A RelativeLayout subclass with only a protected constructor.
 */
package pl.milerio.component;

import android.widget.RelativeLayout;

public class WidgetOverlay extends RelativeLayout {
    protected WidgetOverlay() {
        super(null);
    }
}
