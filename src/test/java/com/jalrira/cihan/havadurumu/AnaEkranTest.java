/*
 * Runs MainActivity and CustomLocationManager under Robolectric, with the local test server from
 * StubSunucu and the shadow location manager. Each test restarts the server and clears
 * CustomLocationManager's static INSTANCE. The MainActivity tests then grant permissions or feed
 * fixes and wait with bekle for HavaDurumuTask to fill the lists. They check the shown texts, the
 * saved place and which location listeners are registered. The last two tests call TahminAdapter
 * and CustomLocationManager directly.
 */
package com.jalrira.cihan.havadurumu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** MainActivity and CustomLocationManager against Robolectric's location manager and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AnaEkranTest {
    private Application app;
    private ShadowLocationManager konumlar;

    @Before
    public void setUp() throws Exception {
        // Restarts the server in its working state, because one test switches it off.
        StubSunucu.baslat();
        // Clearing the singleton through reflection makes getInstance build a new manager bound to
        // this test's listener instead of reusing one from an earlier test.
        Field tekil = CustomLocationManager.class.getDeclaredField("INSTANCE");
        tekil.setAccessible(true);
        tekil.set(null, null);
        app = RuntimeEnvironment.getApplication();
        konumlar = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    static Location konum(String saglayici, double lat, double lon) {
        Location l = new Location(saglayici);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /**
     * Polls up to 300 times at 50 ms, about 15 seconds, running queued main-thread work each time
     * so onPostExecute can run; it fails with "timed out" if the condition is still false.
     */
    static void bekle(BooleanSupplier kosul) throws InterruptedException {
        for (int i = 0; i < 300 && !kosul.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", kosul.getAsBoolean());
    }

    /** The device's last known fix, on every provider. */
    static void sonKonum(ShadowLocationManager konumlar, double lat, double lon) {
        // Setting the fix on all three providers means it is found whichever provider the manager
        // picks.
        for (String saglayici : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER})
            konumlar.setLastKnownLocation(saglayici, konum(saglayici, lat, lon));
    }

    /** A new fix, on the provider the app listens to. */
    private void yeniKonum(double lat, double lon) {
        // Only providers with a registered listener get the fix, so nothing is delivered when no
        // update was requested; the looper is then idled to run the callbacks.
        for (String saglayici : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER})
            if (!konumlar.getLocationUpdateListeners(saglayici).isEmpty())
                konumlar.simulateLocation(konum(saglayici, lat, lon));
        ShadowLooper.idleMainLooper();
    }

    private SharedPreferences sonYer() {
        // MainActivity's getPreferences writes to a file named after the activity, so this reads
        // what HavaDurumuTask saved.
        return app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    @Test
    public void showsWeatherWhereTheDeviceIsAndSavesThePlace() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With a last known fix present, konumAl uses it at once and no update is requested.
        sonKonum(konumlar, 40.7654, 29.9408);

        MainActivity ekran = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView anlik = ekran.findViewById(R.id.list_anlik);
        ListView tahmin = ekran.findViewById(R.id.list_tahmin);
        // The task runs in the background, and the adapter appears only in onPostExecute.
        bekle(() -> anlik.getAdapter() != null);

        assertEquals("Yahyakaptan, İzmit, Kocaeli", ((TextView) ekran.findViewById(R.id.text_yer)).getText().toString());
        List<String> satirlar = new ArrayList<>();
        for (int i = 0; i < anlik.getAdapter().getCount(); i++) {
            Parametre p = (Parametre) anlik.getAdapter().getItem(i);
            satirlar.add(p.getOlcum() + "=" + p.getDeger());
        }
        assertTrue(satirlar.toString(), satirlar.contains("Sıcaklık=13.2 °C"));
        assertTrue(satirlar.toString(), satirlar.contains("Son Durum=Bulutlu"));

        ListAdapter gunler = tahmin.getAdapter();
        // 20 forecast rows, the same count ServislerTest expects from tahmin_json_cozumle after a
        // full read.
        assertEquals(20, gunler.getCount());
        TextView baslik = gunler.getView(2, null, tahmin).findViewById(R.id.text_tahminler_baslik);
        // The third row's header gets the important day's text after a newline.
        assertTrue(baslik.getText().toString(), baslik.getText().toString().endsWith("Gündüz\nMevlid Kandili"));
        TextView sicaklik = gunler.getView(0, null, tahmin).findViewById(R.id.text_tahmin_sicaklik);
        assertEquals("15 °C", sicaklik.getText().toString());

        assertEquals("Yahyakaptan, İzmit, Kocaeli", sonYer().getString(app.getString(R.string.son_yer), null));
        // The coordinate is stored with the trailing ";" that was passed to KonumBilgiJson.Oku.
        assertEquals("40.7654,29.9408;", sonYer().getString(app.getString(R.string.son_yer_zmw), null));
    }

    @Test
    public void withoutPermissionAsksAndFetchesNothingUntilGranted() throws Exception {
        // No permission is granted yet, so onCreate only asks for both location permissions.
        MainActivity ekran = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] istenen = shadowOf(ekran).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, istenen[0]);
        // Waiting and idling here show that no task or location request was started in the
        // meantime.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        ListView anlik = ekran.findViewById(R.id.list_anlik);
        assertNull(anlik.getAdapter());
        assertTrue(konumlar.getLocationUpdateListeners().isEmpty());
        assertNull(sonYer().getString(app.getString(R.string.son_yer), null));

        // granted, with no last known fix: one fix is asked for and its place is loaded
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Calls the callback by hand with request code 1; the first result is denied, so the loop
        // in onRequestPermissionsResult reaches the granted second one.
        ekran.onRequestPermissionsResult(1, istenen, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // No last known fix was set, so konumAl falls back to a single update request, leaving
        // exactly one listener.
        assertEquals(1, konumlar.getLocationUpdateListeners().size());
        yeniKonum(41.0671, 28.9947);
        bekle(() -> anlik.getAdapter() != null);
        assertEquals("Mecidiyeköy, Şişli, İstanbul", sonYer().getString(app.getString(R.string.son_yer), null));
        // The single-update listener is gone once its fix has arrived.
        assertTrue(konumlar.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutServerTheListsStayEmptyAndNothingIsSaved() throws Exception {
        // With the server down every fetch fails, but the task still finishes.
        StubSunucu.kapaliSunucu();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        sonKonum(konumlar, 40.7654, 29.9408);
        MainActivity ekran = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView anlik = ekran.findViewById(R.id.list_anlik);
        bekle(() -> anlik.getAdapter() != null);
        // Both adapters are set yet empty, and nothing is saved because the place lookup and the
        // current conditions both came back empty.
        assertEquals(0, anlik.getAdapter().getCount());
        assertEquals(0, ((ListView) ekran.findViewById(R.id.list_tahmin)).getAdapter().getCount());
        assertNull(sonYer().getString(app.getString(R.string.son_yer), null));
        // Restores the server for whatever runs next in the same process.
        StubSunucu.baslat();
    }

    @Test
    public void forecastRowWithoutIconUrlShowsItsIcon() {
        Activity ekran = Robolectric.buildActivity(Activity.class).setup().get();
        // A day entry with a null icon URL, so its icon name alone has to yield the image.
        TahminParametre gun = new TahminParametre(0, "chancesleet", null, "Cuma Gündüz", "Karla karışık yağmur.", 40, 1, 6);
        View satir = new TahminAdapter(ekran, Arrays.asList(gun), null, ekran).getView(0, null, null);
        // A drawable with a real bitmap shows the icon was loaded from the name rather than left
        // empty.
        assertNotNull(((BitmapDrawable) ((ImageView) satir.findViewById(R.id.tahminler_icon_resim)).getDrawable()).getBitmap());
    }

    @Test
    public void locationManagerCallsFollowThePermission() {
        List<Location> alinan = new ArrayList<>();
        LocationListener dinleyici = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                alinan.add(location);
            }
        };
        CustomLocationManager yonetici = CustomLocationManager.getInstance(app, dinleyici);
        // The last known fix is set before any permission, so the null results just below come
        // from the permission check alone.
        sonKonum(konumlar, 38.437, 27.1428);

        // without permission: no fix and nothing registered
        assertNull(yonetici.sonKonumGetir(Criteria.ACCURACY_COARSE));
        yonetici.baslaKonumGuncellemesi(Criteria.ACCURACY_COARSE);
        yonetici.baslaTekKonum(Criteria.ACCURACY_COARSE);
        assertTrue(konumlar.getLocationUpdateListeners().isEmpty());

        // Only fine permission is granted, yet a coarse request now finds the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location bulunan = yonetici.sonKonumGetir(Criteria.ACCURACY_COARSE);
        assertNotNull(bulunan);
        assertEquals(38.437, bulunan.getLatitude(), 1e-9);

        // updates: started, delivered, stopped
        yonetici.baslaKonumGuncellemesi(Criteria.ACCURACY_COARSE);
        // Continuous updates keep one listener until durdurKonumGuncellemesi removes it.
        assertEquals(1, konumlar.getLocationUpdateListeners().size());
        yeniKonum(39.92, 32.85);
        assertEquals(1, alinan.size());
        yonetici.durdurKonumGuncellemesi();
        assertTrue(konumlar.getLocationUpdateListeners().isEmpty());

        // falls back to the first enabled provider when none fits the criteria, and one fix only
        konumlar.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Switching off network and gps leaves passive as the only enabled provider for the
        // fine-accuracy request below.
        konumlar.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        konumlar.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true);
        yonetici.baslaTekKonum(Criteria.ACCURACY_FINE);
        assertEquals(1, konumlar.getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER).size());
        konumlar.simulateLocation(konum(LocationManager.PASSIVE_PROVIDER, 40.80, 29.43));
        konumlar.simulateLocation(konum(LocationManager.PASSIVE_PROVIDER, 40.81, 29.44));
        ShadowLooper.idleMainLooper();
        // Two fixes were simulated, but alinan grows only from 1 to 2, because the single request
        // delivers one fix and then unregisters.
        assertEquals(2, alinan.size());
        assertTrue(konumlar.getLocationUpdateListeners().isEmpty());

        // location switched off: no provider, so no fix and nothing registered
        konumlar.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        assertNull(yonetici.sonKonumGetir(Criteria.ACCURACY_COARSE));
        yonetici.baslaKonumGuncellemesi(Criteria.ACCURACY_COARSE);
        yonetici.baslaTekKonum(Criteria.ACCURACY_COARSE);
        assertTrue(konumlar.getLocationUpdateListeners().isEmpty());
    }
}
