package com.jalrira.cihan.havadurumu;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

//google maps servislerinden gelen adres bilgisinin tutulduğu sınıf
public class KonumBilgiJson
{
    /**
     * Fields stay null (or 0 for the coordinates) when the reply lacks them; nothing in this class
     * sets longi or lat.
     */
    private double longi;
    private double lat;
    private String ulke_kodu;
    private String posta_kodu;
    private String yer;
    private String ilce;
    private String il;
    private String ulke;
    private String tum_adres;

    public double getLongi() {
        return longi;
    }

    public void setLongi(double longi) {
        this.longi = longi;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getUlke_kodu() {
        return ulke_kodu;
    }

    public String getTum_adres() {
        return tum_adres;
    }

    public void setTum_adres(String tum_adres) {
        this.tum_adres = tum_adres;
    }

    public void setUlke_kodu(String ulke_kodu) {
        this.ulke_kodu = ulke_kodu;
    }

    public String getPosta_kodu() {
        return posta_kodu;
    }

    public void setPosta_kodu(String posta_kodu) {
        this.posta_kodu = posta_kodu;
    }

    public String getYer() {
        return yer;
    }

    public void setYer(String yer) {
        this.yer = yer;
    }

    public String getIlce() {
        return ilce;
    }

    public void setIlce(String ilce) {
        this.ilce = ilce;
    }

    public String getIl() {
        return il;
    }

    public void setIl(String il) {
        this.il = il;
    }

    public String getUlke() {
        return ulke;
    }

    public void setUlke(String ulke) {
        this.ulke = ulke;
    }

    //bu modelin sadeleştirilmiş string temsili
    //yer, ilçe, il, (ülke)
    //örnek : konum, gebze, kocaeli, türkiye için dönen result "konum, gebze, kocaeli" dir
    public static String toString(KonumBilgiJson konumBilgiJson)
    {
        StringBuilder sonuc_builder = new StringBuilder();

        if(konumBilgiJson != null)
        {
            String yer = konumBilgiJson.getYer();

            // A place name of "Unnamed Road" is left out; ilce and il are appended as they are.
            if (yer != null && !yer.isEmpty() && !yer.equals("Unnamed Road"))
                sonuc_builder.append(yer + ", ");

            sonuc_builder.append(konumBilgiJson.getIlce() + ", ");
            sonuc_builder.append(konumBilgiJson.getIl());

            // The country is added only when a code other than "TR" is set; without one, as when
            // the reply had no results, nothing is added.
            if (konumBilgiJson.getUlke_kodu() != null && !konumBilgiJson.getUlke_kodu().equals("TR"))
                sonuc_builder.append(", " + konumBilgiJson.getUlke());
        }

        return sonuc_builder.toString();
    }

    //google maps servisinden gelen cevabı parse edip işimize yarayan bilgileri bu sınıfa atadığımız metot
    public static KonumBilgiJson koordinat_cozumle(String json_string)
    {
        KonumBilgiJson konumBilgiJson = null;

        if(json_string != null && json_string.isEmpty() == false)
        {
            try
            {
                // Created before parsing, so a failure part way returns an object with the fields
                // read so far and the rest null; only null or empty input returns null.
                konumBilgiJson = new KonumBilgiJson();

                JSONObject json_o = new JSONObject(json_string);
                JSONArray json_dizi = json_o.getJSONArray("results");

                // Only the first result is used; an empty results array throws here and is caught.
                json_o = json_dizi.getJSONObject(0);
                json_dizi = json_o.getJSONArray("address_components");

                konumBilgiJson.setTum_adres(json_o.getString("formatted_address")); //servisten gelen adress arraylist indexinin 0 daki değeri de formatlanmış adress'i içeriyor

                // the last component is the postal code only when its types say so
                int son = json_dizi.getJSONObject(json_dizi.length() - 1).optString("types").contains("postal_code") ? json_dizi.length() - 1 : json_dizi.length();
                int i = 0;
                JSONObject temp_o;
                String long_bilgi, short_bilgi;

                //arraylist i tersten geziyoruz =)
                for(i = json_dizi.length() - 1; i >= 0; i--)
                {
                    temp_o = json_dizi.getJSONObject(i);
                    long_bilgi = temp_o.getString("long_name");
                    short_bilgi = temp_o.getString("short_name");

                    // Components are mapped by position from the end: posta_kodu (when the last
                    // one is a postal code), then ulke, il, ilce, yer. With 5 components, i = 4,
                    // 3, 2, 1, 0 fill those in order; any before yer are ignored.
                    if(i == son)
                    {
                        konumBilgiJson.setPosta_kodu(long_bilgi);
                    }
                    else if(i == son - 1)
                    {
                        konumBilgiJson.setUlke_kodu(short_bilgi);
                        konumBilgiJson.setUlke(long_bilgi);
                    }
                    else if(i == son - 2)
                    {
                        konumBilgiJson.setIl(long_bilgi);
                    }
                    else if(i == son - 3)
                    {
                        konumBilgiJson.setIlce(long_bilgi);
                    }
                    else if(i == son - 4)
                    {
                        konumBilgiJson.setYer(long_bilgi);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return konumBilgiJson;
    }

    //google maps servisinden bilgileri okuyan metot
    public static String Oku(String koordinat){

        // Expects "lat,lang" plus one trailing character, which is always dropped: "40.76,29.92;"
        // gives "40.76" and "29.92". Without a comma, indexOf returns -1 and substring throws.
        String lat = koordinat.substring(0, koordinat.indexOf(","));
        String lang = koordinat.substring(koordinat.indexOf(",") + 1, koordinat.length() - 1);

        return Oku(lat, lang);
    }

    //google maps servisinden bilgileri okuyan metot
    public static String Oku(String lat,String lang)
    {
        final StringBuilder sonuc = new StringBuilder();
        String adres = Sabitler.getKonum_adres() + "?latlng=";
        // lat and lang are inserted as given, without URL encoding; language=tr asks for Turkish
        // names.
        adres += lat + "," + lang + "&key=YOUR_GOOGLE_MAPS_API_KEY&language=tr"; //google maps api key

        HttpURLConnection urlConnection = null;

        try
        {
            URL url = new URL(adres);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Blocks the calling thread for up to 20 s to connect and 25 s to read. Any failure is
            // logged and yields an empty string, for which koordinat_cozumle returns null.
            urlConnection.setConnectTimeout(20 * 1000); //bağlantı zaman aşımı
            urlConnection.setReadTimeout(25 * 1000); //okuma zaman aşımı

            final InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            String satir;

            while ((satir = reader.readLine()) != null)
            {
                sonuc.append(satir);
            }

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
}
