/*
 * Asks the service for its latest version record and turns the JSON reply into a Versiyon.
 * son_versiyon_ver chains a blocking HTTP request (versiyon_Oku) with parsing (versiyon_cozumle),
 * on the caller's thread. A failed request yields an empty string, which the parser maps to null.
 * The caller therefore gets either null or a Versiyon whose code is above zero.
 */
package com.jalrira.cihan.havadurumu;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class VersiyonKontrolService
{

    public VersiyonKontrolService()
    {
    }

    /**
     * Returns null when the request fails, the body is not JSON, or VerCode is empty, non-numeric
     * or not positive.
     */
    public static Versiyon son_versiyon_ver()
    {
        return versiyon_cozumle(versiyon_Oku());
    }

    private static String versiyon_Oku()
    {
        // The endpoint name is appended to the base address as is, so the base must already end
        // with any separator it needs.
        String adres = Sabitler.getServis_ana_adres() + "son_versiyon_ver";
            StringBuilder sonuc = new StringBuilder();
        // Declared outside the try block so that finally can disconnect even when opening or
        // reading throws.
        HttpURLConnection urlConnection = null;
            try
            {
                URL url = new URL(adres);
                urlConnection = (HttpURLConnection) url.openConnection();
                // No request method is set, so HttpURLConnection's default GET is used.
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Limits of 20 s to connect and 25 s per read. A timeout throws into the catch
                // below, leaving sonuc empty or holding only the lines read so far.
                urlConnection.setConnectTimeout(20000);
                urlConnection.setReadTimeout(25000);

                // An HTTP error status makes getInputStream throw, so 4xx and 5xx replies also end
                // as an empty or partial result.
                InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String satir ="";

                // readLine drops line breaks, so lines are joined without any separator. This is
                // harmless for JSON, where breaks between tokens are only whitespace.
                while ((satir = bufferedReader.readLine()) != null)
                {
                    sonuc.append(satir);
                }

                if (is != null)
                    is.close();
                if (bufferedReader != null)
                    bufferedReader.close();

                urlConnection.disconnect();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            return sonuc.toString();

    }

    /**
     * Expects an object whose son_versiyon_verResult member holds every field, each read with
     * getString.
     */
    private static Versiyon versiyon_cozumle(String json_string)
    {
        Versiyon ver = null;
        if (json_string != null && !json_string.isEmpty())
        {
            try
            {
                JSONObject json_o = new JSONObject(json_string);

                if (json_o != null)
                {

                    // A missing key makes getJSONObject or getString throw, and the outer catch
                    // then returns ver as it stands. For example, if VerCode is "5" and Aciklama
                    // is absent, the result is a Versiyon with code 5 and all other fields at
                    // their defaults.
                    json_o = json_o.getJSONObject("son_versiyon_verResult");
                    String s_sayi;
                    int v_sayi;

                    s_sayi = json_o.getString("VerCode");
                    if (s_sayi != null && !s_sayi.isEmpty())
                    {
                        try
                        {
                            // For example, "0", "-3" or "abc" all leave ver null. Nothing after
                            // this point fills any other field.
                            v_sayi = Integer.parseInt(s_sayi);
                            if (v_sayi > 0)
                            {
                                ver = new Versiyon();
                                ver.setVersiyonCode(v_sayi);
                            }
                        }
                        catch (NumberFormatException ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                    if (ver != null && ver.getVersiyonCode() > 0)
                    {
                        String aciklama = json_o.getString("Aciklama");
                        ver.setAciklama(aciklama);

                        // Every remaining getString call runs before Ver1 to Ver3, active flag or
                        // date are set. A missing Ver3 key therefore aborts with only the code,
                        // Aciklama and nothing else filled.
                        String s_aktif_mi = json_o.getString("AktifMi");

                        String s_kayit_tarih = json_o.getString("KayitTarih");

                        String s_ver1 = json_o.getString("Ver1");
                        String s_ver2 = json_o.getString("Ver2");
                        String s_ver3 = json_o.getString("Ver3");
                        String ver_adi = json_o.getString("VerAdi");
                        ver.setVerAdi(ver_adi);

                        // Each part is parsed on its own, so "2", "x", "7" sets Ver1=2, leaves
                        // Ver2 at 0 and sets Ver3=7.
                        if (s_ver1 != null && !s_ver1.isEmpty())
                        {
                            try
                            {
                                ver.setVer1(Integer.parseInt(s_ver1));
                            }
                            catch (NumberFormatException ex)
                            {
                                ex.printStackTrace();
                            }
                        }

                        if (s_ver2 != null && !s_ver2.isEmpty())
                        {
                            try
                            {
                                ver.setVer2(Integer.parseInt(s_ver2));
                            }
                            catch (NumberFormatException ex)
                            {
                                ex.printStackTrace();
                            }
                        }

                        if (s_ver3 != null && !s_ver3.isEmpty())
                        {
                            try
                            {
                                ver.setVer3(Integer.parseInt(s_ver3));
                            }
                            catch (NumberFormatException ex)
                            {
                                ex.printStackTrace();
                            }
                        }

                        if (s_aktif_mi != null && !s_aktif_mi.isEmpty())
                        {
                            try
                            {
                                int aktif_mi = Integer.parseInt(s_aktif_mi);
                                // Only the exact number 1 gives true. "0", "2" or non-numeric text
                                // give false, and an empty string leaves the default false.
                                if (aktif_mi == 1)
                                    ver.setAktifMi(true);
                                else
                                    ver.setAktifMi(false);
                            }
                            catch (NumberFormatException ex)
                            {
                                ver.setAktifMi(false);
                                ex.printStackTrace();
                            }
                        }

                        if (s_kayit_tarih != null && !s_kayit_tarih.isEmpty())
                        {
                            try
                            {
                                // The service's 24-hour form, as in its important days. Parsing
                                // uses the default locale and time zone. Unparseable text leaves
                                // KayitTarih null.
                                SimpleDateFormat date = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                                ver.setKayitTarih(date.parse(s_kayit_tarih));
                            }
                            catch (ParseException ex)
                            {
                                ex.printStackTrace();
                            }
                        }

                    }

                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        // Either null or a Versiyon with a positive code, possibly only partly filled if parsing
        // stopped midway.
        return ver;
    }
}
