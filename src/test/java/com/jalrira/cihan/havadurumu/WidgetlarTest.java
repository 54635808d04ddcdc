/*
 * Runs both widgets end to end against the stub, with the place written straight into
 * MainActivity's preferences. Each test waits for the status text to show a finished load, then
 * checks the displayed values and the forecast grid rows. It checks that exactly one refresh alarm
 * exists for each receiver, with its delay. It then reloads through the refresh action and through
 * the receiver's broadcast, turns the server off to check the error text and the retry alarm, and
 * disables the widget to clear every alarm. setUp restarts from a bound stub and an empty city
 * list on each test.
 */
package com.jalrira.cihan.havadurumu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Both widgets end to end against the stand-in server, with the place MainActivity saves. */
@RunWith(RobolectricTestRunner.class)
public class WidgetlarTest {
    /**
     * The refresh and retry delays that alarmVar expects: 21,600,000 ms (6 hours) and 600,000 ms
     * (10 minutes).
     */
    private static final long SAAT6 = 6 * 3600 * 1000L, DAKIKA10 = 10 * 60 * 1000L;
    private Application app;
    private AppWidgetManager widgetlar;
    private ShadowAlarmManager alarmlar;

    @Before
    public void setUp() throws Exception {
        // The addresses are rebound before each test, because two of the tests end with the server
        // switched off.
        StubSunucu.baslat();
        app = RuntimeEnvironment.getApplication();
        widgetlar = AppWidgetManager.getInstance(app);
        alarmlar = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Clears the city list in WeatherCache, so the check that the first load fills it starts
        // from empty.
        WeatherCache.setCities(null);
    }

    private void yerKaydet() {
        // commit writes synchronously, so the place is stored before any widget created afterward
        // starts loading.
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.son_yer), "Mustafapaşa, Gebze, Kocaeli")
                .putString(app.getString(R.string.son_yer_zmw), "40.8027,29.4307;").commit();
    }

    private String metin(int widget, int view) {
        // The widget's view is looked up again on every call, because each update replaces it.
        return ((TextView) shadowOf(widgetlar).getViewFor(widget).findViewById(view)).getText().toString();
    }

    /** Marks the status line, then waits until a load has written it again. */
    private void yenidenYuklenince(int widget, int bilgi, int layout, Runnable tetik) throws InterruptedException {
        // Without the "eski" marker, the status text left by the previous load would satisfy the
        // wait at once. The "…" check keeps waiting through any intermediate text ending in an
        // ellipsis, until the final status is written.
        RemoteViews isaret = new RemoteViews(app.getPackageName(), layout);
        isaret.setTextViewText(bilgi, "eski");
        widgetlar.updateAppWidget(widget, isaret);
        tetik.run();
        AnaEkranTest.bekle(() -> !metin(widget, bilgi).equals("eski") && !metin(widget, bilgi).endsWith("…"));
    }

    /** The one alarm set for a receiver, about delay from now. */
    private void alarmVar(Class<?> alici, long gecikme) {
        long simdi = System.currentTimeMillis();
        int bulunan = 0;
        // Only alarms whose saved intent targets the receiver class are counted. Each must fire
        // within 60 s of now plus the delay. For example, SAAT6 accepts times between now +
        // 21,540,000 ms and now + 21,660,000 ms. The failure message shows the actual offset.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmlar.getScheduledAlarms()) {
            if (alici.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                bulunan++;
                assertTrue(alarm.triggerAtTime - simdi + " ms", Math.abs(alarm.triggerAtTime - simdi - gecikme) < 60000);
            }
        }
        // Requiring exactly one alarm means a retry alarm must replace the 6-hour alarm, not sit
        // next to it.
        assertEquals(1, bulunan);
    }

    private int alarmSayisi() {
        return alarmlar.getScheduledAlarms().size();
    }

    private static List<String> gridSatirlari(int widget) {
        BaseAdapter grid = UygulamayiCalistir.gridAdapter(widget);
        String[] satirlar = new String[grid.getCount()];
        for (int i = 0; i < satirlar.length; i++) {
            // Each row gets a new FrameLayout as parent only to give it a context; it is then read
            // for its temperature text.
            View satir = grid.getView(i, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
            satirlar[i] = ((TextView) satir.findViewById(R.id.widget4x3_tahmin_sicaklik_text)).getText().toString();
        }
        return Arrays.asList(satirlar);
    }

    @Test
    public void widget4x2LoadsRefreshesAndFails() throws Exception {
        yerKaydet();
        int id = shadowOf(widgetlar).createWidget(WidgetHavaTahmini.class, R.layout.widget_hava_tahmini);
        // The "Son güncelleme: " prefix marks a finished, successful load. Every value checked
        // below is the one the stub returns.
        AnaEkranTest.bekle(() -> metin(id, R.id.widget_ht_text_bilgi).startsWith("Son güncelleme: "));

        assertEquals("Mustafapaşa, Gebze, Kocaeli", metin(id, R.id.widget_ht_text_yer));
        assertEquals("12.4 °C", metin(id, R.id.widget_ht_text_sicaklik));
        assertEquals("% 65", metin(id, R.id.widget_ht_text_nem));
        assertEquals("Parçalı Bulutlu", metin(id, R.id.widget_ht_text_son_durum));
        assertEquals("14 km/sa", metin(id, R.id.widget_ht_ruzgar_text));
        assertEquals("UV Düşük 3/12", metin(id, R.id.widget_ht_text_uv_index));
        assertEquals("Hissedilen: 11 °C", metin(id, R.id.widget_ht_text_hissedilen));
        View view = shadowOf(widgetlar).getViewFor(id);
        assertEquals(Color.BLUE, ((ColorDrawable) view.findViewById(R.id.widget_ht_ayrici1).getBackground()).getColor());
        assertEquals(View.VISIBLE, view.findViewById(R.id.widget_ht_hissedilen_icon_resim).getVisibility());
        assertNotNull(((ImageView) view.findViewById(R.id.widget_ht_ruzgar_yon_icon)).getDrawable());
        assertEquals(R.mipmap.partlycloudy, shadowOf(((ImageView) view.findViewById(R.id.widget_ht_anlik_icon_resim)).getDrawable()).getCreatedFromResId());
        assertTrue(view.findViewById(R.id.widget_ht_yenile_btn).isEnabled());
        assertEquals(Arrays.asList("7 / 14 °C", "7 / 15 °C", "9 / 16 °C"), gridSatirlari(id));
        alarmVar(Widget4x2DataBroadReceiver.class, SAAT6);
        // Tapping the content area must open SplashActivity.
        view.findViewById(R.id.widget_ht_hava_icerik_layout).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the first load fills the city list
        assertEquals("Gebze, Kocaeli", WeatherCache.getCities().get(0));
        assertEquals(5, new WeatherDatabase(app).getStoredCities().size());

        // the refresh button and the alarm's broadcast reload it
        yenidenYuklenince(id, R.id.widget_ht_text_bilgi, R.layout.widget_hava_tahmini,
                () -> app.sendBroadcast(new Intent(app, WidgetHavaTahmini.class).setAction(WidgetHavaTahmini.updateAction + id)));
        assertTrue(metin(id, R.id.widget_ht_text_bilgi).startsWith("Son güncelleme: "));
        yenidenYuklenince(id, R.id.widget_ht_text_bilgi, R.layout.widget_hava_tahmini,
                () -> app.sendBroadcast(new Intent(app, Widget4x2DataBroadReceiver.class)));
        assertEquals("12.4 °C", metin(id, R.id.widget_ht_text_sicaklik));
        alarmVar(Widget4x2DataBroadReceiver.class, SAAT6);

        // server down: the error text and a retry in 10 minutes
        StubSunucu.kapaliSunucu();
        // With the port closed, the broadcast's load fails: the status shows the error text, and
        // one 10-minute retry alarm takes the place of the 6-hour one.
        yenidenYuklenince(id, R.id.widget_ht_text_bilgi, R.layout.widget_hava_tahmini,
                () -> app.sendBroadcast(new Intent(app, Widget4x2DataBroadReceiver.class)));
        assertEquals(app.getString(R.string.mtn_widget_4x2_guncelleme_hata), metin(id, R.id.widget_ht_text_bilgi));
        alarmVar(Widget4x2DataBroadReceiver.class, DAKIKA10);

        app.sendBroadcast(new Intent(app, WidgetHavaTahmini.class).setAction(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // Idling the main looper delivers the disabled broadcast before the alarms are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(0, alarmSayisi());
    }

    @Test
    public void widget4x3LoadsRefreshesFailsAndKeepsTheClock() throws Exception {
        yerKaydet();
        int id = shadowOf(widgetlar).createWidget(Widget4x3.class, R.layout.widget4x3);
        AnaEkranTest.bekle(() -> metin(id, R.id.widget4x3_text_bilgi).startsWith("Son güncelleme: "));

        assertEquals("Mustafapaşa, Gebze, Kocaeli", metin(id, R.id.widget4x3_text_yer));
        assertEquals("12.4 °C", metin(id, R.id.widget4x3_text_sicaklik));
        assertEquals("% 65", metin(id, R.id.widget4x3_text_nem));
        assertEquals("UV Düşük 3/12", metin(id, R.id.widget4x3_text_uv_index));
        assertEquals("Hissedilen: 11 °C", metin(id, R.id.widget4x3_text_hissedilen));
        View view = shadowOf(widgetlar).getViewFor(id);
        assertEquals(Color.BLUE, ((ColorDrawable) view.findViewById(R.id.widget4x3_ayrici1).getBackground()).getColor());
        assertEquals(R.mipmap.partlycloudy, shadowOf(((ImageView) view.findViewById(R.id.widget4x3_anlik_icon_resim)).getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("7 / 14 °C", "7 / 15 °C", "9 / 16 °C"), gridSatirlari(id));
        alarmVar(Widget4x3DataBroadReceiver.class, SAAT6);

        // the clock alarm writes date and time
        Widget4x3.scheduleAlarms(app);
        // The time is read before and after the broadcast, so a change of minute between the two
        // reads cannot fail the check.
        String once = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        app.sendBroadcast(new Intent(app, AlarmManagerBroadcastReceiver.class));
        ShadowLooper.idleMainLooper();
        String sonra = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        assertTrue(Arrays.asList(once, sonra).contains(metin(id, R.id.widget4x3_saat_text)));
        assertEquals(new SimpleDateFormat("d MMMM yyyy EEEE", Locale.getDefault()).format(new Date()), metin(id, R.id.widget4x3_tarih_text));
        // only the clock changed: the widget keeps its weather and its buttons when the home screen rebuilds it
        shadowOf(widgetlar).reconstructWidgetViewAsIfPhoneWasRotated(id);
        assertEquals("12.4 °C", metin(id, R.id.widget4x3_text_sicaklik));
        assertTrue(shadowOf(widgetlar).getViewFor(id).findViewById(R.id.widget4x3_yenile_btn).hasOnClickListeners());

        yenidenYuklenince(id, R.id.widget4x3_text_bilgi, R.layout.widget4x3,
                () -> app.sendBroadcast(new Intent(app, Widget4x3.class).setAction(Widget4x3.refreshAction + id)));
        yenidenYuklenince(id, R.id.widget4x3_text_bilgi, R.layout.widget4x3,
                () -> app.sendBroadcast(new Intent(app, Widget4x3DataBroadReceiver.class)));
        assertTrue(metin(id, R.id.widget4x3_text_bilgi).startsWith("Son güncelleme: "));
        alarmVar(Widget4x3DataBroadReceiver.class, SAAT6);
        // The clock alarm is expected at the next whole minute. For example, 45,000 ms past a
        // minute gives 60,000 - 45,000 = 15,000 ms.
        alarmVar(AlarmManagerBroadcastReceiver.class, 60000 - System.currentTimeMillis() % 60000);

        StubSunucu.kapaliSunucu();
        yenidenYuklenince(id, R.id.widget4x3_text_bilgi, R.layout.widget4x3,
                () -> app.sendBroadcast(new Intent(app, Widget4x3DataBroadReceiver.class)));
        assertEquals(app.getString(R.string.mtn_widget_4x3_guncelleme_hata), metin(id, R.id.widget4x3_text_bilgi));
        alarmVar(Widget4x3DataBroadReceiver.class, DAKIKA10);

        app.sendBroadcast(new Intent(app, Widget4x3.class).setAction(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        ShadowLooper.idleMainLooper();
        assertEquals(0, alarmSayisi());
    }

    @Test
    public void withoutSavedPlaceTheWidgetsLoadNothing() throws Exception {
        int id = shadowOf(widgetlar).createWidget(WidgetHavaTahmini.class, R.layout.widget_hava_tahmini);
        // The short sleep gives any background work time to finish, and idling then delivers its
        // results. Without a place, the status text must name the missing place.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.mtn_widget_4x2_sehir_bilgisi_eksik), metin(id, R.id.widget_ht_text_bilgi));
        app.sendBroadcast(new Intent(app, WidgetHavaTahmini.class).setAction(WidgetHavaTahmini.updateAction + id));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.mtn_widget_4x2_sehir_bilgisi_eksik), metin(id, R.id.widget_ht_text_bilgi));
        // the tap's status text leaves the refresh button working when the home screen rebuilds the widget
        shadowOf(widgetlar).reconstructWidgetViewAsIfPhoneWasRotated(id);
        assertTrue(shadowOf(widgetlar).getViewFor(id).findViewById(R.id.widget_ht_yenile_btn).hasOnClickListeners());
        // No load ran, so no refresh or retry alarm may have been set.
        assertEquals(0, alarmSayisi());
    }
}
