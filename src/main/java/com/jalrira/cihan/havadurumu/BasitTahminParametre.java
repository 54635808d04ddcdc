/*
 * Holds the summary of one forecast for display as a mutable record: a date split into day, month
 * and year, day names, average wind, humidity, temperature range, period, icon data, forecast text
 * and precipitation chance. Each value is read and written through its own getter and setter. The
 * nested enum lists the JSON parameter names, and some differ from the field names, such as period
 * against periyot and sicaklik_max against max_sicaklik, so names cannot be matched one to one by
 * spelling.
 */
package com.jalrira.cihan.havadurumu;

//tahmin gösterimi için özet bilgileri içeren sınıf
public class BasitTahminParametre
{
    /**
     * Day, month and year are kept as separate ints with no range check; setGun accepts 0 or 32 as
     * readily as 15.
     */
    private int gun;
    private int ay;
    private int yil;

    private String gun_adi;
    private String gun_adi_kisa;
    /**
     * The wind direction is stored twice, as degrees and as text, through separate setters;
     * nothing keeps the two in agreement.
     */
    private int ortalama_ruzgar_yon_derece;
    private String ortalama_ruzgar_yon;
    private int ortalama_ruzgar_hiz;
    /**
     * Temperatures are floats while the other measures are ints; nothing checks that min_sicaklik
     * is not above max_sicaklik.
     */
    private float min_sicaklik;
    private float max_sicaklik;
    private int ortalama_nem;
    private int periyot;
    private String icon;
    private String icon_url;
    private String tahmin_metin;
    private int yagis_ihtimal;

    //servisten gelen json dizisinin parametre isimleri. gun,ay,yil,gun_adi,gun_adi_kisa gibi
    public enum parametreler{gun,ay,yil,gun_adi,gun_adi_kisa,period,sicaklik_max,sicaklik_min,tahmin_metin,icon,icon_url,yagis_ihtimal,ortalama_ruzgar_hiz,ortalama_ruzgar_yon,ortalama_ruzgar_yon_derece,ortalama_nem}

    /**
     * Package-private, so only classes in this package can create one; every field starts at 0,
     * 0.0 or null until its setter runs.
     */
    BasitTahminParametre()
    {

    }

    //getter ve setter metotları
    public int getAy() {
        return ay;
    }

    public void setAy(int ay) {
        this.ay = ay;
    }

    public int getGun() {
        return gun;
    }

    public void setGun(int gun) {
        this.gun = gun;
    }

    public int getYil() {
        return yil;
    }

    public void setYil(int yil) {
        this.yil = yil;
    }

    public String getGun_adi() {
        return gun_adi;
    }

    public void setGun_adi(String gun_adi) {
        this.gun_adi = gun_adi;
    }

    public String getGun_adi_kisa() {
        return gun_adi_kisa;
    }

    public void setGun_adi_kisa(String gun_adi_kisa) {
        this.gun_adi_kisa = gun_adi_kisa;
    }

    public int getOrtalama_ruzgar_yon_derece() {
        return ortalama_ruzgar_yon_derece;
    }

    public void setOrtalama_ruzgar_yon_derece(int ortalama_ruzgar_yon_derece) {
        this.ortalama_ruzgar_yon_derece = ortalama_ruzgar_yon_derece;
    }

    public String getOrtalama_ruzgar_yon() {
        return ortalama_ruzgar_yon;
    }

    public int getOrtalama_ruzgar_hiz() {
        return ortalama_ruzgar_hiz;
    }

    public void setOrtalama_ruzgar_yon(String ortalama_ruzgar_yon) {
        this.ortalama_ruzgar_yon = ortalama_ruzgar_yon;
    }

    public void setOrtalama_ruzgar_hiz(int ortalama_ruzgar_hiz) {
        this.ortalama_ruzgar_hiz = ortalama_ruzgar_hiz;
    }

    public void setMin_sicaklik(float min_sicaklik) {
        this.min_sicaklik = min_sicaklik;
    }

    public void setMax_sicaklik(float max_sicaklik) {
        this.max_sicaklik = max_sicaklik;
    }

    public float getMin_sicaklik() {
        return min_sicaklik;
    }

    public float getMax_sicaklik() {
        return max_sicaklik;
    }

    public void setOrtalama_nem(int ortalama_nem) {
        this.ortalama_nem = ortalama_nem;
    }

    public int getOrtalama_nem() {
        return ortalama_nem;
    }

    public void setPeriyot(int periyot) {
        this.periyot = periyot;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setTahmin_metin(String tahmin_metin) {
        this.tahmin_metin = tahmin_metin;
    }

    public void setYagis_ihtimal(int yagis_ihtimal) {
        this.yagis_ihtimal = yagis_ihtimal;
    }

    public int getPeriyot() {
        return periyot;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getTahmin_metin() {
        return tahmin_metin;
    }

    public int getYagis_ihtimal() {
        return yagis_ihtimal;
    }
}
