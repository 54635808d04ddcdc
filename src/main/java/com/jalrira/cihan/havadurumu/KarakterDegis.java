package com.jalrira.cihan.havadurumu;

//ingilizce karakterlerin haricindeki tr karakterlerini ingilizce karşılıkları ile değiştirmek için kullanılan sınıf
public class KarakterDegis
{
    //tr karakterlerini en yakın ingilizce karşılıkları ile değiştiren metot
    public static String degis(String metin)
    {
        //boşluk temizle
        String sonuc = metin.trim();

        //boşluk kontrolü
        if(sonuc == null || sonuc.isEmpty()){
            // Empty or whitespace-only input comes back as an empty string. metin must be
            // non-null, since trim runs before this check.
            return sonuc;
        }

        //Karakter karşılaştırmaları
        sonuc = sonuc.replace('Ğ', 'G');
        sonuc = sonuc.replace('ğ', 'g');
        sonuc = sonuc.replace('Ü', 'U');
        sonuc = sonuc.replace('ü', 'u');
        sonuc = sonuc.replace('İ', 'I');
        sonuc = sonuc.replace('ı', 'i');
        sonuc = sonuc.replace('Ş', 'S');
        sonuc = sonuc.replace('ş', 's');
        sonuc = sonuc.replace('Ö', 'O');
        sonuc = sonuc.replace('ö', 'o');
        sonuc = sonuc.replace('Ç', 'C');
        sonuc = sonuc.replace('ç', 'c');

        return sonuc;
    }

    //ingilizce karakterleri tr karşılıkları ile değiştiren metot
    public static String ters_degis(String metin)
    {
        //boşluk temizle
        String sonuc = metin.trim();

        //boşluk kontrolü
        if(sonuc == null || sonuc.isEmpty()){
            return sonuc;
        }

        //Karakter karşılaştırmaları
        sonuc = sonuc.replace('G', 'Ğ');
        sonuc = sonuc.replace('g', 'ğ');
        sonuc = sonuc.replace('U', 'Ü');
        sonuc = sonuc.replace('u', 'ü');
        sonuc = sonuc.replace('i', 'İ');
        sonuc = sonuc.replace('I', 'ı');
        sonuc = sonuc.replace('S', 'Ş');
        sonuc = sonuc.replace('s', 'ş');
        sonuc = sonuc.replace('O', 'Ö');
        sonuc = sonuc.replace('o', 'ö');
        sonuc = sonuc.replace('C', 'Ç');
        sonuc = sonuc.replace('c', 'ç');

        return sonuc;
    }
}
