/*
 * Fetches province and district data from the service and turns it into Java values, through two
 * public entry points that each chain a private HTTP fetch to a private JSON parser. Each fetch
 * requests the service base address plus a method name, reads the whole body into one string and
 * returns an empty string when the request fails. Each parser turns empty input into a neutral
 * result, 0 for the count and null for the list. The calls block on network I/O, so on Android
 * they cannot run on the main thread.
 */
package com.jalrira.cihan.havadurumu;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//servisten il_ilce_koordinat tablosu ile ilgili işlemleri yapan sınıf
public class Il_Ilce_KoordinatService
{
    //toplam ilce tablo sayısını geriye döndüren metot
    public static int il_ilce_sayi_ver(){
        // Every failure in fetching or parsing ends as 0, so a result of 0 cannot be told apart
        // from an error.
        return il_ilce_tablo_sayi_cozumle(il_ilce_tablo_sayi_ver());
    }

    //il adlarını ve ilçeleri okuyup bir liste halinde geriye döndüren metot
    public static List<il_ilce_koordinat> il_ilce_koordinat_oku(){
        return il_ilce_cozumle(il_ilce_list_oku());
    }

    //http bağlantısıyla serviste toplam ilce tablo sayısını döndüren metot
    private static String il_ilce_tablo_sayi_ver()
    {
        //servis için oluşturacağımız url
        final String adres = Sabitler.getServis_ana_adres() + "ilce_tablo_sayi_ver";
        // readLine drops line breaks, so the body lines are joined with nothing between them,
        // which does not change how the JSON parses.
        final StringBuilder sonuc = new StringBuilder();
        HttpURLConnection urlConnection = null;

        try
        {
            URL url = new URL(adres);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setConnectTimeout(20 * 1000); //bağlantı zaman aşımı
            urlConnection.setReadTimeout(25 * 1000); //okuma zaman aşımı

            // If getInputStream throws, for an HTTP error status or a connection failure, nothing
            // has been read and an empty string is returned; a failure during reading returns the
            // lines read so far.
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            String satir;

            while ((satir = reader.readLine()) != null)
                sonuc.append(satir);

            if (in != null)
                in.close();

            if (reader != null)
                reader.close();

            urlConnection.disconnect();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The finally block disconnects on both the success and the failure path.
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }

        return sonuc.toString();
    }

    //json text in parse edilip sonuç değerinin alındığı metot
    private static int il_ilce_tablo_sayi_cozumle(String json_string)
    {
        // sayi stays 0 when the input is empty, the key is missing or the value is not an integer.
        int sayi = 0;
        String s_sayi; //integer a çevirmek için geçici değişken

        if(json_string != null && json_string.isEmpty() == false)
        {
            try
            {
                JSONObject json_o = new JSONObject(json_string);
                s_sayi = json_o.getString("ilce_tablo_sayi_verResult");

                if(s_sayi != null && s_sayi.isEmpty() == false)
                {
                    try
                    {
                        // For example "81" gives 81, while "81.0" or " 81" throws
                        // NumberFormatException and leaves 0.
                        sayi = Integer.parseInt(s_sayi);
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return sayi;
    }

    //servisten okunan iller ve ilçelerin döndürüldüğü metot
    private static String il_ilce_list_oku()
    {
        //servis için oluşturacağımız url
        final String adres = Sabitler.getServis_ana_adres() + "il_ilce_list_ver";
        final StringBuilder sonuc = new StringBuilder();
        HttpURLConnection urlConnection = null;

        try
        {
            URL url = new URL(adres);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // These timeouts are longer than the 20 and 25 seconds used for the count request.
            urlConnection.setConnectTimeout(30 * 1000); //bağlantı zaman aşımı
            urlConnection.setReadTimeout(40 * 1000); //okuma zaman aşımı

            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            String satir;

            while ((satir = reader.readLine()) != null)
                sonuc.append(satir);

            if (in != null)
                in.close();

            if (reader != null)
                reader.close();

            urlConnection.disconnect();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }

        return sonuc.toString();
    }

    //verilen json string değerinden bu json ile ilgili değerlerin çekildiği metot
    //tekil şehir çözümlendiği metot değil, aksine şehirler listesini çözümleyen metot
    private static List<il_ilce_koordinat> il_ilce_cozumle(String json_string)
    {
        // list stays null only when the body is empty; once parsing starts it is created, so
        // malformed JSON or an empty array gives an empty list rather than null.
        List<il_ilce_koordinat> list = null;

        if(json_string != null && json_string.isEmpty() == false)
        {
            list = new ArrayList<>();

            try
            {
                JSONObject json_o = new JSONObject(json_string);
                // The loop expects each array element to be an object with il_adi, il_id,
                // ilce_adi, latitude and longitude; a missing key throws, the outer catch stops
                // the loop, and entries already added stay in the returned list.
                JSONArray json_dizi = json_o.getJSONArray("il_ilce_list_verResult");

                for (int i = 0; i < json_dizi.length(); i++)
                {
                    il_ilce_koordinat iik = new il_ilce_koordinat();

                    JSONObject sehir = json_dizi.getJSONObject(i);
                    String il = sehir.getString("il_adi");
                    int il_id = sehir.getInt("il_id");
                    String ilce_adi = sehir.getString("ilce_adi");

                    String s_lat = sehir.getString("latitude");
                    String s_long = sehir.getString("longitude");

                    //servisten gelen sifrelenmiş koordinatı çöz
                    s_lat = Sifrele.des_sifre_coz(s_lat);
                    s_long = Sifrele.des_sifre_coz(s_long);

                    //ondalık ayracı virgül gelirse noktaya çevir
                    s_lat = s_lat.replace(",", ".");
                    // For example "40,1234" becomes "40.1234", which Double.parseDouble accepts,
                    // while the comma form would throw.
                    s_long = s_long.replace(",", ".");

                    // These zeros survive when either string is empty or fails to parse; if
                    // latitude parses but longitude throws, latitude keeps its value and longitude
                    // stays 0.
                    double latitude = 0;
                    double longitude = 0;

                    if(s_lat != null && s_lat.isEmpty() == false && s_long != null && s_long.isEmpty() == false)
                    {
                        try
                        {
                            latitude = Double.parseDouble(s_lat);
                            longitude = Double.parseDouble(s_long);
                        }
                        catch (NumberFormatException ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                    iik.setIl(il);
                    iik.setIl_id(il_id);
                    iik.setIlce(ilce_adi);
                    iik.setLat(latitude);
                    iik.setLang(longitude);

                    // Each element is added even with defaulted coordinates, so an entry at 0, 0
                    // may mean its coordinates were unreadable.
                    list.add(iik);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return list;
    }
}
