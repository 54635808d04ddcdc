/*
 * Shows current conditions and a day/night forecast for the device's position, and remembers the
 * place for the widgets. onCreate checks location permission and either calls konumAl or asks for
 * it; onRequestPermissionsResult calls konumAl once a grant arrives. konumAl uses the last known
 * fix or asks CustomLocationManager for one update, and both paths end in onLocationChanged, which
 * starts HavaDurumuTask. The task fetches on a worker thread into HavaDurumuJson's static state,
 * then fills both lists on the main thread.
 */
package com.jalrira.cihan.havadurumu;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.LruCache;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

//ana ekran: cihazın konumundaki anlık hava durumunu ve tahminleri listeler, son yeri widgetlar için saklar
public class MainActivity extends Activity implements LocationListener
{
    /**
     * Request code sent with requestPermissions and checked again in onRequestPermissionsResult,
     * so the two must stay equal.
     */
    private static final int KONUM_IZNI = 1;

    //döndürülmüş ve çözülmüş ikonların bellek önbelleği (kilobayt cinsinden, belleğin sekizde biri)
    private static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8))
    {
        // Capacity is maxMemory/1024/8 kilobytes; for example, a 256 MB heap gives 262144 / 8 =
        // 32768 KB.
        @Override
        protected int sizeOf(String key, Bitmap bitmap)
        {
            // Sizes are in kilobytes to match the capacity; for example, a 100×100 ARGB_8888
            // bitmap is 40000 bytes and counts as 39.
            return bitmap.getByteCount() / 1024;
        }
    };

    /**
     * Built by CustomLocationManager.getInstance with the application context and this activity as
     * listener; the tests clear that class's static INSTANCE between runs.
     */
    private CustomLocationManager konumYoneticisi;

    /**
     * The cache is static, so entries outlive one activity and are shared across the process; a
     * hit also marks the entry as most recently used.
     */
    public static Bitmap getBitmapFromMemCache(String key)
    {
        return bitmapCache.get(key);
    }

    public static void addBitmapToMemoryCache(String key, Bitmap bitmap)
    {
        // The first bitmap stored under a key wins; a later put for the same key is ignored while
        // the first is still cached.
        if (getBitmapFromMemCache(key) == null)
            bitmapCache.put(key, bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        konumYoneticisi = CustomLocationManager.getInstance(getApplicationContext(), this);

        // Either fine or coarse permission is enough, since konumAl only asks for coarse accuracy.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            konumAl();
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, KONUM_IZNI);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any granted entry triggers one konumAl and returns; for example, results {DENIED,
        // GRANTED} reach the second entry. An empty array does nothing.
        for (int sonuc : grantResults)
        {
            if (requestCode == KONUM_IZNI && sonuc == PackageManager.PERMISSION_GRANTED)
            {
                konumAl();
                return;
            }
        }
    }

    //son bilinen konum, yoksa tek bir konum güncellemesi
    private void konumAl()
    {
        Location konum = konumYoneticisi.sonKonumGetir(Criteria.ACCURACY_COARSE);
        if (konum != null)
            onLocationChanged(konum);
        else
            konumYoneticisi.baslaTekKonum(Criteria.ACCURACY_COARSE);
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Double.toString gives strings such as "40.7654,29.9408"; each fix starts its own task,
        // so several fixes mean several fetches.
        new HavaDurumuTask(location.getLatitude() + "," + location.getLongitude()).execute();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    //servislerden yer adını, hava durumunu ve önemli günleri çeker, sonra listeleri doldurur
    private class HavaDurumuTask extends AsyncTask<Void, Void, List<onemliGunler>>
    {
        private final String koordinat;
        private String yer;

        HavaDurumuTask(String koordinat)
        {
            this.koordinat = koordinat;
        }

        @Override
        protected List<onemliGunler> doInBackground(Void... voids)
        {
            // The key list is reloaded on every run, before any weather request.
            HavaDurumuJson.setWunder_keys(WunderKeyService.key_list_ver());

            //Oku sondaki karakteri atar, widgetlar da son_yer_zmw'yi bu biçimde okur
            KonumBilgiJson konumBilgi = KonumBilgiJson.koordinat_cozumle(KonumBilgiJson.Oku(koordinat + ";"));
            // yer stays null when the lookup returns nothing or has no country code, and a null
            // yer later blocks saving.
            if (konumBilgi != null && konumBilgi.getUlke_kodu() != null)
                yer = KonumBilgiJson.toString(konumBilgi);

            // Fills HavaDurumuJson's static JSON; onPostExecute parses what this read left behind.
            new HavaDurumuJson().Oku(koordinat);
            // With the server down this returns null, as ServislerTest shows, and TahminAdapter
            // receives it as is.
            return OnemliGunlerService.onemli_gun_list_ver();
        }

        @Override
        protected void onPostExecute(List<onemliGunler> onemliGunler)
        {
            // Adapters are set even when the lists are empty, which the tests use to see that the
            // task finished.
            List<Parametre> anlik = HavaDurumuJson.anlik_jsoncozumle();
            ((ListView) findViewById(R.id.list_anlik)).setAdapter(new ParametreAdapter(MainActivity.this, anlik));
            ((ListView) findViewById(R.id.list_tahmin)).setAdapter(new TahminAdapter(MainActivity.this, HavaDurumuJson.tahmin_json_cozumle(), onemliGunler, MainActivity.this));

            // Saving needs both a place name and at least one current-condition row, so a failed
            // fetch keeps the previous place.
            if (yer != null && !anlik.isEmpty())
            {
                ((TextView) findViewById(R.id.text_yer)).setText(yer);
                // getPreferences writes a file named after this activity, "MainActivity", where
                // the tests read these keys back; apply writes them asynchronously.
                SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                editor.putString(getString(R.string.son_yer), yer);
                editor.putString(getString(R.string.son_yer_zmw), koordinat + ";");
                editor.apply();
            }
        }
    }
}
