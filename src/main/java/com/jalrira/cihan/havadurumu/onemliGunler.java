/*
 * Holds one special day from OnemliGunlerService, with its texts, a start and end date, display
 * limits and a type. Each field has a getter and setter, and nothing is checked on set. In the
 * tests the first entry's metin is "Mevlid Kandili" and starts tomorrow, and the forecast header
 * for that day ends with the same text.
 */
package com.jalrira.cihan.havadurumu;

import java.util.Date;

//servisten gelen önemli günlerin tutulduğu model class (OnemliGunlerService doldurur, TahminAdapter okur)
public class onemliGunler
{
    private int id;
    private String aciklama;
    private String gun_adi;
    private String mesaj;
    private String metin;
    private String mini_mesaj;
    private String resim_id;
    /**
     * The setters keep the caller's Date objects themselves, so changing such an object later also
     * changes this record.
     */
    private Date bas_tarih;
    private Date bit_tarih;
    /**
     * The count, code and type fields are shorts, limited to -32768 to 32767.
     */
    private short max_gosterim_sayi;
    private short surum_kodu;
    /**
     * The getter for this flag is named getTarih_kisitlamali, not isTarih_kisitlamali, and the
     * tests read it under that name.
     */
    private boolean tarih_kisitlamali;
    private short tip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public String getGun_adi() {
        return gun_adi;
    }

    public void setGun_adi(String gun_adi) {
        this.gun_adi = gun_adi;
    }

    public String getMesaj() {
        return mesaj;
    }

    public void setMesaj(String mesaj) {
        this.mesaj = mesaj;
    }

    public String getMetin() {
        return metin;
    }

    public void setMetin(String metin) {
        this.metin = metin;
    }

    public String getMini_mesaj() {
        return mini_mesaj;
    }

    public void setMini_mesaj(String mini_mesaj) {
        this.mini_mesaj = mini_mesaj;
    }

    public String getResim_id() {
        return resim_id;
    }

    public void setResim_id(String resim_id) {
        this.resim_id = resim_id;
    }

    public Date getBas_tarih() {
        return bas_tarih;
    }

    public void setBas_tarih(Date bas_tarih) {
        this.bas_tarih = bas_tarih;
    }

    public Date getBit_tarih() {
        return bit_tarih;
    }

    public void setBit_tarih(Date bit_tarih) {
        this.bit_tarih = bit_tarih;
    }

    public short getMax_gosterim_sayi() {
        return max_gosterim_sayi;
    }

    public void setMax_gosterim_sayi(short max_gosterim_sayi) {
        this.max_gosterim_sayi = max_gosterim_sayi;
    }

    public short getSurum_kodu() {
        return surum_kodu;
    }

    public void setSurum_kodu(short surum_kodu) {
        this.surum_kodu = surum_kodu;
    }

    public boolean getTarih_kisitlamali() {
        return tarih_kisitlamali;
    }

    public void setTarih_kisitlamali(boolean tarih_kisitlamali) {
        this.tarih_kisitlamali = tarih_kisitlamali;
    }

    public short getTip() {
        return tip;
    }

    public void setTip(short tip) {
        this.tip = tip;
    }
}
