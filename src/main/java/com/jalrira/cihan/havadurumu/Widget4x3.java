/*
 * Runs a 4x3 home-screen widget that combines a clock, the date and weather. refreshWidgets draws
 * each instance: it applies the transparency chosen in settings and wires the click targets. The
 * refresh button's action carries the widget id, the content opens SplashActivity, and the clock
 * opens the alarms screen. It then reads the last saved location and starts a Widget4x3UpdateTask,
 * which fills in the weather later. A separate repeating alarm to AlarmManagerBroadcastReceiver
 * keeps the clock current, and removing the last widget cancels both alarms.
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
import android.os.Build;
import android.provider.AlarmClock;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Widget4x3 extends AppWidgetProvider {
    public Widget4x3(){
        super();
    }

    /**
     * Lets a caller build a provider whose update task skips caching new forecast data; the
     * no-argument constructor leaves refreshData true.
     */
    public Widget4x3(boolean refreshData){
        super();
        this.refreshData = refreshData;
    }
	
	/**
	 * A refresh broadcast's action is this prefix followed by the widget id, e.g.
	 * "Widget4x3GuncelleBtn12" for widget 12; onReceive parses the id back out.
	 */
	public static  String refreshAction = "Widget4x3GuncelleBtn";

    private boolean refreshData = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // super passes standard widget broadcasts on to onUpdate, onDisabled and the other
        // callbacks before the refresh action is checked.
        super.onReceive(context, intent);
        if (intent != null) {
            String action = intent.getAction();
            if (action.startsWith(refreshAction)) {

                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget4x3);

                SharedPreferences sharedpreferences = context.getSharedPreferences( "MainActivity", Context.MODE_PRIVATE);
                String yer = sharedpreferences.getString(context.getString(R.string.son_yer), "");
                String yerzmw = sharedpreferences.getString(context.getString(R.string.son_yer_zmw), "");

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // The text after the prefix is the widget id; if it is not a number, widgetId
                // stays 0.
                String sWidgetId = action.substring(refreshAction.length(), action.length());
                int widgetId = 0;
                try {
                    widgetId = Integer.parseInt(sWidgetId);
                }catch (NumberFormatException nfe){
                    nfe.printStackTrace();
                }

                int mesaj;
                // Both saved values must be non-empty. Otherwise a yellow missing-city message is
                // shown and the button state is left unchanged.
                if (yer != null && !yer.isEmpty() && yerzmw != null && !yerzmw.isEmpty() ) {
                    remoteViews.setBoolean(R.id.widget4x3_yenile_btn, "setEnabled", false);
                    remoteViews.setTextColor(R.id.widget4x3_text_bilgi, Color.GREEN);
                    mesaj = R.string.mtn_widget_4x3_veriler_yukleniyor;
                } else {
                    remoteViews.setTextColor(R.id.widget4x3_text_bilgi, ContextCompat.getColor(context, R.color.uyari_sari));
                    mesaj = R.string.mtn_widget_4x3_sehir_bilgisi_eksik;
                }
                remoteViews.setTextViewText(R.id.widget4x3_text_bilgi, context.getString(mesaj));
                // refreshWidgets rebuilds and reloads every instance of this provider. The partial
                // update after it applies only the button state and message, and only to the
                // tapped widget.
                refreshWidgets(context);
                appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
            }
        }
    }
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Before API 17 the minute alarm for the clock is rescheduled on every update; from API 17
        // on, onUpdate does not schedule it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            scheduleAlarms(context);
        refreshWidgets(context);
	}
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}
	
	@Override
	public void onDisabled(Context context) {
        // Runs when the last instance is removed and cancels both the clock alarm and the data
        // alarm.
        cancelAlarms(context);
		super.onDisabled(context);
	}

    /**
     * Each alarm is cancelled in its own try block, so a failure with one does not stop the other.
     * Each PendingIntent is rebuilt with request code 0 and the same target class used when the
     * alarm was set.
     */
    private static void cancelAlarms(Context _context){

        try {
            AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(_context, AlarmManagerBroadcastReceiver.class);

            if (alarmManager != null) {
                PendingIntent pIntent = PendingIntent.getBroadcast(_context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.cancel(pIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(_context, Widget4x3DataBroadReceiver.class);

            if (alarmManager != null) {
                PendingIntent pIntent = PendingIntent.getBroadcast(_context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.cancel(pIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void scheduleAlarms(Context _context){
        // Cancelling first means that repeated calls still leave only one repeating alarm.
        cancelAlarms(_context);

        try {
            AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(_context, AlarmManagerBroadcastReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Draws the clock right away, so it is correct before the first alarm fires.
            updateDateTime(_context);
            Calendar c = Calendar.getInstance();
            // Aligns the first firing with the next minute: at 12:00:42 saniyeKadar is 18, giving
            // 12:01:00. It then repeats every minute.
            int saniyeKadar = 60 - c.get(Calendar.SECOND);
            // The first firing lands on the next whole minute: at 12:00:42, saniyeKadar is 18,
            // which gives 12:01:00. After that it repeats every minute.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + saniyeKadar * DateUtils.SECOND_IN_MILLIS, DateUtils.MINUTE_IN_MILLIS, pendingIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
	
	/**
	 * Writes the day, full month name, year and weekday in the default locale, plus the time as
	 * HH:mm. It uses a partial update, so only the date and time views change and the rest of the
	 * widget stays as it is.
	 */
	public static void updateDateTime(Context context){

        // The time is read once before the loop, so every widget shows the same instant.
        Calendar now = Calendar.getInstance();
		try{
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName( context, Widget4x3.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

            for (int widgetId : appWidgetIds) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName( ),R.layout.widget4x3 );
                //current date
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMMM yyyy EEEE", Locale.getDefault());
                Date currentDate = now.getTime();
                String dateToDisplay = simpleDateFormat.format(currentDate);
                remoteViews.setTextViewText(R.id.widget4x3_tarih_text,  dateToDisplay);
                // current time
                SimpleDateFormat simpleHourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String hourToDisplay = simpleHourFormat.format(currentDate);
                remoteViews.setTextViewText(R.id.widget4x3_saat_text,  hourToDisplay);
                //update widget: only date and time, the rest of the widget stays
                appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
            }


		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts an update task only when both location values are present. The loading message and
	 * the disabled button are set on remoteViews, so the caller must push them with
	 * updateAppWidget; the task later fills the same views object.
	 */
	private void loadWeather(String yer, String zmw, Context context, AppWidgetManager appWidgetManager, int widgetId, RemoteViews remoteViews, boolean isCurrentLocation) {
		int mesaj;
		if (yer != null && !yer.isEmpty() && zmw != null && !zmw.isEmpty()) {
			
			remoteViews.setBoolean(R.id.widget4x3_yenile_btn, "setEnabled", false);
            remoteViews.setTextColor(R.id.widget4x3_text_bilgi, Color.GREEN);
			mesaj = R.string.mtn_widget_4x3_veriler_yukleniyor;

            // The task gets this provider's refreshData field, which is true unless the boolean
            // constructor set it otherwise.
            Widget4x3DataBroadReceiver.Widget4x3UpdateTask asyncLoadTask = new Widget4x3DataBroadReceiver.Widget4x3UpdateTask(context, remoteViews,  appWidgetManager, widgetId, yer, zmw, isCurrentLocation, refreshData);
            asyncLoadTask.execute();
		} else{
			
			mesaj = R.string.mtn_widget_4x3_sehir_bilgisi_eksik;
			// The button stays enabled so the user can tap it again once a city has been saved.
			remoteViews.setBoolean(R.id.widget4x3_yenile_btn, "setEnabled", true);
            remoteViews.setTextColor(R.id.widget4x3_text_bilgi, ContextCompat.getColor(context, R.color.uyari_sari));
		}
		remoteViews.setTextViewText(R.id.widget4x3_text_bilgi, context.getString(mesaj));
		
	}
	
	@SuppressWarnings("deprecation")
	public void refreshWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance( context);
		// getClass() ties the lookup to the runtime class, so the ids returned are those of that
		// class's widgets.
		ComponentName thisWidget = new ComponentName( context.getPackageName( ), getClass().getName() );
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		
		for (int widgetId : appWidgetIds) {
			
			try {
				
				RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget4x3);
                SharedPreferences settings = context.getSharedPreferences("Ayarlar", Context.MODE_PRIVATE);
                // The setting is treated as a percent (default 80) and scaled to an alpha value:
                // 80 * 255 / 100 = 204 with integer division. The same alpha applies to the
                // background and both dividers.
                int seffaflikVal = settings.getInt("widget4x3_seffaf_seekbar", 80);
                int seffaflik = seffaflikVal * 255 / 100;

                remoteViews.setInt(R.id.w_4x3, "setBackgroundColor", Color.argb(seffaflik, 10, 10, 10));
                remoteViews.setInt(R.id.widget4x3_ust_ayrici, "setBackgroundColor", Color.argb(seffaflik, 215, 215, 215));
                remoteViews.setInt(R.id.widget4x3_ayrici2, "setBackgroundColor", Color.argb(seffaflik, 172, 172, 172));

				Intent refreshIntent = new Intent(context, Widget4x3.class);
				refreshIntent.setAction(refreshAction + widgetId);
				// Every widget uses request code 0, so the action, which differs per widget id, is
				// what keeps each PendingIntent separate; different extras alone would not.
				PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.widget4x3_yenile_btn, refreshPendingIntent);
				// This first push puts the background and the refresh button in place before the
				// other click targets are added.
				appWidgetManager.updateAppWidget(widgetId, remoteViews);

                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                final String packageName = context.getPackageName();
                // Targets SplashActivity by a class name built from the package name.
                final ComponentName componentName = new ComponentName(packageName, packageName + ".SplashActivity");
                intent.setComponent(componentName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
                remoteViews.setOnClickPendingIntent(R.id.widget4x3_hava_icerik_layout, pi);
                remoteViews.setOnClickPendingIntent(R.id.widget4x3_footer_layout, pi);

                // The same launch intent is the template for grid item clicks, so tapping a
                // forecast cell also opens the app.
                remoteViews.setPendingIntentTemplate(R.id.widget4x3_tahmin_grid, pi);

                Intent alarmIntent;
                // API 19 and later opens the alarm list; older versions send SET_ALARM.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    alarmIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                else{
                    alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
                }

                alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Both the time and the date open the alarm screen.
                PendingIntent alarmPendingIntent = PendingIntent.getActivity(context, 0, alarmIntent, 0);
                remoteViews.setOnClickPendingIntent(R.id.widget4x3_saat_text,  alarmPendingIntent);
                remoteViews.setOnClickPendingIntent(R.id.widget4x3_tarih_text, alarmPendingIntent);

				appWidgetManager.updateAppWidget(widgetId, remoteViews);

                // This adds the loading state and starts the task; the update that follows pushes
                // that state to the widget.
                loadSavedLocation(context, true, appWidgetManager, widgetId, remoteViews);
				
				appWidgetManager.updateAppWidget(widgetId, remoteViews);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the last location and its zmw value from the MainActivity preferences, with an empty
	 * string when unset. It always passes false as isCurrentLocation.
	 */
	public void loadSavedLocation(Context context, boolean refreshData, AppWidgetManager appWidgetManager, int widgetId, RemoteViews remoteViews) {
		//sharedpreferences
		SharedPreferences sharedpreferences = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
		String yer = sharedpreferences.getString(context.getString(R.string.son_yer), "");
		String yerzmw = sharedpreferences.getString(context.getString(R.string.son_yer_zmw), "");

		loadWeather(yer, yerzmw, context, appWidgetManager, widgetId, remoteViews, false);
	}
    
}
