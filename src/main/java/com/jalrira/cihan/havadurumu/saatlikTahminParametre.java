/*
 * Holds one hour of the hourly forecast, filled by HavaDurumuJson.saatlik_tahmin_json_cozumle,
 * with a getter and setter per field and no checks. A full read gives 240 entries, ten days of 24
 * hours, starting with the hour after the current one; at 23:10 the first entry has saat 0. The
 * trimmed widget read leaves this list empty.
 */
package com.jalrira.cihan.havadurumu;

//saatlik tahmin için bir saatin bilgilerini içeren sınıf (HavaDurumuJson.saatlik_tahmin_json_cozumle doldurur)
public class saatlikTahminParametre
{
    private String ay_adi;
    private String gun_adi;
    /**
     * Hour of day from 0 to 23; together with ayin_gunu, ay and yil it dates the entry without a
     * Date object.
     */
    private short saat;
    private short ayin_gunu;
    private short ay;
    /**
     * Four-digit years fit easily in a short, whose maximum is 32767.
     */
    private short yil;
    /**
     * Whole numbers only: the temperature and the other numeric readings here are shorts, so no
     * fraction is kept.
     */
    private short sicaklik;
    private String durum;
    private String icon;
    private String icon_url;
    private short ruzgar_hizi;
    /**
     * Wind direction as a degree value, kept next to the short direction text in ruzgar_kisa_yon.
     */
    private short ruzgar_yon_derecesi;
    private String ruzgar_kisa_yon;
    private String durum_aciklama;
    private short uv_index;
    private short nem;
    private short hissedilen_sicaklik;
    private short yagis_ihtimal;

    public String getAy_adi() {
        return ay_adi;
    }

    public void setAy_adi(String ay_adi) {
        this.ay_adi = ay_adi;
    }

    public String getGun_adi() {
        return gun_adi;
    }

    public void setGun_adi(String gun_adi) {
        this.gun_adi = gun_adi;
    }

    public short getSaat() {
        return saat;
    }

    public void setSaat(short saat) {
        this.saat = saat;
    }

    public short getAyin_gunu() {
        return ayin_gunu;
    }

    public void setAyin_gunu(short ayin_gunu) {
        this.ayin_gunu = ayin_gunu;
    }

    public short getAy() {
        return ay;
    }

    public void setAy(short ay) {
        this.ay = ay;
    }

    public short getYil() {
        return yil;
    }

    public void setYil(short yil) {
        this.yil = yil;
    }

    public short getSicaklik() {
        return sicaklik;
    }

    public void setSicaklik(short sicaklik) {
        this.sicaklik = sicaklik;
    }

    public String getDurum() {
        return durum;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public short getRuzgar_hizi() {
        return ruzgar_hizi;
    }

    public void setRuzgar_hizi(short ruzgar_hizi) {
        this.ruzgar_hizi = ruzgar_hizi;
    }

    public short getRuzgar_yon_derecesi() {
        return ruzgar_yon_derecesi;
    }

    public void setRuzgar_yon_derecesi(short ruzgar_yon_derecesi) {
        this.ruzgar_yon_derecesi = ruzgar_yon_derecesi;
    }

    public String getRuzgar_kisa_yon() {
        return ruzgar_kisa_yon;
    }

    public void setRuzgar_kisa_yon(String ruzgar_kisa_yon) {
        this.ruzgar_kisa_yon = ruzgar_kisa_yon;
    }

    public String getDurum_aciklama() {
        return durum_aciklama;
    }

    public void setDurum_aciklama(String durum_aciklama) {
        this.durum_aciklama = durum_aciklama;
    }

    public short getUv_index() {
        return uv_index;
    }

    public void setUv_index(short uv_index) {
        this.uv_index = uv_index;
    }

    public short getNem() {
        return nem;
    }

    public void setNem(short nem) {
        this.nem = nem;
    }

    public short getHissedilen_sicaklik() {
        return hissedilen_sicaklik;
    }

    public void setHissedilen_sicaklik(short hissedilen_sicaklik) {
        this.hissedilen_sicaklik = hissedilen_sicaklik;
    }

    public short getYagis_ihtimal() {
        return yagis_ihtimal;
    }

    public void setYagis_ihtimal(short yagis_ihtimal) {
        this.yagis_ihtimal = yagis_ihtimal;
    }
}
