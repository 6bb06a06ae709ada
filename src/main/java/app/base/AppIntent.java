/*
 * Abstract Intent base whose constructor only passes the context and target class up to Intent.
 */
package app.base;

import android.content.Context;
import android.content.Intent;

public abstract class AppIntent extends Intent {
    public AppIntent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
    }
}
