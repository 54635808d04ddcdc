/*
 * Holds one saved place as a mutable record: an id, the place, province and district names, and a
 * coordinate pair, each read and written through its own getter and setter with no checks.
 */
package com.jalrira.cihan.havadurumu;

//kaydedilen yerler için kullanılan model class
public class EntityKaydedilenYerler
{
    private int id;
    private String yer_adi;
    private String il_adi;
    private String ilce_adi;
    /**
     * lang and lat are set independently, and a new instance reads 0.0 for both until its setters
     * run.
     */
    private double lang;
    private double lat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYer_adi() {
        return yer_adi;
    }

    public void setYer_adi(String yer_adi) {
        this.yer_adi = yer_adi;
    }

    public String getIl_adi() {
        return il_adi;
    }

    public void setIl_adi(String il_adi) {
        this.il_adi = il_adi;
    }

    public String getIlce_adi() {
        return ilce_adi;
    }

    public void setIlce_adi(String ilce_adi) {
        this.ilce_adi = ilce_adi;
    }

    public double getLang() {
        return lang;
    }

    public void setLang(double lang) {
        this.lang = lang;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
