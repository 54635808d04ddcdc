/*
 * Holds one displayed weather value: its kind from parametreler, the label olcum, the value text
 * deger and an optional temiz_deger. ParametreAdapter shows olcum in a row's first text and deger
 * in its second. It is a plain mutable holder with no checks on any field.
 */
package com.jalrira.cihan.havadurumu;

public class Parametre
{
    private parametreler parametre;
    private String olcum;
    private String deger;
    private String temiz_deger;

    /**
     * Leaves every field null until the setters are called.
     */
    public Parametre()
    {

    }

    /**
     * temiz_deger stays null here, so readers of getTemiz_deger must allow null.
     */
    public Parametre(parametreler parametre, String olcum, String deger)
    {
        this.parametre = parametre;
        this.olcum = olcum;
        this.deger = deger;
        temiz_deger = null;
    }

    public Parametre(parametreler parametre, String olcum, String deger, String temiz_deger)
    {
        this.parametre = parametre;
        this.olcum = olcum;
        this.deger = deger;
        this.temiz_deger = temiz_deger;
    }

    public void setOlcum(String deger)
    {
        olcum = deger;
    }

    public String getOlcum()
    {
        return olcum;
    }

    public void setDeger(String deger)
    {
        this.deger = deger;
    }

    public String getDeger()
    {
        return deger;
    }

    public void setParametre(parametreler deger)
    {
        parametre = deger;
    }

    public parametreler getParametre()
    {
        return parametre;
    }

    public void setTemiz_deger(String deger)
    {
        temiz_deger = deger;
    }

    public String getTemiz_deger()
    {
        return temiz_deger;
    }

    /**
     * The constants carry no data; ordinal() follows declaration order, so inserting one shifts
     * the ordinals of those after it.
     */
    public enum parametreler
    {
        olcum_yeri,
        olcum_zamani,
        son_durum,
        sicaklik,
        hissedilen_sicaklik,
        nem,
        ruzgar_yonu,
        ruzgar_derecesi,
        ruzgar_hizi,
        ruzgar_hamlesi,
        basinc,
        gorus,
        uv_index,
        icon_url,
        icon,
        lat_gosterilen,
        long_gosterilen,
        lat_gozlem_yeri,
        long_gozlem_yeri,
        olcumyeri_mesafe
    }
}
