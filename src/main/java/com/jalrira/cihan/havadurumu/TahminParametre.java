/*
 * A mutable holder for one forecast period's values: period number, icon name and icon URL, title,
 * forecast text, probability, minimum and maximum temperature, average humidity, wind speed and
 * direction, and a simple-forecast title. An instance is filled either by the eight-argument
 * constructor or by the empty constructor followed by setters. The getters return exactly what was
 * last stored, with no checks or conversions. The nested enum names ten parameter kinds, split
 * between daily text-forecast items and simpleforecast minimum, maximum and title.
 */
package com.jalrira.cihan.havadurumu;

public class TahminParametre
{
    private int periyot;
    /**
     * All these strings start as null until a constructor or setter assigns them;
     * basit_tahmin_baslik is kept separate from baslik.
     */
    private String icon, icon_url, baslik, tahmin_metin, basit_tahmin_baslik;
    /**
     * These ints default to 0 and no range is enforced, so a stored 0 cannot be told apart from a
     * value that was never set.
     */
    private int olasilik,ortalama_nem,tahmin_ruzgar_hiz,tahmin_ruzgar_yon;
    private float min_sicaklik, max_sicaklik;


    public TahminParametre()
    {
    }

    /**
     * Fills eight fields only: ortalama_nem and both wind values stay 0, and basit_tahmin_baslik
     * stays null, until their setters are called.
     */
    public TahminParametre(int tahmin_periyod,String gun_icon,String gun_icon_url,String gun_baslik,String tahmin_text,int tahmin_olasilik, float tahmin_min_sicaklik,float tahmin_max_sicaklik)
    {
        this.periyot = tahmin_periyod;
        this.icon = gun_icon;
        this.icon_url = gun_icon_url;
        this.baslik = gun_baslik;
        this.tahmin_metin = tahmin_text;
        this.olasilik = tahmin_olasilik;
        this.min_sicaklik = tahmin_min_sicaklik;
        this.max_sicaklik = tahmin_max_sicaklik;
    }

    public void setTahmin_ruzgar_yon(int deger)
    {
        tahmin_ruzgar_yon = deger;
    }

    public void setTahmin_ruzgar_hiz(int deger)
    {
        tahmin_ruzgar_hiz = deger;
    }

    public int getTahmin_ruzgar_yon()
    {
        return tahmin_ruzgar_yon;
    }

    public int getTahmin_ruzgar_hiz()
    {
        return tahmin_ruzgar_hiz;
    }

    public void setMin_sicaklik(float deger)
    {
        min_sicaklik = deger;
    }

    public void setMax_sicaklik(float deger)
    {
        max_sicaklik = deger;
    }

    public float getMin_sicaklik()
    {
        return min_sicaklik;
    }

    public float getMax_sicaklik()
    {
        return max_sicaklik;
    }

    public void setOrtalama_nem(int deger)
    {
        ortalama_nem = deger;
    }

    public int getOrtalama_nem()
    {
        return ortalama_nem;
    }

    public void setBasitTahminBaslik(String deger)
    {
        basit_tahmin_baslik = deger;
    }

    public void setPeriyot(int deger)
    {
        periyot = deger;
    }
    public void setIcon(String deger) {icon = deger;}
    public void setIcon_url(String deger) {icon_url = deger;}
    public void setBaslik(String deger) {baslik = deger;}
    public void setTahmin_metin(String deger) {tahmin_metin = deger;}
    public void setOlasilik(int deger) {olasilik = deger;}

    public int getPeriyot()
    {
        return periyot;
    }


    public String getIcon()
    {
        return icon;
    }

    public String getIcon_url()
    {
        return icon_url;
    }

    public String getBasitTahminBaslik()
    {
        return basit_tahmin_baslik;
    }

    public String getBaslik()
    {
        return baslik;
    }

    public String getTahmin_metin()
    {
        return tahmin_metin;
    }

    public int getOlasilik()
    {
        return olasilik;
    }




    /**
     * Ten constants covering daily text-forecast items (period, icon, icon URL, title, text,
     * metric text, probability) and simpleforecast min, max and title.
     */
    public enum parametreler
    {
        gunluk_txt_tahmin_periyod,
        gunluk_txt_tahmin_icon,
        gunluk_txt_tahmin_icon_url,
        gunluk_txt_tahmin_title,
        gunluk_txt_tahmin_fcttext,
        gunluk_txt_tahmin_fcttext_metric,
        gunluk_txt_tahmin_pop,
        simpleforecast_min_sicaklik,
        simpleforecast_max_sicaklik,
        simpleforecast_baslik
    }


}
