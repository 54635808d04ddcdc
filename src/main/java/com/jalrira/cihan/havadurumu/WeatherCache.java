package com.jalrira.cihan.havadurumu;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The widgets' forecast cache over HavaDurumuJson, whose static JSON holds the last fetch.
 */
public class WeatherCache {
    private static List<String> cities;
    private static final Map<String, Long> updates = new HashMap<>();

    public static List<String> getCities() {
        return cities;
    }

    public static void setCities(List<String> list) {
        cities = list;
    }

    /**
     * Loads the service keys when none are set, then fetches current conditions and the short
     * forecast, up to tries times while nothing comes back, and drops what the widgets don't use.
     */
    public void cacheForecast(String key, ForecastRecord record, int tries) {
        if (record == null)
            return;
        List<String> keys = HavaDurumuJson.getWunder_keys();
        if (keys == null || keys.isEmpty())
            HavaDurumuJson.setWunder_keys(WunderKeyService.key_list_ver());

        HavaDurumuJson havaDurumuJson = new HavaDurumuJson();
        for (int i = 0; i < tries; i++) {
            havaDurumuJson.anlik3GunlukOku(record.getQuery());
            if (!HavaDurumuJson.json_bosmu())
                break;
        }
        HavaDurumuJson.json_widget_icin_temizle(false);
    }

    public void markUpdated(String key, boolean updated) {
        if (updated)
            updates.put(key, System.currentTimeMillis());
        else
            updates.remove(key);
    }

    public static List<Parametre> loadItems(Context context) {
        return HavaDurumuJson.anlik_jsoncozumle();
    }

    public static String getJson() {
        return HavaDurumuJson.getJson_string();
    }

    public static List<BasitTahminParametre> loadDays() {
        return HavaDurumuJson.basit_tahmin_json_cozumle(getJson());
    }
}
