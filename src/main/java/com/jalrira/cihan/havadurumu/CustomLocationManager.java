package com.jalrira.cihan.havadurumu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import java.util.List;

//android lokasyon hizmetlerini uygulamaya entegre eden sınıf
public class CustomLocationManager {
    /**
     * One instance per process. The Context given on the first getInstance call is kept for the
     * instance's life; later Contexts are ignored.
     */
    private static CustomLocationManager INSTANCE;
    private LocationManager mLocationManager;
    /**
     * Static and replaced on every getInstance call, so all update methods, including
     * durdurKonumGuncellemesi, act on the listener passed most recently.
     */
    private static LocationListener mKonumListener;
    /**
     * Minimum distance between updates, in meters.
     */
    private static final long UZAKLIK_DEGISIMI = 1000;
    /**
     * Minimum time between updates in milliseconds: 1000*60*1 = 60000, i.e. one minute.
     */
    private static final long SURE = 1000*60*1;

    Context context;

    //singleton yapı gereği constructor private
    private CustomLocationManager(Context context){
        this.context= context  ;
        mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }

    //singleton instance getter
    //kullanım şekli CustomLocationManager.getInstance(this,locationListener);
    public static CustomLocationManager getInstance(Context context,LocationListener locationListener) {
        if(INSTANCE ==null)
            INSTANCE = new CustomLocationManager(context);
        mKonumListener = locationListener;
        return INSTANCE;
    }

    /**
     * isteğe bağlı konum almak için kullanılan metot
     * konum bilgisi için son bilindiğini kullanır
     * konum izni yoksa veya konum hiç alınmamışsa null döner
     */
    public Location sonKonumGetir(int AccuracyCriteria) {

        Location loc = null;

        // AccuracyCriteria should be a Criteria accuracy constant such as Criteria.ACCURACY_FINE
        // or Criteria.ACCURACY_COARSE.
        Criteria kriter = new Criteria();
        kriter.setAccuracy(AccuracyCriteria);
        kriter.setAltitudeRequired(false); //rakım bilgisini istemiyoruz
        kriter.setSpeedRequired(false); //hız bilgisine ihtiyacımız yok
        kriter.setPowerRequirement(Criteria.POWER_LOW); //pil kullanım düzeyi
        kriter.setCostAllowed(true); //konum bilgisi için ücreti varmı?

        //Kriterlere göre en uygun sağlayıcıyı al
        String bilgiSaglayici = mLocationManager.getBestProvider(kriter, true);

        // TODO: enine boyuna android konum hizmetlerini izne bağlama ayarlarını detaylandır
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {

            // Runs only with fine or coarse permission; without either, null is returned. The
            // provider is used as getBestProvider gave it, without the fallback search the update
            // methods do; with no enabled provider there is none, and null is returned.
            if (bilgiSaglayici != null)
                loc = mLocationManager.getLastKnownLocation(bilgiSaglayici);
        }

        return loc;
    }

    //seçilen kritere göre konum dinleme işleminin başlatıldığı metot
    public void baslaKonumGuncellemesi(int AccuracyCriteria)
    {
        // Same criteria as sonKonumGetir, so both pick the same provider while provider states
        // stay unchanged.
        Criteria kriter = new Criteria();
        kriter.setAccuracy(AccuracyCriteria);
        kriter.setAltitudeRequired(false); //rakım bilgisini istemiyoruz
        kriter.setSpeedRequired(false); //hız bilgisine ihtiyacımız yok
        kriter.setPowerRequirement(Criteria.POWER_LOW); //pil kullanım düzeyi
        kriter.setCostAllowed(true); //konum bilgisi için ücreti varmı?

        //Kriterlere göre en uygun sağlayıcıyı al
        String bilgiSaglayici = mLocationManager.getBestProvider(kriter, true);

        // getBestProvider with true returns only enabled providers, so null means none matched;
        // fall back to the first enabled one in getAllProviders order. If none is enabled,
        // bilgiSaglayici stays null and no updates are requested.
        if (bilgiSaglayici == null)
        {
            // Enabled sağlayıcı bulamazsak, tüm sağlayıcılarından ilk uygun olanına bakacağız
            List<String> bilgiSaglayicilar = mLocationManager.getAllProviders();
            for (String tempSaglayici : bilgiSaglayicilar) {
                if (mLocationManager.isProviderEnabled(tempSaglayici)) {
                    bilgiSaglayici = tempSaglayici;
                    break;
                }
            }
        }

        // TODO: enine boyuna android konum hizmetlerini izne bağlama ayarlarını detaylandır
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            //konum güncellemelerini dinlemek için istek gönderilir
            if (bilgiSaglayici != null)
                mLocationManager.requestLocationUpdates(bilgiSaglayici, SURE, UZAKLIK_DEGISIMI, mKonumListener);
        }
    }

    //seçilen kritere göre tek bir lokasyon güncellemesi için kullanılan metot
    public void baslaTekKonum(int AccuracyCriteria){

        // Delivers one fix to the current listener. The null Looper passed to requestSingleUpdate
        // makes the callback run on the calling thread's Looper, so call this from a thread that
        // has one, such as the main thread.
        Criteria kriter = new Criteria();
        kriter.setAccuracy(AccuracyCriteria);
        kriter.setAltitudeRequired(false); //rakım bilgisini istemiyoruz
        kriter.setSpeedRequired(false); //hız bilgisine ihtiyacımız yok
        kriter.setPowerRequirement(Criteria.POWER_LOW); //pil kullanım düzeyi
        kriter.setCostAllowed(true); //konum bilgisi için ücreti varmı?

        //Kriterlere göre en uygun sağlayıcıyı al
        String bilgiSaglayici = mLocationManager.getBestProvider(kriter, true);

        if (bilgiSaglayici == null)
        {
            // Enabled sağlayıcı bulamazsak, tüm sağlayıcılarından ilk uygun olanına bakacağız
            List<String> bilgiSaglayicilar = mLocationManager.getAllProviders();
            for (String tempSaglayici : bilgiSaglayicilar) {
                if (mLocationManager.isProviderEnabled(tempSaglayici)) {
                    bilgiSaglayici = tempSaglayici;
                    break;
                }
            }
        }

        // TODO: enine boyuna android konum hizmetlerini izne bağlama ayarlarını detaylandır
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            //tek bir konum güncellemesi için istek gönderiliyor, açık sağlayıcı yoksa gönderilmez
            if (bilgiSaglayici != null)
                mLocationManager.requestSingleUpdate(bilgiSaglayici,  mKonumListener, null);
        }
    }

    //konum güncellemesinin durdurulduğu metot
    public void durdurKonumGuncellemesi()
    {
        if(mLocationManager != null)
        {
            // TODO: enine boyuna android konum hizmetlerini izne bağlama ayarlarını detaylandır
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Only the listener now stored in mKonumListener is unregistered; one replaced by
                // a later getInstance call keeps receiving updates.
                mLocationManager.removeUpdates(mKonumListener);
            }
        }
    }
}
