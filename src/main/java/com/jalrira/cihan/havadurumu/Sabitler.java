/*
 * Holds the addresses of the outside services and the top of the UV scale. Each address getter
 * lets a JVM system property replace the built-in default.
 */
package com.jalrira.cihan.havadurumu;

public class Sabitler
{
    private static final String servis_ana_adres = "http://havadurumu.example/servis/Service1.svc/";
    private static final String hava_adres = "https://api.wunderground.com/api/";
    private static final String konum_adres = "https://maps.googleapis.com/maps/api/geocode/json";
    /**
     * Upper end of the UV index scale, exposed through getMax_uv_index.
     */
    private static final int max_uv_index = 12;

    public static int getMax_uv_index()
    {
        return max_uv_index;
    }

    public static String getServis_ana_adres()
    {
        // The "havadurumu.servis" property wins when set; it must also end with a slash, since
        // OnemliGunlerService appends the endpoint name.
        return System.getProperty("havadurumu.servis", servis_ana_adres);
    }

    public static String getHava_adres()
    {
        return System.getProperty("havadurumu.hava", hava_adres);
    }

    public static String getKonum_adres()
    {
        return System.getProperty("havadurumu.konum", konum_adres);
    }

}
