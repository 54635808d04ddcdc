package com.jalrira.cihan.havadurumu;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's partial widget update, which Robolectric's AppWidgetManager leaves out: the
 * given views' actions are applied to the widget's view as it stands. Set in robolectric.properties.
 */
@Implements(AppWidgetManager.class)
public class KismiGuncellemeShadow extends ShadowAppWidgetManager {
    @Implementation
    protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
        View view = getViewFor(appWidgetId);
        if (view != null)
            views.reapply(RuntimeEnvironment.getApplication(), view);
    }
}
