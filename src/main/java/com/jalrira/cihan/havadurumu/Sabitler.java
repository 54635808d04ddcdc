package com.jalrira.cihan.havadurumu;

public class Sabitler
{
    private static final String servis_ana_adres = "http://havadurumu.example/servis/Service1.svc/";
    private static final int max_uv_index = 12;

    public static int getMax_uv_index()
    {
        return max_uv_index;
    }

    public static String getServis_ana_adres()
    {
        return servis_ana_adres;
    }

}
