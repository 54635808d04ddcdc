/*
 * Keeps an app widget's weather view fresh by rescheduling itself. Any broadcast to the receiver
 * hands off to WidgetHavaTahmini.updateWidgets. The nested WeatherLoadTask fills a forecast cache
 * in the background, holding a wake lock while it runs. Then, on the main thread, it reads the
 * cached items back into the widget's RemoteViews and pushes them to AppWidgetManager. Last, it
 * sets an alarm that sends the next broadcast to this same receiver: 6 hours later after a good
 * draw, or 10 minutes later when the cache held nothing.
 */
package com.jalrira.cihan.havadurumu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Widget4x2DataBroadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The intent is not read, so every broadcast leads to the same single call, whatever its
        // action or extras.
        new WidgetHavaTahmini().updateWidgets(context);
    }

    /**
     * One instance serves one widget update, because it carries that widget's RemoteViews and id
     * from construction to onPostExecute. An AsyncTask can be executed only once, so each refresh
     * needs a new task.
     */
    public static class WeatherLoadTask extends AsyncTask<String, String, String> {
        RemoteViews views;
        AppWidgetManager appWidgetManager;
        String lastLocation;
        String cityName;
        Context context;
        int appWidgetId;
        WeatherDatabase weatherDb;
        boolean isCurrentLocation;
        /**
         * When false, doInBackground skips resolving the city list and caching a forecast and only
         * marks the location updated. The views are still rebuilt from whatever the cache already
         * holds.
         */
        boolean refreshData = false;

        public WeatherLoadTask(Context context, RemoteViews views, AppWidgetManager appWidgetManager,
                               int appWidgetId, String cityName, String lastLocation,
                               boolean isCurrentLocation, boolean refreshData) {
            super();
            this.lastLocation = lastLocation;
            this.cityName = cityName;
            this.views = views;
            this.context = context;
            this.appWidgetManager = appWidgetManager;
            this.appWidgetId = appWidgetId;
            this.isCurrentLocation = isCurrentLocation;
            this.refreshData = refreshData;

            // If the database cannot be opened, weatherDb stays null. doInBackground then skips
            // the city-list step but still caches the forecast record.
            try {
                weatherDb = new WeatherDatabase(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // With neither a location string nor a city name there is nothing to look up. This
            // early return also skips the wake lock, and onPostExecute still runs and draws from
            // the cache.
            if (lastLocation == null && cityName == null)
                return null;

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may be off, so caching
            // started by an alarm can finish. It is released after markUpdated below.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "widget4x2:calisdurma");
            wakeLock.acquire();

            if (refreshData) {

                WeatherCache weatherCache = new WeatherCache();
                ForecastRecord currentRecord = null;

                if (weatherDb != null) {
                    // The city list is found in up to three steps: the in-memory cache, then the
                    // database, then CityListLoader. Only a non-empty loader result is written
                    // back, and it replaces the stored cities with 1-based ids, so [A, B] is saved
                    // as (1, A) and (2, B).
                    List<String> cityList = WeatherCache.getCities();
                    if (cityList == null || cityList.size() <= 0) {
                        cityList = weatherDb.getStoredCities();
                        if (cityList == null || cityList.size() <= 0){
                            cityList = CityListLoader.loadCities();
                            if (cityList != null){
                                if (cityList.size() > 0){
                                    weatherDb.clearCities();
                                    WeatherCache.setCities(cityList);
                                    for (int i = 0; i < cityList.size(); i++){
                                        String cn = cityList.get(i);
                                        weatherDb.saveCity(i + 1, cn, null);
                                    }
                                }
                            }
                        }else{
                            // A list found in the database is copied into the memory cache, so the
                            // next run stops at the first check.
                            WeatherCache.setCities(cityList);
                        }
                    }

                }

                // The location string is split at its first comma. The text before the comma is
                // the first coordinate, and the text after it, minus the last character, is the
                // second: "41.0,29.05" gives "41.0" and "29.0". With no comma the substring call
                // throws, the exception is caught, and currentRecord stays null.
                if (lastLocation != null && !lastLocation.isEmpty()) {
                    try {
                        currentRecord = new ForecastRecord(cityName,
                                lastLocation.substring(0, lastLocation.indexOf(",")),
                                lastLocation.substring(lastLocation.indexOf(",") + 1, lastLocation.length() - 1),
                                "4",
                                isCurrentLocation ? "1" : "0",
                                lastLocation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The record is cached under the full location string as its key.
                    weatherCache.cacheForecast(lastLocation, currentRecord, 3);
                } else {
                    // Without a location string, the name from KarakterDegis.degis is both the
                    // record's name and the cache key, with "0" given for both coordinates.
                    String name = KarakterDegis.degis(cityName);
                    try {
                        currentRecord = new ForecastRecord(name,
                                "0",
                                "0",
                                "4",
                                isCurrentLocation ? "1" : "0",
                                lastLocation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    weatherCache.cacheForecast(name, currentRecord, 3);
                }
            }

            // This runs whether or not refreshData is set, so every pass marks the location
            // updated. A new WeatherCache is made here because the one above exists only inside
            // the if block.
            WeatherCache weatherCache = new WeatherCache();
            weatherCache.markUpdated(lastLocation, true);

            wakeLock.release();

            // The city name reaches onPostExecute as response, but it is not read there; the view
            // uses the cityName field instead.
            return this.cityName;
        }

        @Override
        protected void onPostExecute(String response) {
            boolean ok = false;

            // The views are built from WeatherCache.loadItems, not from the task's result, so a
            // run that cached nothing can still show earlier data. A null or empty list counts as
            // a failed update.
            List<Parametre> forecastItems = WeatherCache.loadItems(context);
            if (forecastItems != null && forecastItems.size() > 0) {
                // -100 marks a temperature that was not read. The feels-like row appears only when
                // both values end up above it.
                double sicaklik = -100;
                double hissedilenSicaklik = -100;
                int uvIndex = 0;

                for (int i = 0; i < forecastItems.size(); i++) {
                    Parametre item = forecastItems.get(i);
                    // Items are applied in list order, so if a parameter appears twice, the later
                    // item overwrites the view set by the earlier one.
                    switch (item.getParametre()) {
                        case sicaklik:
                            views.setTextViewText(R.id.widget_ht_text_sicaklik, item.getDeger());
                            try {
                                // The display text (getDeger) goes to the view, while the cleaned
                                // value (getTemiz_deger) is parsed for the comparison after the
                                // loop. An unparsable value leaves -100.
                                sicaklik = Double.parseDouble(item.getTemiz_deger());
                            } catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                            }
                            break;
                        case nem:
                            views.setTextViewText(R.id.widget_ht_text_nem, "% " + item.getDeger());
                            break;
                        case hissedilen_sicaklik:
                            // Feels-like is not written to any view here; it is only stored for
                            // the comparison after the loop.
                            String hsc = item.getTemiz_deger();
                            if (hsc != null && !hsc.isEmpty()) {
                                try {
                                    hissedilenSicaklik = Double.parseDouble(hsc);
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }
                            }
                            break;
                        case son_durum:
                            views.setTextViewText(R.id.widget_ht_text_son_durum, item.getDeger());
                            break;
                        case ruzgar_hizi:
                            views.setTextViewText(R.id.widget_ht_ruzgar_text, item.getDeger());
                            break;
                        case ruzgar_derecesi:
                            String deg = item.getDeger();
                            if (deg != null && !deg.isEmpty()){
                                // An unparsable degree leaves rdg at 0, so the arrow is drawn
                                // unrotated.
                                int rdg = 0;
                                try {
                                    rdg = Integer.parseInt(deg);
                                }catch (NumberFormatException ne){
                                    ne.printStackTrace();
                                }

                                // Rotated arrows are cached by degree string: "90" is drawn once,
                                // stored under ruzgar_yon2_90 and reused on later draws.
                                Bitmap ruzgaricon = MainActivity.getBitmapFromMemCache("ruzgar_yon2_" + item.getDeger());
                                if (ruzgaricon != null)
                                    views.setImageViewBitmap(R.id.widget_ht_ruzgar_yon_icon, ruzgaricon);
                                else {
                                    Bitmap ric = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ruzgar_yon2);
                                    // Drawing into a new bitmap of the same size, rotated about
                                    // its center, turns the arrow in place. Corners that turn past
                                    // the edges are clipped instead of enlarging the image.
                                    Bitmap rotatedBitmap = Bitmap.createBitmap(ric.getWidth(), ric.getHeight(), Bitmap.Config.ARGB_8888);

                                    Canvas canvas = new Canvas(rotatedBitmap);
                                    canvas.rotate(rdg, ric.getWidth() / 2, ric.getHeight() / 2);
                                    canvas.drawBitmap(ric, 0, 0, null);
                                    views.setImageViewBitmap(R.id.widget_ht_ruzgar_yon_icon, rotatedBitmap);
                                    MainActivity.addBitmapToMemoryCache("ruzgar_yon2_" + item.getDeger(), rotatedBitmap);
                                }
                            }
                            break;
                        case icon:
                            String iconName = item.getDeger();
                            if (iconName != null && !iconName.isEmpty()){
                                // The icon name is looked up as a mipmap in the app's own package;
                                // getIdentifier returns 0 for a name it does not know.
                                int iconId = context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
                                views.setImageViewResource(R.id.widget_ht_anlik_icon_resim, iconId);
                            }
                            break;
                        case uv_index:
                            String suvi = item.getTemiz_deger();
                            if (suvi != null && !suvi.isEmpty()){
                                try {
                                    uvIndex = Integer.parseInt(suvi);
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }

                                String sUvIndex = null;
                                // The bands run from high to low: 10 up to
                                // Sabitler.getMax_uv_index(), then 7–9, 5–6, 3–4 and 1–2. Each
                                // shows its label followed by the index over the maximum, such as
                                // "8/" plus the maximum. An index of 0 or less hides the view and
                                // sets its text to null.
                                if (uvIndex <= Sabitler.getMax_uv_index() && uvIndex >= 10) {
                                    views.setViewVisibility(R.id.widget_ht_text_uv_index, View.VISIBLE);
                                    sUvIndex = context.getString(R.string.mtn_widget_4x3_UV_tehlikeli) + " " + uvIndex + "/" + Sabitler.getMax_uv_index();
                                } else if (uvIndex < 10 && uvIndex >= 7) {
                                    views.setViewVisibility(R.id.widget_ht_text_uv_index, View.VISIBLE);
                                    sUvIndex = context.getString(R.string.mtn_widget_4x3_UV_yuksek) + " " + uvIndex + "/" + Sabitler.getMax_uv_index();
                                } else if (uvIndex < 7 && uvIndex >= 5) {
                                    views.setViewVisibility(R.id.widget_ht_text_uv_index, View.VISIBLE);
                                    sUvIndex = context.getString(R.string.mtn_widget_4x3_UV_Orta) + " " + uvIndex + "/" + Sabitler.getMax_uv_index();
                                } else if (uvIndex < 5 && uvIndex >= 3) {
                                    views.setViewVisibility(R.id.widget_ht_text_uv_index, View.VISIBLE);
                                    sUvIndex = context.getString(R.string.mtn_widget_4x3_UV_Dusuk) + " " + uvIndex + "/" + Sabitler.getMax_uv_index();
                                } else if (uvIndex < 3 && uvIndex >= 1) {
                                    views.setViewVisibility(R.id.widget_ht_text_uv_index, View.VISIBLE);
                                    sUvIndex = context.getString(R.string.mtn_widget_4x3_UV_Zararsiz) + " " + uvIndex + "/" + Sabitler.getMax_uv_index();
                                } else if (uvIndex <= 0) {
                                    views.setViewVisibility(R.id.widget_ht_text_uv_index, View.GONE);
                                }
                                views.setTextViewText(R.id.widget_ht_text_uv_index, sUvIndex);
                            }
                            break;
                    }
                }

                // Math.abs(...) > 0 means the two values differ, so equal values hide the row just
                // as missing ones do. For example, 20 and 17.2 shows ceil(17.2) = 18 with the min
                // icon and a blue divider, because the actual temperature is higher.
                if (sicaklik > -100 && hissedilenSicaklik > -100 && Math.abs(sicaklik - hissedilenSicaklik) > 0) {
                    views.setViewVisibility(R.id.widget_ht_text_hissedilen, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_ht_hissedilen_icon_resim, View.VISIBLE);
                    String text = context.getString(R.string.mtn_widget_4x2_hissedilen) +
                            ": " + (int) Math.ceil(hissedilenSicaklik) + " " +
                            UnitFormatter.format(UnitFormatter.UnitType.sicaklik, UnitFormatter.getUnit(), context);
                    views.setTextViewText(R.id.widget_ht_text_hissedilen, text);
                    if (hissedilenSicaklik > sicaklik) {
                        // Each icon comes from MainActivity's memory cache if it is there,
                        // otherwise it is decoded from resources; the decoded icon is not added to
                        // the cache here.
                        Bitmap iconBitmap = MainActivity.getBitmapFromMemCache("sicak_max");
                        if (iconBitmap == null)
                            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sicak_max);
                        views.setImageViewBitmap(R.id.widget_ht_hissedilen_icon_resim, iconBitmap);
                        views.setInt(R.id.widget_ht_ayrici1, "setBackgroundColor", Color.RED);
                    } else if (sicaklik > hissedilenSicaklik) {
                        Bitmap iconBitmap = MainActivity.getBitmapFromMemCache("sicak_min");
                        if (iconBitmap == null)
                            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sicak_min);
                        views.setImageViewBitmap(R.id.widget_ht_hissedilen_icon_resim, iconBitmap);
                        views.setInt(R.id.widget_ht_ayrici1, "setBackgroundColor", Color.BLUE);
                    }
                } else {
                    views.setViewVisibility(R.id.widget_ht_text_hissedilen, View.GONE);
                    views.setViewVisibility(R.id.widget_ht_hissedilen_icon_resim, View.GONE);
                    views.setInt(R.id.widget_ht_ayrici1, "setBackgroundColor", ContextCompat.getColor(context, R.color.ayirici1));
                }

                // The time of this draw, formatted as HH:mm:ss (for example 14:05:09), is shown in
                // gray as the last-update note.
                Calendar cal = Calendar.getInstance();
                DateFormat df = new SimpleDateFormat("HH:mm:ss");
                String sGuncelleme = context.getString(R.string.mtn_widget_4x2_son_guncelleme) + ": " + df.format(cal.getTime());
                views.setTextColor(R.id.widget_ht_text_bilgi, ContextCompat.getColor(context, R.color.acik2_gri));
                views.setTextViewText(R.id.widget_ht_text_bilgi, sGuncelleme);
                views.setTextViewText(R.id.widget_ht_text_yer, cityName);
                views.setViewVisibility(R.id.widget_ht_termometre_icon, View.VISIBLE);
                views.setViewVisibility(R.id.widget_ht_nem_icon, View.VISIBLE);

                // Widget4x3TahminGridAdapter feeds the forecast grid and receives this widget's
                // id. Setting the intent's data to its own URI makes intents for different ids
                // unequal, so the system does not share one adapter among all widgets.
                Intent adapterIntent = new Intent(context, Widget4x3TahminGridAdapter.class);
                adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                try {
                    adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The form of setRemoteAdapter without a widget id needs API 14; older releases
                // use the form that takes the widget id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    views.setRemoteAdapter(R.id.widget_ht_tahmin_grid, adapterIntent);
                } else {
                    views.setRemoteAdapter(appWidgetId, R.id.widget_ht_tahmin_grid, adapterIntent);
                }

                ok = true;
            } else {
                views.setTextColor(R.id.widget_ht_text_bilgi, ContextCompat.getColor(context, R.color.uyari_sari));
                views.setTextViewText(R.id.widget_ht_text_bilgi, context.getString(R.string.mtn_widget_4x2_guncelleme_hata));
            }

            // The refresh button is enabled on both the success and the failure path.
            views.setBoolean(R.id.widget_ht_yenile_btn, "setEnabled", true);

            // This pushes a full update with every view change this task's RemoteViews has
            // collected.
            appWidgetManager.updateAppWidget(appWidgetId, views);

            // The delay is in seconds: 3600 * 6 = 21600 (6 hours) after a good draw, 60 * 10 = 600
            // (10 minutes) after a failure. It is multiplied by 1000 below to get milliseconds.
            int updateDuration;
            if (ok){
                updateDuration = 3600 * 6; // 6 saat
            }else {
                updateDuration = 60 * 10; // 10 dakika
            }

            // Request code 0 with an action-less intent to this receiver maps every task to the
            // same PendingIntent. Cancelling and then setting it therefore leaves only one pending
            // alarm for this receiver.
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, Widget4x2DataBroadReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pi);
            Calendar cal = Calendar.getInstance();
            // setExactAndAllowWhileIdle (API 23) also fires during Doze. API 19–22 use setExact
            // because set may be batched there, and older versions use set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + updateDuration * 1000, pi);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + updateDuration * 1000, pi);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + updateDuration * 1000, pi);
                }
            }

        }
    }
}
