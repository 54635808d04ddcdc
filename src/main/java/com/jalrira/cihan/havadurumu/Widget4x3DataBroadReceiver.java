/*
 * Refreshes the 4x3 weather widget and keeps it refreshing on a timer. onReceive passes each
 * broadcast on to Widget4x3.refreshWidgets, and Widget4x3UpdateTask does the work for one widget
 * instance. doInBackground runs under a partial wake lock: when refreshData is set it makes sure
 * WeatherCache has a city list, builds a ForecastRecord for the location and caches it, then marks
 * the location updated. onPostExecute runs on the main thread and reads the cached parameter list
 * back into the RemoteViews. It attaches the forecast grid service, pushes the update and
 * schedules the next alarm back to this receiver. WeatherCache, WeatherDatabase and MainActivity's
 * bitmap memory cache are the state these steps share.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

//the purpose of this class is to pull json weather data from service every 6 hours, and then update widget with this data.
// this class provides data update services to widget.
public class Widget4x3DataBroadReceiver extends BroadcastReceiver {

    /**
     * Each broadcast creates a new Widget4x3 and calls its refreshWidgets. The alarm scheduled at
     * the end of onPostExecute targets this receiver, so every alarm that fires ends up in that
     * call.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Widget4x3 widget = new Widget4x3();
        widget.refreshWidgets(context);
    }

    /**
     * Covers one refresh of one widget instance: build it with that instance's views and location,
     * then call execute. The background step only fills WeatherCache, and onPostExecute reads the
     * result back from the cache rather than from the returned value.
     */
    public static class Widget4x3UpdateTask extends AsyncTask<String, String, String> {

        String latLon, cityName;
        RemoteViews views;
        Context context;
        AppWidgetManager widgetManager;
        int appWidgetId;
        WeatherDatabase database;
        /**
         * When refreshData is false, doInBackground skips the city list and forecast steps and
         * only marks the location updated, so onPostExecute shows whatever WeatherCache already
         * holds.
         */
        boolean metricUnits, refreshData = false;

        public Widget4x3UpdateTask(Context context, RemoteViews views, AppWidgetManager appWidgetManager, int widgetId, String cityName, String latLon, boolean metricUnits, boolean refreshData) {

            this.latLon = latLon;
            this.cityName = cityName;
            this.views = views;
            this.context = context;
            this.widgetManager = appWidgetManager;
            this.appWidgetId = widgetId;
            this.metricUnits = metricUnits;
            this.refreshData = refreshData;
            // If the database cannot be opened, database stays null and the city-list fill in
            // doInBackground is skipped; the forecast fetch still runs.
            try {
                this.database = new WeatherDatabase(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            // With no location at all, the task returns before taking the wake lock and caching
            // anything; onPostExecute still runs and renders from the existing cache.
            if (latLon == null && cityName == null) {
                return null;
            }

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while an alarm-triggered refresh works
            // with the screen off; it is released at the end of this method.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "widget4x3:calisdurma");
            wakeLock.acquire();

            if (refreshData) {

                WeatherCache cache = new WeatherCache();

                //fill the cached city list from the database or the city list loader if it is empty
                if (database != null) {
                    List<String> cityList = WeatherCache.getCities();

                    // Fallback order for the city list: the in-memory cache first, then the
                    // database, then CityListLoader. Only the last source is written back to the
                    // database.
                    if (cityList == null || cityList.size() <= 0) {
                        cityList = database.getStoredCities();

                        if (cityList != null && cityList.size() > 0) {
                            WeatherCache.setCities(cityList);
                        } else {
                            cityList = CityListLoader.loadCities();
                            if (cityList != null && cityList.size() > 0) {
                                // The stored cities are replaced and saved with 1-based ids in
                                // list order, e.g. a list of 3 cities is saved as ids 1, 2 and 3.
                                database.clearCities();
                                WeatherCache.setCities(cityList);
                                int count = cityList.size();
                                for (int i = 0; i < count; i++) {
                                    String userCity = cityList.get(i);
                                    database.saveCity(i + 1, userCity, null);
                                }
                            }

                        }
                    }
                }
                ForecastRecord record = null;
                //değişken tahmin verilerini çekmek için
                if (latLon != null && !latLon.isEmpty()) {

                    try {

                        // latLon is expected as "lat,lon;", the form saved in son_yer_zmw. Text
                        // before the first comma is the latitude; the final ';' is dropped.
                        String latitude = latLon.substring(0, latLon.indexOf(","));
                        // Trace for "41.0,29.0;": the comma is at index 4 and the length is 10, so
                        // substring(5, 9) gives "29.0" without the ';'.
                        String longitude = latLon.substring(latLon.indexOf(",") + 1, latLon.length() - 1);
                        String dayCount = "5";
                        String units = metricUnits ? "1" : "0";
                        // The full latLon string, including the trailing ';', is used both as the
                        // record's city id and as the key passed to cacheForecast.
                        String cityId = latLon;

                        record = new ForecastRecord(cityName, latitude, longitude, dayCount, units, cityId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cache.cacheForecast(latLon, record, 3);

                } else {

                    // Without coordinates, the city name is converted by KarakterDegis.degis. The
                    // result is the record's first argument and the cache key, with "0" and "0"
                    // passed in place of latitude and longitude.
                    String zmwCode = KarakterDegis.degis(cityName);

                    try {
                        record = new ForecastRecord(zmwCode, "0", "0",
                                "5", metricUnits ? "1" : "0", latLon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cache.cacheForecast(zmwCode, record, 3);
                }
            }

            WeatherCache cache = new WeatherCache();
            // Runs whether or not refreshData was set, so even a display-only pass marks this
            // location as updated.
            cache.markUpdated(latLon, true);

            wakeLock.release();
            return cityName;
        }

        @Override
        protected void onPostExecute(String result) {
            //data load is completed set view for user to see.
            String sonDurum = "";
            boolean basariliVeriAlimi = false;

            // The rest of the render depends on this list: if it is null or empty, the widget
            // shows the update-error text and the retry alarm is shortened.
            List<Parametre> items = WeatherCache.loadItems(context);

            if (items != null && items.size() > 0) {

                int icindekiSayi = items.size();
                // Both values start at the sentinel -100, and a failed parse or a missing item
                // leaves them there; the felt-temperature check after the loop treats -100 as no
                // value.
                double hisDeg = -100; // his deg must be stored here due to its position. we do not know its data will retrieve before temp data or after.
                double sicaklikDeg = -100; // temp deg must be stored to compare with hisdeg
                int uvIndex = 0;

                for (int k = 0; k < icindekiSayi; k++) {
                    Parametre savedItem = items.get(k);

                    switch (savedItem.getParametre()) {
                        case son_durum:
                            this.views.setTextViewText(R.id.widget4x3_text_son_durum, savedItem.getDeger());
                            break;
                        case icon:
                            String imageName = savedItem.getDeger();
                            if (imageName != null && !imageName.isEmpty()) {
                                // getIdentifier returns 0 when no mipmap has that name, and that 0
                                // is then passed as the image resource.
                                int imageId = context.getResources().getIdentifier(imageName, "mipmap", context.getPackageName());
                                this.views.setImageViewResource(R.id.widget4x3_anlik_icon_resim, imageId);

                            }

                            break;
                        case sicaklik:
                            this.views.setTextViewText(R.id.widget4x3_text_sicaklik, savedItem.getDeger());
                            try {
                                sicaklikDeg = Double.parseDouble(savedItem.getTemiz_deger());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            break;
                        case nem:
                            this.views.setTextViewText(R.id.widget4x3_text_nem, "% " + savedItem.getDeger());
                            break;
                        case hissedilen_sicaklik:

                            String hissedilenDeger = savedItem.getTemiz_deger();
                            if (hissedilenDeger != null && !hissedilenDeger.isEmpty()) {
                                try {
                                    hisDeg = Double.parseDouble(hissedilenDeger);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                            }

                            break;
                        case ruzgar_derecesi:

                            String ruzgarDerece = savedItem.getDeger();
                            if (ruzgarDerece != null && !ruzgarDerece.isEmpty()) {
                                // If the direction text is not an integer, rotation stays 0, but
                                // the cache key below is still built from the raw text.
                                int rotation = 0;
                                try {
                                    rotation = Integer.parseInt(ruzgarDerece);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                // The key holds the direction text, e.g. "270" gives
                                // "ruzgar_yon2_270". The rotated bitmap is drawn once per
                                // direction and reused from MainActivity's memory cache
                                // afterwards.
                                String keyNew = "ruzgar_yon2_" + savedItem.getDeger();
                                Bitmap ruzgarYonBitmap = MainActivity.getBitmapFromMemCache(keyNew);

                                if (ruzgarYonBitmap != null) {
                                    this.views.setImageViewBitmap(R.id.widget4x3_ruzgar_yon_icon, ruzgarYonBitmap);
                                } else {
                                    Bitmap windDirIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ruzgar_yon2);
                                    // The rotated copy has the same size as the source icon, and
                                    // the canvas turns about the icon's centre, so the arrow stays
                                    // centred.
                                    Bitmap rotatedDirIcon = Bitmap.createBitmap(windDirIcon.getWidth(), windDirIcon.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvasDir = new Canvas(rotatedDirIcon);

                                    //Rotate the canvas on center of the initial bitmap
                                    canvasDir.rotate(rotation, windDirIcon.getWidth() / 2, windDirIcon.getHeight() / 2);
                                    canvasDir.drawBitmap(windDirIcon, 0, 0, null);

                                    this.views.setImageViewBitmap(R.id.widget4x3_ruzgar_yon_icon, rotatedDirIcon);
                                    MainActivity.addBitmapToMemoryCache(keyNew, rotatedDirIcon);
                                }
                            }

                            break;
                        case ruzgar_hizi:

                            this.views.setTextViewText(R.id.widget4x3_ruzgar_text, savedItem.getDeger());

                            break;
                    case uv_index:
                            String uvDeger = savedItem.getTemiz_deger();
                            if (uvDeger != null && !uvDeger.isEmpty()) {
                                try {
                                    uvIndex = Integer.parseInt(uvDeger);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                // UV bands, from the highest: 10 up to Sabitler.getMax_uv_index()
                                // is dangerous, 7–9 high, 5–6 moderate, 3–4 low, 1–2 harmless. For
                                // example, 8 falls in the 7–9 band and shows the "high" label
                                // followed by "8/" and the maximum.
                                if (uvIndex <= Sabitler.getMax_uv_index() && uvIndex >= 10) {
                                    this.views.setViewVisibility(R.id.widget4x3_text_uv_index, View.VISIBLE);
                                    String value = context.getString(R.string.mtn_widget_4x3_UV_tehlikeli) + " " + uvIndex + "/" + Sabitler.getMax_uv_index();
                                    this.views.setTextViewText(R.id.widget4x3_text_uv_index, value);
                                } else if (uvIndex < 10 && uvIndex >= 7) {
                                    this.views.setViewVisibility(R.id.widget4x3_text_uv_index, View.VISIBLE);
                                    String value = context.getString(R.string.mtn_widget_4x3_UV_yuksek) + " " + uvIndex + "/" + Sabitler.getMax_uv_index();
                                    this.views.setTextViewText(R.id.widget4x3_text_uv_index, value);
                                } else if (uvIndex < 7 && uvIndex >= 5) {
                                    this.views.setViewVisibility(R.id.widget4x3_text_uv_index, View.VISIBLE);
                                    String value = context.getString(R.string.mtn_widget_4x3_UV_Orta) + " " + uvIndex + "/" + Sabitler.getMax_uv_index();
                                    this.views.setTextViewText(R.id.widget4x3_text_uv_index, value);
                                } else if (uvIndex < 5 && uvIndex >= 3) {
                                    this.views.setViewVisibility(R.id.widget4x3_text_uv_index, View.VISIBLE);
                                    String value = context.getString(R.string.mtn_widget_4x3_UV_Dusuk) + " " + uvIndex + "/" + Sabitler.getMax_uv_index();
                                    this.views.setTextViewText(R.id.widget4x3_text_uv_index, value);
                                } else if (uvIndex < 3 && uvIndex >= 1) {
                                    this.views.setViewVisibility(R.id.widget4x3_text_uv_index, View.VISIBLE);
                                    String value = context.getString(R.string.mtn_widget_4x3_UV_Zararsiz) + " " + uvIndex + "/" + Sabitler.getMax_uv_index();
                                    this.views.setTextViewText(R.id.widget4x3_text_uv_index, value);
                                } else {
                                    // Reached for values at or below 0 and above
                                    // Sabitler.getMax_uv_index(). Both clear the text, but only
                                    // values at or below 0 hide the view.
                                    if (uvIndex <= 0) {
                                        this.views.setViewVisibility(R.id.widget4x3_text_uv_index, View.GONE);
                                    }
                                    this.views.setTextViewText(R.id.widget4x3_text_uv_index, null);
                                }
                            }
                            break;
                    }
                }



                //show the felt temperature only when it differs from the temperature
                if (hisDeg > -100 && sicaklikDeg > -100 && Math.abs(sicaklikDeg - hisDeg) > 0) {
                    // A felt temperature above the actual one shows the sicak_max icon on a red
                    // divider, and a lower one shows sicak_min on a blue divider. The equal case
                    // never reaches this branch.
                    this.views.setViewVisibility(R.id.widget4x3_text_hissedilen, View.VISIBLE);
                    this.views.setViewVisibility(R.id.widget4x3_hissedilen_icon_resim, View.VISIBLE);
                    // Math.ceil rounds up before the int cast, so 21.3 shows as 22 and -2.5 as -2.
                    String ifadeHisTxt = context.getString(R.string.mtn_widget_4x3_hissedilen) + ": " + (int) (Math.ceil(hisDeg)) + " "
                            + UnitFormatter.format(UnitFormatter.UnitType.sicaklik, UnitFormatter.getUnit(), context);
                    this.views.setTextViewText(R.id.widget4x3_text_hissedilen, ifadeHisTxt);
                    if (hisDeg > sicaklikDeg) {

                        // Icons are looked up under fixed keys. When decoded as a fallback they
                        // are not put back into the memory cache, unlike the wind arrow.
                        Bitmap sicakMaxBitmap = MainActivity.getBitmapFromMemCache("sicak_max");
                        if (sicakMaxBitmap == null) {
                            sicakMaxBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sicak_max);
                        }
                        this.views.setImageViewBitmap(R.id.widget4x3_hissedilen_icon_resim, sicakMaxBitmap);
                        this.views.setInt(R.id.widget4x3_ayrici1, "setBackgroundColor", Color.RED); // arka plan rengini kırmızı değiştirir.

                    } else if (sicaklikDeg > hisDeg) {

                        Bitmap sicakMinBitmap = MainActivity.getBitmapFromMemCache("sicak_min");
                        if (sicakMinBitmap == null) {
                            sicakMinBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sicak_min);
                        }
                        this.views.setImageViewBitmap(R.id.widget4x3_hissedilen_icon_resim, sicakMinBitmap);
                        this.views.setInt(R.id.widget4x3_ayrici1, "setBackgroundColor", Color.BLUE); // arka plan rengini mavi yapar.

                    }
                } else {
                    this.views.setViewVisibility(R.id.widget4x3_text_hissedilen, View.GONE);
                    this.views.setViewVisibility(R.id.widget4x3_hissedilen_icon_resim, View.GONE);
                    this.views.setInt(R.id.widget4x3_ayrici1, "setBackgroundColor", ContextCompat.getColor(context, R.color.ayirici1)); // arka plan rengini gri yapar.
                }


                Calendar clock = Calendar.getInstance();
                // 24-hour clock time in the device's default time zone. It records when this
                // render happened, not when the data was fetched.
                SimpleDateFormat saatFormati = new SimpleDateFormat("HH:mm:ss");
                String updatetext = context.getString(R.string.mtn_widget_4x3_son_guncelleme) + ": " + saatFormati.format(clock.getTime());

                this.views.setTextColor(R.id.widget4x3_text_bilgi, ContextCompat.getColor(context, R.color.acik2_gri));// text color when data retrieve basarili
                this.views.setTextViewText(R.id.widget4x3_text_bilgi, updatetext);

                this.views.setTextViewText(R.id.widget4x3_text_yer, cityName);

                this.views.setViewVisibility(R.id.widget4x3_termometre_icon, View.VISIBLE);

                this.views.setViewVisibility(R.id.widget4x3_nem_icon, View.VISIBLE);

                //set forecast grid data
                Intent serviceIntent = new Intent(context, Widget4x3TahminGridAdapter.class);
                // The grid factory is given the widget id and the cached JSON as extras on the
                // service intent.
                serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                serviceIntent.putExtra("json", WeatherCache.getJson());
                try {
                    // Intent equality ignores extras, so the extras are encoded into the data URI.
                    // That way each widget id gets its own intent and does not reuse another
                    // widget's factory.
                    serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // setRemoteAdapter(viewId, intent) exists from API 14; older versions need the
                // overload that also takes the widget id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    this.views.setRemoteAdapter(R.id.widget4x3_tahmin_grid, serviceIntent);
                } else {
                    this.views.setRemoteAdapter(appWidgetId, R.id.widget4x3_tahmin_grid, serviceIntent);
                }


                basariliVeriAlimi = true;
            } else {
                sonDurum = this.context.getString(R.string.mtn_widget_4x3_guncelleme_hata);
                this.views.setTextColor(R.id.widget4x3_text_bilgi, ContextCompat.getColor(context, R.color.uyari_sari));// text color
                this.views.setTextViewText(R.id.widget4x3_text_bilgi, sonDurum);
            }

            // The refresh button is re-enabled whether or not the load succeeded.
            this.views.setBoolean(R.id.widget4x3_yenile_btn, "setEnabled", true);
            widgetManager.updateAppWidget(appWidgetId, views);

            //initialize alarm
            int alarmPeriod = 21600;//seconds 6 hours
            // After a failed render, the next attempt comes after 600 s instead of 21600 s, i.e.
            // 600,000 ms instead of 21,600,000 ms.
            if (!basariliVeriAlimi) {
                alarmPeriod = 10 * 60; // 10 minutes
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, Widget4x3DataBroadReceiver.class);
            // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every run,
            // so the cancel below removes the previous alarm and only one stays scheduled.
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            alarmManager.cancel(alarmPendingIntent);
            Calendar calendar = Calendar.getInstance();
            // On API 23+ the alarm can fire during Doze idle. From API 19 plain set() is inexact,
            // so setExact keeps the timing, and older versions use set().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (alarmPeriod * 1000), alarmPendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (alarmPeriod * 1000), alarmPendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (alarmPeriod * 1000), alarmPendingIntent);
            }
        }

    }
}
