/*
 * Wires every placed add-flashcard widget so that a tap launches the shortcut activity, which
 * decides how to open the editor.
 */
package pl.milerio.view.flashcards.add.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import china.vocabulary.learning.flashcards.app.R;

public class AddFlashcardWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Intent intent = new Intent(context, AddFlashcardShortcutActivity.class);
        // FLAG_IMMUTABLE exists only from API 23 (M), so older devices pass no flags.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // Request code 0 and the same intent give every widget one shared PendingIntent, and one
        // RemoteViews is applied to all ids in a single call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_add_flashcard);
        views.setOnClickPendingIntent(R.id.llWidgetAddFlashcard, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
