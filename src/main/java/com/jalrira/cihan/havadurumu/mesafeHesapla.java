package com.jalrira.cihan.havadurumu;

//iki koordinat arasındaki büyük daire (haversine) mesafesini hesaplayan sınıf
public class mesafeHesapla
{
    private static final double DUNYA_YARICAP_KM = 6371.0;
    private static final double KM_MIL = 1.609344;

    //birim "K" ise kilometre, diğerlerinde mil döner
    public static double distance(double lat1, double lon1, double lat2, double lon2, String unit)
    {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double km = DUNYA_YARICAP_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return "K".equals(unit) ? km : km / KM_MIL;
    }
}
