/*
 * Downloads JSON from a caller-given address and turns each element of its "RESULTS" array into a
 * one-entry map from the "ll" string to the "name" string. Oku does the request and hands the body
 * to jsoncozumle. The result is also kept in the static field cozumlenmis.
 */
package com.jalrira.cihan.havadurumu;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtoTamamla
{
    /**
     * Static, so one value is shared by every instance; each Oku call replaces it.
     */
    static ArrayList<HashMap<String, String>> cozumlenmis;


    public ArrayList<HashMap<String, String>> Oku(String adres)
    {
        // Reset first, so a failed request returns an empty list rather than an earlier result.
        cozumlenmis = new ArrayList<>();

        StringBuilder sonuc = new StringBuilder();
        InputStream is = null;
        BufferedReader bufferedReader = null;
        HttpURLConnection urlConnection = null;

        try
        {
            URL url = new URL(adres);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 5 s; expiry throws into the catch and the empty list is returned.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            is = new BufferedInputStream(urlConnection.getInputStream());
            // No charset is given, so the platform default decodes the body.
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            String satir = "";
            while ((satir = bufferedReader.readLine()) != null)
                sonuc.append(satir);

            if (is != null)
                is.close();
            if (bufferedReader != null)
                bufferedReader.close();

            // Parsing happens only after the whole body was read; a read failure skips it.
            cozumlenmis = jsoncozumle(sonuc.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return cozumlenmis;
    }

    /**
     * On a parse error the loop stops: maps built before the bad element are returned, later ones
     * are lost.
     */
    protected static ArrayList<HashMap<String, String>> jsoncozumle(String json)
    {

        ArrayList<HashMap<String, String>> liste = new ArrayList<>();
        try
        {
            JSONObject json_o = new JSONObject(json);
            JSONArray json_dizi = json_o.getJSONArray("RESULTS");

            for (int i = 0; i < json_dizi.length(); ++i)
            {
                HashMap<String, String> map = new HashMap<>();

                JSONObject jsonObject = json_dizi.getJSONObject(i);

                String name = jsonObject.getString("name");
                String ll = jsonObject.getString("ll");

                // The coordinate string is the key, e.g. an element with name "A" and ll "B" gives
                // the map {B=A}.
                map.put(ll, name);

                liste.add(map);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return liste;
    }
}
