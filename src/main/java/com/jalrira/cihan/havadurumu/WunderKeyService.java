/*
 * Downloads a list of key strings from the service's key_list_ver endpoint. Key_Oku makes the same
 * blocking GET as the version check, with 20 s connect and 25 s read limits, and returns an empty
 * string on any failure. wunder_key_cozumle then reads the key member of each array element into a
 * list, in array order, keeping duplicates.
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

public class WunderKeyService
{

    public WunderKeyService()
    {

    }

    /**
     * Returns null when nothing was read, and a possibly empty or shortened list when the JSON is
     * malformed.
     */
    public static List<String> key_list_ver()
    {
        return wunder_key_cozumle(Key_Oku());
    }

    private static String Key_Oku()
    {
        String adres = Sabitler.getServis_ana_adres() + "key_list_ver";
        StringBuilder sonuc = new StringBuilder();
        HttpURLConnection urlConnection = null;
        try
        {
            URL url = new URL(adres);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(25000);

            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String satir = "";

            while ((satir = bufferedReader.readLine()) != null)
            {
                sonuc.append(satir);
            }

            if (is != null)
                is.close();
            if (bufferedReader != null)
                bufferedReader.close();

            urlConnection.disconnect();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return sonuc.toString();

    }

    private static List<String> wunder_key_cozumle(String json_string)
    {
        List<String> list = null;
        if (json_string != null && !json_string.isEmpty())
        {
            // The list is created before parsing, so an error midway still returns what was
            // collected. If the third element lacks "key", the first two keys come back.
            list = new ArrayList<String>();
            try
            {
                JSONObject json_o = new JSONObject(json_string);
                // A missing key_list_verResult member or a non-array value throws here, which
                // yields an empty list.
                JSONArray json_dizi = json_o.getJSONArray("key_list_verResult");

                for (int i = 0; i < json_dizi.length(); i++)
                {
                    JSONObject json_key = json_dizi.getJSONObject(i);
                    // getString throws when the element has no key member, which ends the loop at
                    // that element.
                    String key = json_key.getString("key");
                    list.add(key);
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return list;

    }
}
