/*
 * A mutable record of one app version: numeric code, description, registration date, three
 * version-number parts, version name and an active flag. It has only the default constructor and
 * plain getter/setter pairs, so every field starts at null, 0 or false until set.
 * VersiyonKontrolService builds one from the server's JSON reply.
 */
package com.jalrira.cihan.havadurumu;

import java.util.Date;

public class Versiyon
{
    private int VersiyonCode;
    private String Aciklama;
    private Date KayitTarih;
    /**
     * These stay 0 when the reply's text for a part is empty or not an integer, so a real 0 looks
     * the same as a missing part.
     */
    private int Ver1,Ver2,Ver3;
    private String VerAdi;
    private boolean AktifMi;



    public void setVersiyonCode(int deger)
    {
        VersiyonCode = deger;
    }

    public int getVersiyonCode()
    {
        return VersiyonCode;
    }

    public void setAciklama(String deger)
    {
        Aciklama = deger;
    }

    public String getAciklama()
    {
        return Aciklama;
    }

    public void setKayitTarih(Date tarih)
    {
        KayitTarih = tarih;
    }

    public Date getKayitTarih()
    {
        return KayitTarih;
    }

    public void setVer1(int deger)
    {
        Ver1 = deger;
    }

    public int getVer1()
    {
        return Ver1;
    }

    public void setVer2(int deger)
    {
        Ver2 = deger;
    }

    public int getVer2()
    {
        return Ver2;
    }

    public void setVer3(int deger)
    {
        Ver3 = deger;
    }

    public int getVer3()
    {
        return Ver3;
    }

    public void setVerAdi(String deger)
    {
        VerAdi = deger;
    }

    public String getVerAdi()
    {
        return VerAdi;
    }

    public void setAktifMi(boolean deger)
    {
        AktifMi = deger;
    }

    public boolean getAktifMi()
    {
        return AktifMi;
    }
}
