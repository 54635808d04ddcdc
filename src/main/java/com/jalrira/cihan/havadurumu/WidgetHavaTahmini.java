/*
 * Drives the forecast widget. onUpdate and the refresh-button broadcast both lead into
 * updateWidgets, which handles every placed instance: it applies the saved background
 * transparency, wires the refresh button and launch taps, and calls refreshWidget. refreshWidget
 * reads the last location from the "MainActivity" preferences. loadWeather then either shows a
 * missing-city warning, or disables the button, shows a loading message and starts
 * Widget4x2DataBroadReceiver.WeatherLoadTask with that instance's views. The refresh button's
 * action carries the widget id, so onReceive can tell which instance was pressed; onDisabled
 * cancels the alarm.
 */
package com.jalrira.cihan.havadurumu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

public class WidgetHavaTahmini extends AppWidgetProvider {

    /**
     * The widget id is appended to this prefix, e.g. widget 17 gets the action
     * "WidgetHtGuncelleBtn17".
     */
    public static String updateAction = "WidgetHtGuncelleBtn"; // action prefix of the refresh button broadcast
    /**
     * Passed on to WeatherLoadTask. It is true for the no-argument constructor the system uses,
     * and other callers can choose it through the second constructor.
     */
    private boolean refreshData = true;

    public WidgetHavaTahmini() {
    }
    public WidgetHavaTahmini(boolean refreshData) {
        this.refreshData = refreshData;
    }


    /**
     * cancel matches pending intents by intent equality, so this removes an alarm set with an
     * equal broadcast intent to Widget4x2DataBroadReceiver and request code 0.
     */
    private static void cancelAlarm(Context context) {
        try {

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, Widget4x2DataBroadReceiver.class);
            if (manager != null) {
                manager.cancel(PendingIntent.getBroadcast(context,
                        0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT));
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void loadWeather(String sehir, String zmwKodu, Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views, boolean force) {
        // Both the city name and the location code must be non-empty; otherwise no task starts,
        // and the button stays enabled so the user can retry.
        if (sehir != null && !sehir.isEmpty() && zmwKodu != null && !zmwKodu.isEmpty()) {
            views.setBoolean(R.id.widget_ht_yenile_btn, "setEnabled", false);
            views.setTextColor(R.id.widget_ht_text_bilgi, Color.GREEN); //set text color to yeşil, due to updating.
            views.setTextViewText(R.id.widget_ht_text_bilgi, context.getString(R.string.mtn_widget_4x2_veriler_yukleniyor));

            // The task receives the same RemoteViews and widget id, so its result is applied to
            // this instance. force is passed as false from refreshWidget.
            Widget4x2DataBroadReceiver.WeatherLoadTask weatherLoadTask = new Widget4x2DataBroadReceiver.WeatherLoadTask(
                    context, views, appWidgetManager, appWidgetId, sehir, zmwKodu, force, refreshData);

            weatherLoadTask.execute();
        } else {
            views.setBoolean(R.id.widget_ht_yenile_btn, "setEnabled", true);
            views.setTextColor(R.id.widget_ht_text_bilgi, ContextCompat.getColor(context, R.color.uyari_sari));// text color

            String sonDurum = context.getString(R.string.mtn_widget_4x2_sehir_bilgisi_eksik);

            views.setTextViewText(R.id.widget_ht_text_bilgi, sonDurum);
        }
    }

    public void updateWidgets(Context context) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // The component uses the runtime class name, so only instances of this provider are
        // listed.
        int[] allWidgetIDs = appWidgetManager.getAppWidgetIds(
                new ComponentName(context.getPackageName(), getClass().getName()));

        for (int widgetID : allWidgetIDs) {
            try {
                RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.widget_hava_tahmini);
                SharedPreferences ayarlar = context.getSharedPreferences(
                        "Ayarlar", Context.MODE_PRIVATE); // ayarlar sharedpreferences dosyası
                // The slider value is a percentage turned into an alpha from 0 to 255 with integer
                // division: the default 80 gives 80*255/100 = 204.
                int seffaflik = ayarlar.getInt("widget4x2_seffaf_seekbar", 80) * 255 / 100; // saydamlık ayarı
                views.setInt(R.id.w_4x2, "setBackgroundColor", Color.argb(seffaflik, 10, 10, 10));
                views.setInt(R.id.widget_ht_ayrici2, "setBackgroundColor", Color.argb(seffaflik, 172, 172, 172));

                /*
                    set up all redirecting listeners for widget
                 */
                // listener for update
                Intent intentButonClick = new Intent(context, WidgetHavaTahmini.class);
                // The per-widget action makes each PendingIntent distinct even though every one
                // uses request code 0, since the action is part of intent equality.
                intentButonClick.setAction(updateAction + widgetID);
                views.setOnClickPendingIntent(
                        R.id.widget_ht_yenile_btn,
                        PendingIntent.getBroadcast(context, 0, intentButonClick, PendingIntent.FLAG_UPDATE_CURRENT));
                // RemoteViews collects its actions, so each later updateAppWidget call resends
                // these settings along with the newer ones.
                appWidgetManager.updateAppWidget(widgetID, views);


                // listener for opening activity

                Intent launchIntent = new Intent(Intent .ACTION_MAIN, null);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                String targetPackageName = context.getPackageName();
                String targetClass = targetPackageName + ".SplashActivity";
                launchIntent.setComponent(new ComponentName(targetPackageName, targetClass));
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pend = PendingIntent.getActivity(context, 0, launchIntent, 0);


                views.setOnClickPendingIntent(R.id.widget_ht_hava_icerik_layout, pend);
                views.setOnClickPendingIntent(R.id.widget_ht_footer_layout, pend);

                // Grid items get their click behaviour by filling in this template, so tapping a
                // forecast cell opens the same SplashActivity launch.
                views.setPendingIntentTemplate(R.id.widget_ht_tahmin_grid, pend);

                appWidgetManager.updateAppWidget(widgetID, views);


                // load weather for the last location

                refreshWidget(context, true, appWidgetManager, widgetID, views); //burada yol gösteren fonksiyonu çağır
                // This last push carries the disabled button and loading message that loadWeather
                // set, or the missing-city warning.
                appWidgetManager.updateAppWidget(widgetID, views);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void refreshWidget(Context context, boolean force, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views) {
        SharedPreferences sonYerAyarlari = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        // Unset keys give empty strings, which loadWeather treats as a missing city.
        String sehir = sonYerAyarlari.getString(context.getString(R.string.son_yer), "");
        String zmwKodu = sonYerAyarlari.getString(context.getString(R.string.son_yer_zmw), "");

        loadWeather(sehir, zmwKodu, context, appWidgetManager, appWidgetId, views, false); //force isnt useful for now
    }

    @Override
    public void onDisabled(Context context) {
        // onDisabled runs when the last instance of this widget is removed, so the alarm is
        // cancelled only once no widget needs it.
        cancelAlarm(context);
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts, such as an update to onUpdate,
        // before the refresh-button check below.
        super.onReceive(context, intent);

        RemoteViews remoteViews;

        if (intent == null) {
            return;
        }
        String actionIntent = intent.getAction();


        if (actionIntent.startsWith(updateAction)) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_hava_tahmini); // get layout from id here
            String sehir = "", zmwKodu = "";
            SharedPreferences sonYerAyarlari = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
            sehir = sonYerAyarlari.getString(context.getString(R.string.son_yer), ""); //get last location
            zmwKodu = sonYerAyarlari.getString(context.getString(R.string.son_yer_zmw), "");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            int widgetId = 0;


            try {
                // The action's suffix is the widget id, e.g. "WidgetHtGuncelleBtn17" gives 17. A
                // suffix that is not a number leaves widgetId at 0.
                widgetId = Integer.parseInt(actionIntent.substring(updateAction.length()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


            // The status view is built from the same preferences refreshWidget reads, so it agrees
            // with what loadWeather will do.
            if (sehir == null || sehir.isEmpty() || zmwKodu == null || zmwKodu.isEmpty()) {
                remoteViews.setTextColor(R.id.widget_ht_text_bilgi, ContextCompat.getColor(context, R.color.uyari_sari));

                remoteViews.setTextViewText(R.id.widget_ht_text_bilgi, context.getString(R.string.mtn_widget_4x2_sehir_bilgisi_eksik));


            } else {
                remoteViews.setBoolean(R.id.widget_ht_yenile_btn, "setEnabled", false);// disable btn click
                remoteViews.setTextColor(R.id.widget_ht_text_bilgi, Color.GREEN); //set text color to yeşil, due to updating.
                remoteViews.setTextViewText(R.id.widget_ht_text_bilgi, context.getString(R.string.mtn_widget_4x2_guncelleniyor));
            }


            // Refreshes every instance, not only the one clicked, and starts a load for each of
            // them.
            updateWidgets(context); //ui elementlerini yukle

            // The status view for the clicked widget is pushed after updateWidgets has run, as a
            // partial update that keeps the background and click handlers.
            appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The given ids are not used; updateWidgets fetches every instance id itself.
        updateWidgets(context);
    }

}
