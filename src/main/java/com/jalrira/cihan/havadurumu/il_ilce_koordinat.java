/*
 * Holds one district row from Il_Ilce_KoordinatService: province name and numeric id, district
 * name and two coordinates, which CityListLoader turns into an "ilçe, il" label. For example,
 * Gebze in Kocaeli has id 41 at 40.8027 and 29.4307.
 */
package com.jalrira.cihan.havadurumu;

//servisten gelen il, ilçe ve koordinat bilgisinin tutulduğu model class (Il_Ilce_KoordinatService doldurur)
public class il_ilce_koordinat
{
    private String il;
    private int il_id;
    private String ilce;
    private double lat;
    private double lang;

    public String getIl() {
        return il;
    }

    public void setIl(String il) {
        this.il = il;
    }

    public int getIl_id() {
        return il_id;
    }

    public void setIl_id(int il_id) {
        this.il_id = il_id;
    }

    public String getIlce() {
        return ilce;
    }

    public void setIlce(String ilce) {
        this.ilce = ilce;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLang() {
        return lang;
    }

    public void setLang(double lang) {
        this.lang = lang;
    }
}
