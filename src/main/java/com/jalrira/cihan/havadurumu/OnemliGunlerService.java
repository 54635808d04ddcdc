/*
 * Fetches the list of special days from the service and turns its JSON reply into onemliGunler
 * objects. onemli_gun_list_ver chains the two steps: Oku issues a GET to the base address plus
 * "onemli_gunler_ver" and joins the body into one string, then onemli_gunler_json_cozumle reads it
 * record by record. The result is null when no body arrived. It is an empty list when the outer
 * JSON can't be read. Otherwise it holds every record whose fields all parsed; bad records are
 * skipped one by one.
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnemliGunlerService
{


    /**
     * Callers must handle null as well as an empty list; see the rules at the parser.
     */
    public static List<onemliGunler> onemli_gun_list_ver()
    {
        return onemli_gunler_json_cozumle(Oku());
    }




    private static String Oku()
    {
        // The endpoint name is appended directly, so the base address must end with a slash, as
        // the default in Sabitler does.
        String adres = Sabitler.getServis_ana_adres() + "onemli_gunler_ver";
        StringBuilder sonuc = new StringBuilder();
        InputStream is = null;
        BufferedReader bufferedReader = null;
        HttpURLConnection urlConnection = null;

        try
        {
            URL url = new URL(adres);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("charset","utf-8");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Connect timeout is 20 s and read timeout 25 s; either expiring throws into the catch
            // below.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(25000);
            is = new BufferedInputStream(urlConnection.getInputStream());
            bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String satir = "";
            // readLine strips line terminators, so lines are joined with no separator; JSON
            // structure is unaffected because line breaks there are only whitespace.
            while ((satir = bufferedReader.readLine()) != null)
                sonuc.append(satir);

            if (is != null)
                is.close();
            if (bufferedReader != null)
                bufferedReader.close();
        } catch (Exception e)
        {
            // On any failure the trace is printed and whatever was already appended is returned,
            // so a cut-off body reaches the parser and fails there.
            e.printStackTrace();
        } finally
        {
            // Runs on success and failure alike, so the connection is released either way.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return sonuc.toString();
    }

    private static List<onemliGunler> onemli_gunler_json_cozumle(String json_string)
    {
        List<onemliGunler> liste = null;

        // A null or empty string yields null, not an empty list; every other input yields a list,
        // even if it stays empty.
        if (json_string != null && !json_string.isEmpty())
        {
            liste = new ArrayList<>();

            try
            {

                JSONObject json_o = new JSONObject(json_string);

                // The reply must be an object with an array under "onemli_gunler_verResult"; a
                // missing key throws to the outer catch and leaves the list empty.
                JSONArray json_dizi = json_o.getJSONArray("onemli_gunler_verResult");

                for (int i = 0; i < json_dizi.length(); ++i)
                {
                    //hatalı bir kayıt atlanır, listenin geri kalanı yine okunur
                    try
                    {
                        onemliGunler gun = new onemliGunler();

                        JSONObject gunler = json_dizi.getJSONObject(i);

                        String aciklama = gunler.getString("aciklama");
                        String gun_adi = gunler.getString("gun_adi");
                        int id = gunler.getInt("id");
                        String mesaj = gunler.getString("mesaj");
                        String metin = gunler.getString("metin");
                        String s_bas_tarih = gunler.getString("bas_tarih");
                        String s_bit_tarih = gunler.getString("bit_tarih");
                        String s_mini_mesaj = gunler.getString("mini_mesaj");
                        String s_resim_id = gunler.getString("resim_id");
                        // The narrowing casts keep only the low bits, e.g. 40000 becomes -25536 as
                        // a short; tarih_kisitlamali is true only when the byte equals 1, so 0 or
                        // 2 give false.
                        short max_gosterim_sayi = (short) gunler.getInt("max_gosterim_sayi");
                        short surum_kodu = (short) gunler.getInt("surum_kodu");
                        byte tarih_kisitlamali = (byte) gunler.getInt("tarih_kisitlamali");
                        short tip = (short) gunler.getInt("tip");

                        Date bas_tarih = null;
                        // Both dates must match "dd.MM.yyyy HH:mm:ss"; a fresh formatter is built
                        // for each record.
                        DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", new Locale("tr"));

                        try
                        {
                            // An unparsable start date leaves bas_tarih null but the record is
                            // still kept; TahminAdapter skips days whose start date is null.
                            bas_tarih = format.parse(s_bas_tarih);
                        } catch (ParseException e)
                        {
                            e.printStackTrace();
                        }

                        gun.setBas_tarih(bas_tarih);

                        Date bit_tarih = null;
                        try
                        {
                            bit_tarih = format.parse(s_bit_tarih);
                        } catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        gun.setBit_tarih(bit_tarih);
                        gun.setId(id);
                        gun.setMesaj(mesaj);
                        gun.setAciklama(aciklama);
                        gun.setGun_adi(gun_adi);
                        gun.setMetin(metin);
                        gun.setMini_mesaj(s_mini_mesaj);
                        gun.setResim_id(s_resim_id);
                        gun.setMax_gosterim_sayi(max_gosterim_sayi);
                        gun.setSurum_kodu(surum_kodu);
                        gun.setTarih_kisitlamali(tarih_kisitlamali == 1);
                        gun.setTip(tip);

                        // Reached only after every getString/getInt succeeded; a missing key or
                        // wrong type throws earlier and the record is dropped while the loop goes
                        // on.
                        liste.add(gun);
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return liste;
    }
}
