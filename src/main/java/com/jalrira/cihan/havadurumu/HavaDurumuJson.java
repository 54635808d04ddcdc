/*
 * Fetches weather JSON over HTTP into one static string and turns that text into lists of display
 * objects for current conditions, text forecasts, daily forecasts and hourly forecasts. A caller
 * first supplies keys through setWunder_keys, then runs one of the three reader methods (Oku,
 * anlikOku, anlik3GunlukOku); each picks a random key, requests a different set of features and
 * stores the whole response body in json_string. The static parsers anlik_jsoncozumle,
 * tahmin_json_cozumle and saatlik_tahmin_json_cozumle read that shared string, while
 * basit_tahmin_json_cozumle parses a string passed to it. Every parser catches its own exceptions
 * and returns the list built so far, which may be empty. json_widget_icin_temizle can shrink the
 * stored text in place, and getZaman exposes the local time taken from the last current-conditions
 * parse.
 */
package com.jalrira.cihan.havadurumu;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All parsers are static and share the static fields below, while the readers are instance methods
 * that still write the static json_string, so the most recent read by any instance replaces the
 * text that every later parse sees.
 */
public class HavaDurumuJson
{
    /**
     * Stays null until setWunder_keys receives a non-null list; while it is null or empty, key_ver
     * returns null and no reader sends a request.
     */
    private static List<String> wunder_keys;

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it also changes which
     * keys key_ver can pick.
     */
    public static List<String> getWunder_keys()
    {
        return wunder_keys;
    }

    /**
     * Builds a new list by passing every entry through Sifrele.des_sifre_coz in order, so the
     * stored list has the same size and order as the argument.
     */
    public static void setWunder_keys(List<String> wunder_keys)
    {
        List<String> cozulen_keys = new ArrayList<String>();
        // A null argument leaves the earlier list untouched rather than clearing it; an empty
        // argument stores an empty list, which makes key_ver return null.
        if (wunder_keys != null)
        {
            for (int i = 0; i < wunder_keys.size(); i++)
                cozulen_keys.add(Sifrele.des_sifre_coz(wunder_keys.get(i)));
            HavaDurumuJson.wunder_keys = cozulen_keys;
        }
    }

    /**
     * Holds the last response body. It is null at start and while a reader is running, "" after a
     * read with no key, an empty query or a failed connection, and otherwise the concatenated
     * response lines, possibly trimmed by json_widget_icin_temizle.
     */
    private static String json_string;

    public static String getJson_string()
    {
        return json_string;
    }

    /**
     * True for both the null and the empty state, so it is the check to make after a reader
     * returns and before parsing; a truncated or malformed body still counts as non-empty here.
     */
    public static boolean json_bosmu()
    {
        return json_string == null || json_string.isEmpty();
    }

    /**
     * Starts at the time of class loading and is replaced by each call of anlik_jsoncozumle that
     * gets as far as the local-time step.
     */
    private static Calendar zaman = Calendar.getInstance(new Locale("tr", "TR"));
    /**
     * A copy of the local time parsed in anlik_jsoncozumle (the current time before any parse), so
     * a caller may move it without changing zaman.
     */
    public static Calendar getZaman()
    {
        return (Calendar) zaman.clone();
    }

    /**
     * Builds one Parametre per current-conditions value, each tagged with a Parametre.parametreler
     * value, given a Turkish label through setOlcum and a display text through setDeger, and adds
     * them in a fixed order. Every JSON key is read before the first list.add, so a missing key
     * throws into the outer catch and the caller receives an empty list instead of a partial one.
     */
    public static List<Parametre> anlik_jsoncozumle()
    {
        List<Parametre> list = new ArrayList<Parametre>();
        // The first Parametre is created outside the try; each later entry gets a fresh object
        // before it is filled, so no two list entries share an instance.
        Parametre p = new Parametre();
        // A null or empty json_string skips all parsing and returns an empty list; zaman is then
        // left as it was.
        if (json_string != null)
        {
            if (!json_string.isEmpty())
            {
                try
                {
                    JSONObject json_o = new JSONObject(json_string);
                    // getJSONObject throws JSONException when the key is absent, which happens for
                    // example after anlikOku failed or when the body is an error response; the
                    // outer catch then returns the still-empty list.
                    JSONObject json_anlik = json_o.getJSONObject("current_observation");
                    JSONObject json_olcum_yeri = json_anlik.getJSONObject("observation_location");
                    JSONObject json_gozlem_yeri = json_anlik.getJSONObject("display_location");
                    // The observation time arrives as epoch seconds in text form and is turned
                    // into an "HH:mm" string further down.
                    String olcum_zamani = json_anlik.getString("observation_epoch");
                    String istek_yerel_zaman = json_anlik.getString("local_time_rfc822");
                    try
                    {
                        //strip the leading weekday and the trailing time zone offset
                        if (istek_yerel_zaman != null && istek_yerel_zaman.length() > 15)
                        {
                            // Removes five leading characters and six trailing ones; a
                            // 31-character value, for example, becomes 26 characters after the
                            // first cut and 20 after the second. Strings of 15 characters or fewer
                            // are passed to the parser unchanged and then usually fail to parse.
                            istek_yerel_zaman = istek_yerel_zaman.substring(5, istek_yerel_zaman.length());
                            istek_yerel_zaman = istek_yerel_zaman.substring(0, istek_yerel_zaman.length() - 6);
                        }
                        // This SimpleDateFormat uses the default locale, so month names in the
                        // response must be in that locale's language. A parse failure is only
                        // printed and leaves zaman at the current time.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss");
                        // zaman is replaced with a fresh current-time calendar before parsing, so
                        // when the parse fails, zaman holds the time of this call and not the time
                        // from an earlier successful parse.
                        zaman = Calendar.getInstance(new Locale("tr", "TR"));
                        zaman.setTime(sdf.parse(istek_yerel_zaman));
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    Calendar c = Calendar.getInstance(new Locale("tr", "TR"));
                    c.setTimeZone(TimeZone.getDefault());
                    // Seconds are multiplied by 1000 to get milliseconds; a value of 90 becomes
                    // 90000 ms. Long.valueOf on non-numeric text throws NumberFormatException,
                    // which is not caught here and ends in the outer catch with an empty list.
                    if (olcum_zamani != null && !olcum_zamani.isEmpty())
                    {
                        c.setTimeInMillis(Long.valueOf(olcum_zamani) * 1000L);
                        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        // olcum_zamani is reused to hold the formatted hour and minute in the
                        // default time zone, replacing the epoch text; an empty epoch stays empty
                        // and later shows as "Değer Yok".
                        olcum_zamani = dateFormat.format(c.getTime());
                    }
                    // The remaining readings are kept as text and only formatted for display; any
                    // one missing key aborts the whole method before anything is added to the
                    // list.
                    String olcum_yeri = json_olcum_yeri.getString("full");
                    String ruzgar_hizi = json_anlik.getString("wind_kph");
                    String hissedilen_sicaklik = json_anlik.getString("feelslike_c");
                    String nem = json_anlik.getString("relative_humidity");
                    String uv = json_anlik.getString("UV");
                    String ruzgar_hamlesi = json_anlik.getString("wind_gust_kph");
                    String basinc = json_anlik.getString("pressure_mb");
                    String gorus = json_anlik.getString("visibility_km");
                    String ruzgar_derecesi = json_anlik.getString("wind_degrees");
                    String sicaklik = json_anlik.getString("temp_c");
                    String icon_url = json_anlik.getString("icon_url");
                    String son_durum = json_anlik.getString("weather");
                    String icon = json_anlik.getString("icon");

                    //gosterilen yer bilgileri
                    String latitude_gosterilen = json_gozlem_yeri.getString("latitude");
                    String longitude_gosterilen = json_gozlem_yeri.getString("longitude");

                    //hava durumu olcum istasyonu bilgileri
                    String latitude_gozlem_yeri = json_olcum_yeri.getString("latitude");
                    String longitude_gozlem_yeri = json_olcum_yeri.getString("longitude");

                    // mesafe starts at -1.0 so that, when the distance is not computed, it fails
                    // the later "> 10.0" test and no distance is shown; the four coordinates stay
                    // 0.0 in that case.
                    double lat1 = 0.0, long1 = 0.0, lat2 = 0.0, long2 = 0.0, mesafe = -1.0;

                    // The distance is computed only when all four coordinate strings are
                    // non-empty; one empty value leaves mesafe at -1.0.
                    if (latitude_gosterilen != null && !latitude_gosterilen.isEmpty() &&
                            longitude_gosterilen != null && !longitude_gosterilen.isEmpty() &&
                            latitude_gozlem_yeri != null && !latitude_gozlem_yeri.isEmpty() &&
                            longitude_gozlem_yeri != null && !longitude_gozlem_yeri.isEmpty())
                    {
                        try
                        {
                            // Each coordinate is parsed on its own, so a bad value leaves only
                            // that coordinate at 0.0 and the distance is still computed with it,
                            // which can yield a large distance.
                            lat1 = Double.parseDouble(latitude_gosterilen);
                        }
                        catch (NumberFormatException ex)
                        {
                            ex.printStackTrace();
                        }

                        try
                        {
                            long1 = Double.parseDouble(longitude_gosterilen);
                        }
                        catch (NumberFormatException ex)
                        {
                            ex.printStackTrace();
                        }

                        try
                        {
                            lat2 = Double.parseDouble(latitude_gozlem_yeri);
                        }
                        catch (NumberFormatException ex)
                        {
                            ex.printStackTrace();
                        }

                        try
                        {
                            long2 = Double.parseDouble(longitude_gozlem_yeri);
                        }
                        catch (NumberFormatException ex)
                        {
                            ex.printStackTrace();
                        }

                        // The result is floored before display, so 12.7 becomes 12.0.
                        // The text then shows it as "12.0", followed by " km".
                        mesafe = Math.floor(mesafeHesapla.distance(lat1, long1, lat2, long2, "K"));
                    }

                    //Hissedilen Sıcaklık
                    p.setParametre(Parametre.parametreler.hissedilen_sicaklik);
                    p.setOlcum("Hissedilen Sıcaklık");
                    // The display text appends " °C" to the raw value, while setTemiz_deger keeps
                    // the bare text (possibly null or empty) for callers that need the number.
                    p.setDeger((hissedilen_sicaklik != null && !hissedilen_sicaklik.isEmpty()) ? String.format("%s °C", hissedilen_sicaklik) : "Değer Yok");
                    p.setTemiz_deger(hissedilen_sicaklik);
                    list.add(p);
                    //Nem
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.nem);
                    p.setOlcum("Nem");
                    // Humidity is shown exactly as received, with no unit added, because the raw
                    // value is used as the display text.
                    p.setDeger(nem == null || nem.isEmpty() ? "Değer Yok" : nem);
                    list.add(p);
                    //UV İndeksi
                    int uv_index = 0;
                    // uv_index falls back to 0 for null, empty or non-numeric text; only the parse
                    // failure prints a stack trace.
                    if (uv != null)
                    {
                        if (!uv.isEmpty())
                        {
                            try
                            {
                                uv_index = Integer.parseInt(uv);
                            }
                            catch (NumberFormatException ex) { ex.printStackTrace(); }
                        }
                        else
                            uv_index = 0;
                    }
                    else
                       uv_index = 0;

                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.uv_index);
                    // The clean value is the parsed integer, so "abc" gives "0" here even though
                    // the display text below still uses the raw string.
                    p.setTemiz_deger(String.valueOf(uv_index));
                    p.setOlcum("UV İndeksi");
                    // A negative index selects the no-UV text; otherwise the raw UV text and
                    // Sabitler.getMax_uv_index() are joined with a slash, so "5" shows as "5/"
                    // followed by that maximum.
                    p.setDeger(uv_index < 0 ? "Ultraviyole Işını Yok" : String.format("%s/%s", uv, Sabitler.getMax_uv_index()));
                    list.add(p);
                    //Rüzgar Maks
                    p = new Parametre();

                    // Stays 0.0 when the gust text is null or non-numeric; Double.parseDouble
                    // throws NullPointerException rather than NumberFormatException on null, which
                    // this catch does not handle and which ends in the outer catch.
                    double hamle_deger = 0.0;
                    try
                    {
                        hamle_deger = Double.parseDouble(ruzgar_hamlesi);
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                    // A gust of zero, a negative gust or one that failed to parse is replaced by
                    // the plain wind speed text, so "0" with wind_kph "14" displays "14 km/sa".
                    ruzgar_hamlesi = hamle_deger <= 0.0d ? ruzgar_hizi : ruzgar_hamlesi;
                    p.setParametre(Parametre.parametreler.ruzgar_hamlesi);
                    p.setOlcum("Rüzgar Maks");
                    p.setDeger(ruzgar_hamlesi != null && !ruzgar_hamlesi.isEmpty() ? String.format("%s km/sa", ruzgar_hamlesi) : "Değer Yok");
                    list.add(p);
                    //Basınç
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.basinc);
                    p.setOlcum("Basınç");
                    p.setDeger(basinc != null && !basinc.isEmpty() ? String.format("%s mb", basinc) : "Değer Yok");
                    list.add(p);
                    //Görüş
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.gorus);
                    p.setOlcum("Görüş");
                    // Three cases: null or empty gives "Değer Yok", the literal "N/A" gives "Bilgi
                    // Yok", and anything else gets " km" appended.
                    p.setDeger(gorus != null && !gorus.isEmpty() ? (gorus.equals("N/A")  ? "Bilgi Yok" :String.format("%s km", gorus)) : "Değer Yok");
                    list.add(p);
                    //Rüzgar Yönü
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.ruzgar_yonu);
                    p.setOlcum("Rüzgar Yönü");
                    // The degree text goes through ruzgar_yone_cevir with kisa false, so the long
                    // name with its traditional wind name in parentheses is shown; an out-of-range
                    // degree yields a null display text.
                    p.setDeger(ruzgar_derecesi != null && !ruzgar_derecesi.isEmpty() ? ruzgar_yone_cevir(ruzgar_derecesi, false) : "Değer Yok");
                    list.add(p);
                    //Rüzgar Derecesi
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.ruzgar_derecesi);
                    p.setOlcum("Rüzgar Derecesi");
                    // Unlike the other entries, the raw degree text is stored with no placeholder,
                    // so it may be null or empty.
                    p.setDeger(ruzgar_derecesi);
                    list.add(p);
                    //Rüzgar Hızı
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.ruzgar_hizi);
                    p.setOlcum("Rüzgar Hızı");
                    p.setDeger(ruzgar_hizi != null && !ruzgar_hizi.isEmpty() ? String.format("%s km/sa", ruzgar_hizi) : "Değer Yok");
                    // The bare speed text is kept next to the formatted "km/sa" text, mirroring
                    // the feels-like and temperature entries.
                    p.setTemiz_deger(ruzgar_hizi);
                    list.add(p);
                    //Sıcaklık
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.sicaklik);
                    p.setOlcum("Sıcaklık");
                    p.setTemiz_deger(sicaklik);
                    p.setDeger((sicaklik != null && !sicaklik.isEmpty()) ? String.format("%s °C", sicaklik) : "Değer Yok");
                    list.add(p);
                    //Icon Url
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.icon_url);
                    p.setOlcum("icon_url");
                    // The icon URL and icon name are stored as received, with no empty-value
                    // placeholder.
                    p.setDeger(icon_url);
                    list.add(p);
                    //Icon
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.icon);
                    p.setOlcum("icon");
                    p.setDeger(icon);
                    list.add(p);
                    //Ölçüm Zamanı
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.olcum_zamani);
                    p.setOlcum("Ölçüm Zamanı");
                    // olcum_zamani here is either the "HH:mm" text computed above or an empty
                    // value; in the empty case the placeholder is shown.
                    p.setDeger(olcum_zamani == null || olcum_zamani.isEmpty() ? "Değer Yok" : olcum_zamani);
                    list.add(p);
                    //Ölçüm Yeri
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.olcum_yeri);
                    p.setOlcum("Ölçüm Yeri");
                    // The distance is appended on a new line only above 10 km; with the floored
                    // value 12.0 the text reads the station name, a line break and "(Mesafe ~12.0
                    // km)", while 10.0 or the -1.0 marker shows just the name.
                    p.setDeger(olcum_yeri != null && !olcum_yeri.isEmpty() ? (mesafe > 10.0d ? olcum_yeri + "\n" + "(Mesafe ~" + mesafe + " km)"  : olcum_yeri) : "Değer Yok");
                    list.add(p);
                    //Ölçüm Yeri Mesafe
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.olcumyeri_mesafe);
                    p.setOlcum("Ölçüm Yeri Mesafesi");
                    // Uses the same 10 km threshold, but the display text is null rather than a
                    // placeholder when no distance applies; the entry is added in every case, so
                    // the list length does not depend on the distance.
                    p.setDeger(olcum_yeri != null && !olcum_yeri.isEmpty() ? (mesafe > 10.0d ? "Ölçüm İstasyonu ~" + mesafe + " km" : null ) : null);
                    list.add(p);
                    //Son Durum
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.son_durum);
                    p.setOlcum("Son Durum");
                    p.setDeger(son_durum);
                    list.add(p);

                    //Lat Gosterilen
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.lat_gosterilen);
                    p.setOlcum("Lat Gosterilen");
                    // The parsed coordinates are stored as double text, so a coordinate that was
                    // missing or failed to parse appears as "0.0".
                    p.setDeger(String.valueOf(lat1));
                    list.add(p);
                    //Long Gosterilen
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.long_gosterilen);
                    p.setOlcum("Long Gosterilen");
                    p.setDeger(String.valueOf(long1));
                    list.add(p);
                    //Lat Gozlem Yeri
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.lat_gozlem_yeri);
                    p.setOlcum("Lat Gozlem Yeri");
                    p.setDeger(String.valueOf(lat2));
                    list.add(p);
                    //Long Gozlem Yeri
                    p = new Parametre();
                    p.setParametre(Parametre.parametreler.long_gozlem_yeri);
                    p.setOlcum("Long Gozlem Yeri");
                    p.setDeger(String.valueOf(long2));
                    list.add(p);
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        }
        // The list is returned in every path; after a failure it holds only the entries added
        // before the exception.
        return list;
    }

    /**
     * Produces one TahminParametre per text forecast period and enriches it with humidity, wind
     * and a single temperature from the matching simple forecast day. A missing "forecast",
     * "txt_forecast", "simpleforecast" or "forecastday" key throws before the loop, so the result
     * is empty, for example after anlikOku.
     */
    public static List<TahminParametre> tahmin_json_cozumle()
    {
        List<TahminParametre> list = new ArrayList<TahminParametre>();
        if (json_string != null)
        {
            if (!json_string.isEmpty())
            {
                try
                {
                    JSONObject json_o = new JSONObject(json_string);
                    if (json_o != null)
                    {
                        JSONObject json_forecast = json_o.getJSONObject("forecast");
                        if (json_forecast != null)
                        {
                            // Both arrays are read up front; the text array drives the output and
                            // the simple array is searched once per text entry.
                            JSONObject json_tahmin = json_forecast.getJSONObject("txt_forecast");
                            JSONArray jsonArray = json_tahmin.getJSONArray("forecastday");

                            JSONObject json_basit_tahmin = json_forecast.getJSONObject("simpleforecast");
                            JSONArray json_basit_tahmin_array = json_basit_tahmin.getJSONArray("forecastday");

                            // An exception inside any iteration leaves the loop, so entries
                            // already added are returned and the rest are dropped.
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                TahminParametre p = new TahminParametre();
                                JSONObject tahmin = jsonArray.getJSONObject(i);

                                String baslik = tahmin.getString("title");

                                String _periyod = tahmin.getString("period");
                                // A null, empty or non-numeric period becomes 0, which the code
                                // then treats as the first daytime period of day 1.
                                int periyod = 0;
                                if (_periyod != null)
                                {
                                    if (!_periyod.isEmpty())
                                    {
                                        try
                                        {
                                            periyod = Integer.parseInt(_periyod);
                                        }
                                        catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }
                                    else
                                        periyod = 0;
                                }
                                else
                                    periyod = 0;
                                p.setPeriyot(periyod);
                                // Even periods get " Gündüz" appended to the title and odd ones
                                // keep it unchanged, so period 0 shows its title plus " Gündüz"
                                // and period 1 shows the plain title.
                                if ((periyod % 2) == 0)
                                    p.setBaslik(baslik + " Gündüz");
                                else
                                    p.setBaslik(baslik);


                                String _olasilik = tahmin.getString("pop");
                                // Precipitation probability defaults to 0 for null, empty or
                                // non-numeric text.
                                int olasilik = 0;
                                if (_olasilik != null)
                                {
                                    if (!_olasilik.isEmpty())
                                    {
                                        try { olasilik = Integer.parseInt(_olasilik); } catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }
                                    else
                                        olasilik = 0;
                                }
                                else
                                    olasilik = 0;
                                p.setOlasilik(olasilik);

                                p.setIcon(tahmin.getString("icon"));
                                p.setIcon_url(tahmin.getString("icon_url"));
                                // The metric forecast text is stored as given.
                                p.setTahmin_metin(tahmin.getString("fcttext_metric"));

                                // Linear search for the simple forecast day of this period; the
                                // inner loop stops at the first match through the break below.
                                for (int j = 0; j < json_basit_tahmin_array.length(); j++)
                                {
                                    JSONObject f = json_basit_tahmin_array.getJSONObject(j);
                                    if (f != null)
                                    {
                                        String _ortalama_nem;
                                        int ortalama_nem;
                                        JSONObject json_sicaklik;
                                        float sicaklik;

                                        // The match test compares this value with periyod / 2 + 1
                                        // using integer division, so text periods 0 and 1 match
                                        // day 1, periods 2 and 3 match day 2, and period 5 matches
                                        // day 3.
                                        String _t_period = f.getString("period");
                                        int t_period = 0;
                                        if (_t_period != null)
                                        {
                                            if (!_t_period.isEmpty())
                                            {
                                                try
                                                {
                                                    t_period = Integer.parseInt(_t_period);
                                                }
                                                catch (NumberFormatException ex)
                                                {
                                                    ex.printStackTrace();
                                                }
                                            }
                                            else
                                                t_period = 0;
                                        }
                                        else
                                            t_period = 0;

                                        //text forecast has a day and a night period per day, the simple forecast one period per day
                                        if (t_period == (periyod / 2) + 1)
                                        {
                                            // Average humidity of the matched day, 0 when absent
                                            // from the text or not an integer.
                                            _ortalama_nem = f.getString("avehumidity");
                                            ortalama_nem = 0;
                                            if (_ortalama_nem != null)
                                            {
                                                if (!_ortalama_nem.isEmpty())
                                                {
                                                    try
                                                    {
                                                        ortalama_nem = Integer.parseInt(_ortalama_nem);
                                                    }
                                                    catch (NumberFormatException ex)
                                                    {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                                else
                                                    ortalama_nem = 0;
                                            }
                                            else
                                                ortalama_nem = 0;
                                            p.setOrtalama_nem(ortalama_nem);

                                            // Wind speed and direction are parsed as integers, so
                                            // a decimal such as "12.5" fails and leaves the value
                                            // at 0 while the other field can still be set.
                                            JSONObject avewind = f.getJSONObject("avewind");
                                            if (avewind != null)
                                            {
                                                String _ruzgar_hiz = avewind.getString("kph");
                                                int ruzgar_hiz = 0;
                                                if (_ruzgar_hiz != null)
                                                {
                                                    if (!_ruzgar_hiz.isEmpty())
                                                    {
                                                        try { ruzgar_hiz = Integer.parseInt(_ruzgar_hiz); } catch (NumberFormatException ex) { ex.printStackTrace(); }
                                                    }
                                                    else
                                                        ruzgar_hiz = 0;
                                                }
                                                else
                                                    ruzgar_hiz = 0;

                                                String _ruzgar_yon = avewind.getString("degrees");
                                                int ruzgar_yon = 0;
                                                if (_ruzgar_yon != null)
                                                {
                                                    if (!_ruzgar_yon.isEmpty())
                                                    {
                                                        try { ruzgar_yon = Integer.parseInt(_ruzgar_yon); } catch (NumberFormatException ex) { ex.printStackTrace(); }
                                                    }
                                                    else
                                                        ruzgar_yon = 0;
                                                }
                                                else
                                                    ruzgar_yon = 0;


                                                p.setTahmin_ruzgar_hiz(ruzgar_hiz);
                                                p.setTahmin_ruzgar_yon(ruzgar_yon);
                                            }
                                            // The same parity rule as the title: even periods take
                                            // the day's "high" into setMax_sicaklik and odd
                                            // periods take "low" into setMin_sicaklik, so each
                                            // TahminParametre carries only one of the two
                                            // temperatures.
                                            if ((periyod % 2) == 0)
                                            {
                                                json_sicaklik = f.getJSONObject("high");
                                                if (json_sicaklik != null)
                                                {
                                                    String _sicaklik = json_sicaklik.getString("celsius");
                                                    sicaklik = 0.0f;
                                                    if (_sicaklik != null)
                                                    {
                                                        if (!_sicaklik.isEmpty())
                                                        {
                                                            try { sicaklik = Float.parseFloat(_sicaklik); } catch (NumberFormatException ex) { ex.printStackTrace(); }
                                                        }
                                                        else
                                                            sicaklik = 0.0f;
                                                    }
                                                    else
                                                        sicaklik = 0.0f;
                                                    p.setMax_sicaklik(sicaklik);
                                                }
                                            }
                                            else
                                            {
                                                json_sicaklik = f.getJSONObject("low");
                                                if (json_sicaklik != null)
                                                {
                                                    String _sicaklik = json_sicaklik.getString("celsius");
                                                    sicaklik = 0.0f;
                                                    if (_sicaklik != null)
                                                    {
                                                        if (!_sicaklik.isEmpty())
                                                        {
                                                            try { sicaklik = Float.parseFloat(_sicaklik); } catch (NumberFormatException ex) { ex.printStackTrace(); }
                                                        }
                                                        else
                                                            sicaklik = 0.0f;
                                                    }
                                                    else
                                                        sicaklik = 0.0f;
                                                    p.setMin_sicaklik(sicaklik);
                                                }
                                            }
                                            // Only the first simple forecast day whose period
                                            // matches is used; if none matches, the entry keeps
                                            // the defaults of TahminParametre for humidity, wind
                                            // and temperatures.
                                            break;
                                        }
                                    }
                                }
                                // The entry is added whether or not a matching day was found, so
                                // the output length equals the text forecast array length when no
                                // exception occurs.
                                list.add(p);
                            }
                        }
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        }
        return list;
    }

    /**
     * Parses the caller-supplied text rather than json_string, so it works on any stored or cached
     * response. Each simple forecast day becomes one BasitTahminParametre with date parts, both
     * temperatures, conditions, icon, average wind and average humidity.
     */
    public static List<BasitTahminParametre> basit_tahmin_json_cozumle(String json)
    {
        List<BasitTahminParametre> list = new ArrayList<BasitTahminParametre>();
        // A null or empty argument returns an empty list without touching the JSON library.
        if (json !=  null && !json.isEmpty())
        {
            try
            {
                JSONObject json_o = new JSONObject(json);
                if (json_o != null)
                {
                    JSONObject json_forecast = json_o.getJSONObject("forecast");
                    if (json_forecast != null)
                    {
                        JSONObject json_basit_tahmin = json_forecast.getJSONObject("simpleforecast");
                        JSONArray json_basit_tahmin_array = json_basit_tahmin.getJSONArray("forecastday");
                        // One output entry per simple forecast day in array order; an exception in
                        // any day abandons that day and all later ones.
                        for (int j = 0; j < json_basit_tahmin_array.length(); j++)
                        {
                            BasitTahminParametre p = new BasitTahminParametre();
                            JSONObject f = json_basit_tahmin_array.getJSONObject(j);
                            if (f != null)
                            {
                                // Day, month and year are parsed separately; a field that is not
                                // an integer is skipped and keeps the default of
                                // BasitTahminParametre, while the others are still set.
                                JSONObject json_date = f.getJSONObject("date");
                                if (json_date != null)
                                {
                                    String _ay = json_date.getString("month");
                                    String _gun = json_date.getString("day");
                                    String _yil = json_date.getString("year");
                                    if (_gun != null && !_gun.isEmpty())
                                    {
                                        try
                                        {
                                            int gun = Integer.parseInt(_gun);
                                            p.setGun(gun);
                                        }
                                        catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }
                                    if (_ay != null && !_ay.isEmpty())
                                    {
                                        try
                                        {
                                            int ay = Integer.parseInt(_ay);
                                            p.setAy(ay);
                                        }
                                        catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }
                                    if (_yil != null && !_yil.isEmpty())
                                    {
                                        try
                                        {
                                            int yil = Integer.parseInt(_yil);
                                            p.setYil(yil);
                                        }
                                        catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }
                                    // Weekday names are copied as text in whatever language the
                                    // response uses.
                                    p.setGun_adi(json_date.getString("weekday"));
                                    p.setGun_adi_kisa(json_date.getString("weekday_short"));
                                }
                                f.getString("period");
                                // Unlike tahmin_json_cozumle, both the high and the low value are
                                // stored here; each falls back to 0.0f when the "celsius" text is
                                // null, empty or not a number.
                                JSONObject json_sicaklik = f.getJSONObject("high");
                                float sicaklik;
                                if (json_sicaklik != null)
                                {
                                    String _sicaklik = json_sicaklik.getString("celsius");
                                    sicaklik = 0.0f;
                                    if (_sicaklik != null)
                                    {
                                        if (!_sicaklik.isEmpty())
                                        {
                                            try
                                            {
                                                sicaklik = Float.parseFloat(_sicaklik);
                                            }
                                            catch (NumberFormatException ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                        }
                                        else
                                            sicaklik = 0.0f;
                                    }
                                    else
                                        sicaklik = 0.0f;
                                    p.setMax_sicaklik(sicaklik);
                                }
                                json_sicaklik = f.getJSONObject("low");
                                if (json_sicaklik != null)
                                {
                                    String _sicaklik = json_sicaklik.getString("celsius");
                                    sicaklik = 0.0f;
                                    if (_sicaklik != null)
                                    {
                                        if (!_sicaklik.isEmpty())
                                        {
                                            try
                                            {
                                                sicaklik = Float.parseFloat(_sicaklik);
                                            }
                                            catch (NumberFormatException ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                        }
                                        else
                                            sicaklik = 0.0f;
                                    }
                                    else
                                        sicaklik = 0.0f;
                                    p.setMin_sicaklik(sicaklik);
                                }
                                // The day's conditions text becomes the forecast text.
                                p.setTahmin_metin(f.getString("conditions"));
                                p.setIcon(f.getString("icon"));
                                p.setIcon_url(f.getString("icon_url"));

                                JSONObject avewind = f.getJSONObject("avewind");
                                if (avewind != null)
                                {
                                    String _ruzgar_hiz = avewind.getString("kph");
                                    int ruzgar_hiz = 0;
                                    if (_ruzgar_hiz != null)
                                    {
                                        if (!_ruzgar_hiz.isEmpty())
                                        {
                                            try { ruzgar_hiz = Integer.parseInt(_ruzgar_hiz); } catch (NumberFormatException ex) { ex.printStackTrace(); }
                                        }
                                        else
                                            ruzgar_hiz = 0;
                                    }
                                    else
                                        ruzgar_hiz = 0;

                                    String _ruzgar_yon = avewind.getString("degrees");
                                    int ruzgar_yon = 0;
                                    if (_ruzgar_yon != null)
                                    {
                                        if (!_ruzgar_yon.isEmpty())
                                        {
                                            try { ruzgar_yon = Integer.parseInt(_ruzgar_yon); } catch (NumberFormatException ex) { ex.printStackTrace(); }
                                        }
                                        else
                                            ruzgar_yon = 0;
                                    }
                                    else
                                        ruzgar_yon = 0;

                                    // Integer parsing means a decimal speed or degree leaves 0;
                                    // the direction text from "dir" is stored as received next to
                                    // the degree value.
                                    p.setOrtalama_ruzgar_hiz(ruzgar_hiz);
                                    p.setOrtalama_ruzgar_yon_derece(ruzgar_yon);
                                    p.setOrtalama_ruzgar_yon(avewind.getString("dir"));
                                }

                                String _ortalama_nem = f.getString("avehumidity");
                                int ortalama_nem = 0;
                                if (_ortalama_nem != null)
                                {
                                    if (!_ortalama_nem.isEmpty())
                                    {
                                        try { ortalama_nem = Integer.parseInt(_ortalama_nem); } catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }
                                    else
                                        ortalama_nem = 0;
                                }
                                else
                                    ortalama_nem = 0;
                                // Humidity defaults to 0 in the same way as the other numeric
                                // fields before the entry is added.
                                p.setOrtalama_nem(ortalama_nem);
                                list.add(p);
                            }
                        }
                    }
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
        return list;
    }

    /**
     * Converts each hourly forecast element into a saatlikTahminParametre with its time parts,
     * temperature, wind, UV index, humidity, feels-like temperature and precipitation probability.
     * Numbers are parsed as short and set only when parsing succeeds, so a failed field keeps the
     * object's default while the rest of the hour is still filled.
     */
    public static List<saatlikTahminParametre> saatlik_tahmin_json_cozumle()
    {
        List<saatlikTahminParametre> list = new ArrayList<saatlikTahminParametre>();
        if (json_string != null && !json_string.isEmpty())
        {
            try
            {
                JSONObject json_o = new JSONObject(json_string);
                if (json_o != null)
                {
                    // A body without "hourly_forecast", such as one from anlikOku or
                    // anlik3GunlukOku, throws here and the method returns an empty list.
                    JSONArray json_forecast_array = json_o.getJSONArray("hourly_forecast");
                    if (json_forecast_array != null)
                    {
                        JSONObject json_temp;
                        JSONObject json_wind_speed;
                        // An element missing a required key like "temp" or "condition" throws out
                        // of the loop, so later hours are lost while earlier ones stay in the
                        // list.
                        for (int j = 0; j < json_forecast_array.length(); j++)
                        {
                            saatlikTahminParametre stp = new saatlikTahminParametre();
                            JSONObject f = json_forecast_array.getJSONObject(j);
                            if (f != null)
                            {
                                JSONObject json_fct_time = f.getJSONObject("FCTTIME");
                                if (json_fct_time != null)
                                {
                                    String _saat = json_fct_time.getString("hour");
                                    String _gun = json_fct_time.getString("mday");
                                    String _ay = json_fct_time.getString("mon");
                                    String _yil = json_fct_time.getString("year");
                                    // Month and weekday names are copied as text before the
                                    // numeric parts are parsed.
                                    stp.setAy_adi(json_fct_time.getString("month_name"));
                                    stp.setGun_adi(json_fct_time.getString("weekday_name"));

                                    if (_saat != null && !_saat.isEmpty())
                                    {
                                        try
                                        {
                                            // Short.parseShort accepts only whole numbers in the
                                            // short range, so "-3" parses while "12.5" throws
                                            // NumberFormatException and leaves the hour unset.
                                            short saat = Short.parseShort(_saat);
                                            stp.setSaat(saat);
                                        }
                                        catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }
                                    if (_gun != null && !_gun.isEmpty())
                                    {
                                        try
                                        {
                                            short gun = Short.parseShort(_gun);
                                            stp.setAyin_gunu(gun);
                                        }
                                        catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }
                                    if (_ay != null && !_ay.isEmpty())
                                    {
                                        try
                                        {
                                            short ay = Short.parseShort(_ay);
                                            stp.setAy(ay);
                                        }
                                        catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }
                                    if (_yil != null && !_yil.isEmpty())
                                    {
                                        try
                                        {
                                            short yil = Short.parseShort(_yil);
                                            stp.setYil(yil);
                                        }
                                        catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }
                                }
                                // Temperature, wind speed, wind degree, UV, humidity, feels-like
                                // and probability all follow the same pattern: text is read, and a
                                // value is stored only when it is non-empty and parses as a short.
                                json_temp = f.getJSONObject("temp");
                                if (json_temp != null)
                                {
                                    String _sicaklik = json_temp.getString("metric");
                                    if (_sicaklik != null && !_sicaklik.isEmpty())
                                    {
                                        try
                                        {
                                            short sicaklik = Short.parseShort(_sicaklik);
                                            stp.setSicaklik(sicaklik);
                                        }
                                        catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }
                                }

                                // Condition text, icon name and icon URL are stored as received.
                                stp.setDurum(f.getString("condition"));
                                stp.setIcon(f.getString("icon"));
                                stp.setIcon_url(f.getString("icon_url"));

                                json_wind_speed = f.getJSONObject("wspd");
                                if (json_wind_speed != null)
                                {
                                    String _ruzgar_hizi = json_wind_speed.getString("metric");
                                    if (_ruzgar_hizi != null && !_ruzgar_hizi.isEmpty())
                                    {
                                        try
                                        {
                                            short ruzgar_hizi = Short.parseShort(_ruzgar_hizi);
                                            stp.setRuzgar_hizi(ruzgar_hizi);
                                        }
                                        catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }

                                }

                                JSONObject json_wind_dir = f.getJSONObject("wdir");
                                if (json_wind_dir != null)
                                {
                                    String _ruzgar_yonu = json_wind_dir.getString("degrees");
                                    if (_ruzgar_yonu != null && !_ruzgar_yonu.isEmpty())
                                    {
                                        try
                                        {
                                            short ruzgar_yonu = Short.parseShort(_ruzgar_yonu);
                                            stp.setRuzgar_yon_derecesi(ruzgar_yonu);
                                        }
                                        catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }
                                    // The compass abbreviation is stored even when the degree text
                                    // failed to parse.
                                    stp.setRuzgar_kisa_yon(json_wind_dir.getString("dir"));
                                }

                                // The "wx" text is kept as a second description next to the
                                // condition.
                                stp.setDurum_aciklama(f.getString("wx"));

                                String _uv = f.getString("uvi");
                                if (_uv != null && !_uv.isEmpty())
                                {
                                    try
                                    {
                                        short uv = Short.parseShort(_uv);
                                        // A negative UV value is stored as it is; no floor is
                                        // applied here, unlike the display text in
                                        // anlik_jsoncozumle.
                                        stp.setUv_index(uv);
                                    }
                                    catch (NumberFormatException ex) { ex.printStackTrace(); }
                                }

                                String _nem = f.getString("humidity");
                                if (_nem != null && !_nem.isEmpty())
                                {
                                    try
                                    {
                                        short nem = Short.parseShort(_nem);
                                        stp.setNem(nem);
                                    }
                                    catch (NumberFormatException ex) { ex.printStackTrace(); }
                                }

                                JSONObject json_hissedilen = f.getJSONObject("feelslike");
                                if (json_hissedilen != null)
                                {
                                    String _hissedilen = json_hissedilen.getString("metric");
                                    if (_hissedilen != null && !_hissedilen.isEmpty())
                                    {
                                        try
                                        {
                                            short hissedilen = Short.parseShort(_hissedilen);
                                            stp.setHissedilen_sicaklik(hissedilen);
                                        }
                                        catch (NumberFormatException ex) { ex.printStackTrace(); }
                                    }
                                }

                                String _yagis_olasilik = f.getString("pop");
                                if (_yagis_olasilik != null && !_yagis_olasilik.isEmpty())
                                {
                                    try
                                    {
                                        short olasilik = Short.parseShort(_yagis_olasilik);
                                        // Probability is stored as a short, so a value like "40"
                                        // becomes 40 with no percent handling.
                                        stp.setYagis_ihtimal(olasilik);
                                    }
                                    catch (NumberFormatException ex) { ex.printStackTrace(); }
                                }

                                // Each hour is added after all its fields are tried, so the list
                                // keeps the response's hour order.
                                list.add(stp);
                            }
                        }
                    }
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
        return list;
    }

    /**
     * Maps a degree string to one of eight Turkish compass names, short when kisa is true and with
     * the traditional wind name in parentheses otherwise; yon must not be null, since isEmpty on
     * null throws NullPointerException, which is why the caller checks first.
     */
    private static String ruzgar_yone_cevir(String yon, boolean kisa)
    {
        String sonuc = null;
        // An empty string skips the mapping and returns null.
        if (!yon.isEmpty())
        {
            // Non-numeric text keeps y at 0 and therefore maps to north. The sectors are 45
            // degrees wide around multiples of 45 and each upper bound belongs to its own sector:
            // 22 gives Kuzey, 23 gives Kuzeydoğu, 337 gives Kuzeybatı and 338 gives Kuzey. Values
            // below 0 or above 360 match no branch and return null.
            int y = 0;
            try
            {
                y = Integer.parseInt(yon);
            }
            catch (NumberFormatException ex) { ex.printStackTrace(); }
            //Kuzey (Yıldız)
            if ((y > 337 && y <= 360) || (y >= 0 && y <= 22))
                sonuc = kisa ? "Kuzey" : "Kuzey (Yıldız)";
            //Kuzeydoğu (Poyraz)
            else if (y > 22 && y <= 67)
                sonuc = kisa ? "Kuzeydoğu" : "Kuzeydoğu (Poyraz)";
            //Doğu (Gündoğusu)
            else if (y > 67 && y <= 112)
                sonuc = kisa ? "Doğu" : "Doğu (Gündoğusu)";
            //Güneydoğu (Keşişleme)
            else if (y > 112 && y <= 157)
                sonuc = kisa ? "Güneydoğu" : "Güneydoğu (Keşişleme)";
            //Güney (Kıble)
            else if (y > 157 && y <= 202)
                sonuc = kisa ? "Güney" : "Güney (Kıble)";
            //Güneybatı (Lodos)
            else if (y > 202 && y <= 247)
                sonuc = kisa ? "Güneybatı" : "Güneybatı (Lodos)";
            //Batı (Günbatısı)
            else if (y > 247 && y <= 292)
                sonuc = kisa ? "Batı" : "Batı (Günbatısı)";
            //Kuzeybatı (Karayel)
            else if (y > 292 && y <= 337)
                sonuc = kisa ? "Kuzeybatı" : "Kuzeybatı (Karayel)";
        }
        return sonuc;
    }

    /**
     * Picks one stored key uniformly at random, so successive requests spread over all keys;
     * returns null when no list is set or the list is empty.
     */
    private String key_ver()
    {
        String key = null;
        if (wunder_keys != null && wunder_keys.size() > 0)
        {
            // nextInt(size) yields an index from 0 to size - 1, so with three keys each index 0, 1
            // or 2 is chosen.
            Random rnd = new Random();
            key = wunder_keys.get(rnd.nextInt(wunder_keys.size()));
        }
        return key;
    }

    /**
     * Removes the hourly block and the "response" block from the stored JSON, and the forecast
     * block too when tahmin_temizle is true, then re-serialises the rest back into json_string.
     * "current_observation" is kept, so anlik_jsoncozumle still works afterwards, while
     * saatlik_tahmin_json_cozumle always returns empty and tahmin_json_cozumle does so when the
     * forecast is removed.
     */
    public static void json_widget_icin_temizle(boolean tahmin_temizle)
    {
        try
        {
            // Null or empty text is left as it is; remove on a key that is not present has no
            // effect, so the method can be called twice.
            if (json_string != null && !json_string.isEmpty())
            {
                JSONObject jsonObject = new JSONObject(json_string);
                jsonObject.remove("hourly_forecast");
                jsonObject.remove("response");
                if (tahmin_temizle)
                    jsonObject.remove("forecast");
                // On a JSONException the assignment is skipped and the original text stays in
                // place.
                json_string = jsonObject.toString();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests current conditions, the 10-day forecast and the 10-day hourly forecast in one call,
     * so afterwards every parser in this class has data. The result is always written to
     * json_string at the end, even when nothing was fetched.
     */
    public void Oku(String sorgu)
    {
        String key = key_ver();
        StringBuilder sonuc = new StringBuilder();
        // Without a key no request is made and json_string is set to "" by the final assignment.
        if (key != null && !key.isEmpty())
        {
            String adres = Sabitler.getHava_adres() + key + "/conditions/forecast10day/hourly10day/lang:TR/q/";
            // Cleared first so that code reading the static field during the request sees null
            // instead of the previous body.
            json_string = null;
            if (sorgu != null && !sorgu.isEmpty())
            {
                // The query is trimmed and its spaces become %20, so " x y " turns into "x%20y"
                // before ".json" is appended; other characters are not encoded.
                String son_adres = adres + sorgu.trim().replace(" ", "%20") + ".json";
                HttpURLConnection urlConnection = null;
                try
                {
                    URL url = new URL(son_adres);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Both header values are sent as request properties on this GET request.
                    urlConnection.setRequestProperty("charset", "utf-8");
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The connection may take up to 20 seconds to open and each read may wait up
                    // to 25 seconds before a timeout exception is thrown.
                    urlConnection.setConnectTimeout(20000);
                    urlConnection.setReadTimeout(25000);
                    InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String satir;
                    // readLine drops line breaks, so the body is concatenated without separators;
                    // JSON does not depend on them between tokens.
                    while ((satir = bufferedReader.readLine()) != null) { sonuc.append(satir); }
                    if (is != null)
                        is.close();
                    if (bufferedReader != null)
                        bufferedReader.close();
                }
                catch (Exception e)
                {
                    // A failure in the middle of reading keeps the lines read so far, so
                    // json_string can end up as truncated text that json_bosmu reports as
                    // non-empty but the parsers reject.
                    e.printStackTrace();
                }
                finally
                {
                    // The connection is released whether the read succeeded or threw.
                    if (urlConnection != null) urlConnection.disconnect();
                }
            }
        }
        // This runs on every path: no key or an empty query gives "", a failure gives whatever was
        // read, success gives the full body.
        json_string = sonuc.toString();
    }

    /**
     * Requests only current conditions, so afterwards anlik_jsoncozumle has data while the
     * forecast and hourly parsers return empty lists. Apart from the feature path, the request,
     * timeouts and storage follow Oku exactly.
     */
    public void anlikOku(String sorgu)
    {
        String key = key_ver();
        StringBuilder sonuc = new StringBuilder();
        if (key != null && !key.isEmpty())
        {
            // The feature path names current conditions only, with Turkish as the language.
            String adres = Sabitler.getHava_adres() + key + "/conditions/lang:TR/q/";
            json_string = null;
            if (sorgu != null && !sorgu.isEmpty())
            {
                String son_adres = adres + sorgu.trim().replace(" ", "%20") + ".json";
                HttpURLConnection urlConnection = null;
                try
                {
                    URL url = new URL(son_adres);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("charset", "utf-8");
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConnection.setConnectTimeout(20000);
                    urlConnection.setReadTimeout(25000);
                    InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String satir;
                    while ((satir = bufferedReader.readLine()) != null) { sonuc.append(satir); }
                    if (is != null)
                        is.close();
                    if (bufferedReader != null)
                        bufferedReader.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (urlConnection != null) urlConnection.disconnect();
                }
            }
        }
        // Written on every path in the same way as Oku, including "" when no key or query was
        // given.
        json_string = sonuc.toString();
    }

    /**
     * Requests current conditions and the standard forecast, so afterwards anlik_jsoncozumle,
     * tahmin_json_cozumle and basit_tahmin_json_cozumle on json_string have data, while
     * saatlik_tahmin_json_cozumle returns an empty list.
     */
    public void anlik3GunlukOku(String sorgu)
    {
        String key = key_ver();
        StringBuilder sonuc = new StringBuilder();
        if (key != null && !key.isEmpty())
        {
            // Uses the plain forecast feature instead of the 10-day one, so the forecast arrays
            // hold fewer days than after Oku.
            String adres = Sabitler.getHava_adres() + key + "/conditions/forecast/lang:TR/q/";
            json_string = null;
            if (sorgu != null && !sorgu.isEmpty())
            {
                String son_adres = adres + sorgu.trim().replace(" ", "%20") + ".json";
                HttpURLConnection urlConnection = null;
                try
                {
                    URL url = new URL(son_adres);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("charset", "utf-8");
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConnection.setConnectTimeout(20000);
                    urlConnection.setReadTimeout(25000);
                    InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String satir;
                    while ((satir = bufferedReader.readLine()) != null) { sonuc.append(satir); }
                    if (is != null)
                        is.close();
                    if (bufferedReader != null)
                        bufferedReader.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (urlConnection != null) urlConnection.disconnect();
                }
            }
        }
        // As in the other readers, a failed or skipped request still replaces the previous body
        // with "" or partial text.
        json_string = sonuc.toString();
    }
}
