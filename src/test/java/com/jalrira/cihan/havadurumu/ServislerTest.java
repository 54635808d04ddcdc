/*
 * Calls each network service and the HavaDurumuJson parsers against the local test server started
 * by StubSunucu. setUp starts the server, keeping its base address in taban, and loads the weather
 * keys that HavaDurumuJson needs before any read. tearDown restarts the server, because two tests
 * switch it off. HavaDurumuJson keeps the last fetch in static state, so each test reads first and
 * then parses what that read left behind.
 */
package com.jalrira.cihan.havadurumu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** The app's services against the stand-in server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServislerTest {
    /**
     * Coordinate query for the place used in most reads, in the "lat,lon" form the services take.
     */
    private static final String IZMIT = "40.7654,29.9408";
    private String taban;

    @Before
    public void setUp() throws Exception {
        taban = StubSunucu.baslat();
        HavaDurumuJson.setWunder_keys(WunderKeyService.key_list_ver());
    }

    @After
    public void tearDown() throws Exception {
        // Restarting after every test undoes kapaliSunucu, so later tests find the server running.
        StubSunucu.baslat();
    }

    /**
     * Returns the value of the first row of the given type, which may itself be null; if no row
     * has that type, the test fails instead.
     */
    private static String deger(List<Parametre> liste, Parametre.parametreler tip) {
        for (Parametre p : liste)
            if (p.getParametre() == tip)
                return p.getDeger();
        throw new AssertionError("no " + tip);
    }

    @Test
    public void keysArriveDecrypted() {
        // The key list must be exactly these two strings, in this order.
        assertEquals(Arrays.asList("d41f7a02c3b5e619", "8e94ad671da1998f"), HavaDurumuJson.getWunder_keys());
    }

    @Test
    public void fullReadParsesConditionsForecastAndHours() {
        // Oku fetches current conditions, the day/night forecast and the hourly data in one call.
        new HavaDurumuJson().Oku(IZMIT);

        List<Parametre> anlik = HavaDurumuJson.anlik_jsoncozumle();
        assertEquals("13.2 °C", deger(anlik, Parametre.parametreler.sicaklik));
        assertEquals("Bulutlu", deger(anlik, Parametre.parametreler.son_durum));
        assertEquals("Kuzeydoğu (Poyraz)", deger(anlik, Parametre.parametreler.ruzgar_yonu));
        assertEquals("9 km/sa", deger(anlik, Parametre.parametreler.ruzgar_hamlesi));
        assertEquals("2/12", deger(anlik, Parametre.parametreler.uv_index));
        // A station about 12 km away adds its distance both to the place text and as a row of its
        // own.
        assertEquals("Cengiz Topel Havalimanı\n(Mesafe ~12.0 km)", deger(anlik, Parametre.parametreler.olcum_yeri));
        assertEquals("Ölçüm İstasyonu ~12.0 km", deger(anlik, Parametre.parametreler.olcumyeri_mesafe));

        List<TahminParametre> tahmin = HavaDurumuJson.tahmin_json_cozumle();
        // 20 day/night rows, two per day for the ten days parsed below.
        assertEquals(20, tahmin.size());
        assertTrue(tahmin.get(0).getBaslik().endsWith(" Gündüz"));
        assertEquals(15f, tahmin.get(0).getMax_sicaklik(), 0);
        assertEquals(8f, tahmin.get(1).getMin_sicaklik(), 0);
        assertEquals("nt_cloudy", tahmin.get(1).getIcon());
        assertEquals(70, tahmin.get(1).getOrtalama_nem());

        List<BasitTahminParametre> gunler = HavaDurumuJson.basit_tahmin_json_cozumle(HavaDurumuJson.getJson_string());
        assertEquals(10, gunler.size());
        // The simple forecast starts with today, so its day of month is today's.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), gunler.get(0).getGun());
        assertEquals("chancerain", gunler.get(1).getIcon());
        assertEquals(16f, gunler.get(1).getMax_sicaklik(), 0);

        List<saatlikTahminParametre> saatler = HavaDurumuJson.saatlik_tahmin_json_cozumle();
        // 240 hourly rows are ten days of 24 hours; the first is the next hour, so 23 wraps to 0.
        assertEquals(240, saatler.size());
        assertEquals((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24, saatler.get(0).getSaat());
    }

    @Test
    public void nearbyStationShowsNoDistance() {
        // anlikOku fetches current conditions only, so no forecast rows are parsed afterwards.
        new HavaDurumuJson().anlikOku("40.8027,29.4307");
        List<Parametre> anlik = HavaDurumuJson.anlik_jsoncozumle();
        assertEquals("Gebze, Kocaeli", deger(anlik, Parametre.parametreler.olcum_yeri));
        // A nearby station gives a null distance row and a place text without the distance line.
        assertNull(deger(anlik, Parametre.parametreler.olcumyeri_mesafe));
        assertEquals("Güney (Kıble)", deger(anlik, Parametre.parametreler.ruzgar_yonu));
        assertTrue(HavaDurumuJson.tahmin_json_cozumle().isEmpty());
    }

    @Test
    public void widgetReadKeepsFourDaysAndDropsWhatWidgetsDontUse() {
        new HavaDurumuJson().anlik3GunlukOku(KarakterDegis.degis("Şişli"));
        // With false, the trim removes the raw "response" block and the hourly data but keeps four
        // days of forecast; with true, the day/night rows go as well.
        HavaDurumuJson.json_widget_icin_temizle(false);
        assertFalse(HavaDurumuJson.getJson_string().contains("\"response\""));
        assertEquals("11.3 °C", deger(HavaDurumuJson.anlik_jsoncozumle(), Parametre.parametreler.sicaklik));
        assertEquals(4, HavaDurumuJson.basit_tahmin_json_cozumle(HavaDurumuJson.getJson_string()).size());
        // 8 rows, two for each of the four kept days.
        assertEquals(8, HavaDurumuJson.tahmin_json_cozumle().size());
        assertTrue(HavaDurumuJson.saatlik_tahmin_json_cozumle().isEmpty());

        HavaDurumuJson.json_widget_icin_temizle(true);
        assertTrue(HavaDurumuJson.tahmin_json_cozumle().isEmpty());
    }

    @Test
    public void lastVersion() {
        // Checks the version's code, active flag, name and its three number parts, plus the year
        // and day of its stored date.
        Versiyon v = VersiyonKontrolService.son_versiyon_ver();
        assertEquals(12, v.getVersiyonCode());
        assertTrue(v.getAktifMi());
        assertEquals("1.4.2", v.getVerAdi());
        assertEquals(Arrays.asList(1, 4, 2), Arrays.asList(v.getVer1(), v.getVer2(), v.getVer3()));
        Calendar c = Calendar.getInstance();
        c.setTime(v.getKayitTarih());
        assertEquals(2026, c.get(Calendar.YEAR));
        assertEquals(30, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void importantDays() {
        List<onemliGunler> gunler = OnemliGunlerService.onemli_gun_list_ver();
        // Two entries: the first starts tomorrow and the second is flagged as date-restricted.
        assertEquals(2, gunler.size());
        assertEquals("Mevlid Kandili", gunler.get(0).getMetin());
        Calendar yarin = Calendar.getInstance();
        yarin.add(Calendar.DATE, 1);
        Calendar bas = Calendar.getInstance();
        bas.setTime(gunler.get(0).getBas_tarih());
        assertEquals(yarin.get(Calendar.DAY_OF_YEAR), bas.get(Calendar.DAY_OF_YEAR));
        assertTrue(gunler.get(1).getTarih_kisitlamali());
    }

    @Test
    public void districtsWithDecryptedCoordinates() {
        // The count service and the list agree on five districts, and the first one is checked
        // field by field.
        assertEquals(5, Il_Ilce_KoordinatService.il_ilce_sayi_ver());
        List<il_ilce_koordinat> ilceler = Il_Ilce_KoordinatService.il_ilce_koordinat_oku();
        assertEquals(5, ilceler.size());
        assertEquals("Gebze", ilceler.get(0).getIlce());
        assertEquals("Kocaeli", ilceler.get(0).getIl());
        assertEquals(41, ilceler.get(0).getIl_id());
        assertEquals(40.8027, ilceler.get(0).getLat(), 1e-9);
        assertEquals(29.4307, ilceler.get(0).getLang(), 1e-9);
    }

    @Test
    public void autocomplete() {
        // Each result maps a space-separated "lat lon" key to the place name; a query with no
        // match yields an empty list rather than null.
        ArrayList<HashMap<String, String>> sonuc = new OtoTamamla().Oku(taban + "/otomatik?query=Me");
        assertEquals(1, sonuc.size());
        assertEquals("Mecidiyeköy, Şişli, İstanbul", sonuc.get(0).get("41.0671 28.9947"));
        assertTrue(new OtoTamamla().Oku(taban + "/otomatik?query=Xyz").isEmpty());
    }

    @Test
    public void placeNameFromCoordinates() {
        // The place text is "neighbourhood, district, province", while getTum_adres keeps the full
        // address with postal code and country.
        KonumBilgiJson konum = KonumBilgiJson.koordinat_cozumle(KonumBilgiJson.Oku(IZMIT + ";"));
        assertEquals("41050", konum.getPosta_kodu());
        assertEquals("Yahyakaptan, İzmit, Kocaeli", KonumBilgiJson.toString(konum));
        assertEquals("Yahyakaptan, 41050 İzmit/Kocaeli, Türkiye", konum.getTum_adres());

        // A point with no province still gets a non-empty place text.
        KonumBilgiJson uzak = KonumBilgiJson.koordinat_cozumle(KonumBilgiJson.Oku("0.5", "0.5"));
        assertNull(uzak.getIl());
        assertFalse(KonumBilgiJson.toString(uzak).isEmpty());

        // a reply without a postal code at the end
        KonumBilgiJson kodsuz = KonumBilgiJson.koordinat_cozumle("{\"results\":[{\"formatted_address\":\"Alsancak, Konak/İzmir, Türkiye\",\"address_components\":["
                + "{\"long_name\":\"Alsancak\",\"short_name\":\"Alsancak\",\"types\":[\"neighborhood\"]},"
                + "{\"long_name\":\"Konak\",\"short_name\":\"Konak\",\"types\":[\"administrative_area_level_2\"]},"
                + "{\"long_name\":\"İzmir\",\"short_name\":\"İzmir\",\"types\":[\"administrative_area_level_1\"]},"
                + "{\"long_name\":\"Türkiye\",\"short_name\":\"TR\",\"types\":[\"country\"]}]}]}");
        // With no postal code at the end of the address, the field is null and the place text
        // keeps its three-part form.
        assertNull(kodsuz.getPosta_kodu());
        assertEquals("Alsancak, Konak, İzmir", KonumBilgiJson.toString(kodsuz));
    }

    @Test
    public void noServerGivesNothing() throws Exception {
        // With the server down every service gives null and the district count is 0; the weather
        // read leaves an empty JSON that parses to no rows.
        StubSunucu.kapaliSunucu();
        assertNull(WunderKeyService.key_list_ver());
        assertNull(VersiyonKontrolService.son_versiyon_ver());
        assertNull(OnemliGunlerService.onemli_gun_list_ver());
        assertNull(Il_Ilce_KoordinatService.il_ilce_koordinat_oku());
        assertEquals(0, Il_Ilce_KoordinatService.il_ilce_sayi_ver());
        assertNull(KonumBilgiJson.koordinat_cozumle(KonumBilgiJson.Oku(IZMIT + ";")));
        new HavaDurumuJson().Oku(IZMIT);
        assertTrue(HavaDurumuJson.json_bosmu());
        assertTrue(HavaDurumuJson.anlik_jsoncozumle().isEmpty());
    }

    @Test
    public void unknownKeyAndUnknownPlaceGiveNoData() throws Exception {
        // A wrong key still brings back a body, so the JSON is not empty, but it holds no
        // conditions or forecast.
        HavaDurumuJson.setWunder_keys(Arrays.asList(UygulamaTest.sifrele("yanlis-anahtar")));
        new HavaDurumuJson().Oku(IZMIT);
        assertFalse(HavaDurumuJson.json_bosmu());
        assertTrue(HavaDurumuJson.anlik_jsoncozumle().isEmpty());
        assertTrue(HavaDurumuJson.tahmin_json_cozumle().isEmpty());

        HavaDurumuJson.setWunder_keys(WunderKeyService.key_list_ver());
        // After the working keys are restored, an unknown place name also parses to empty lists.
        new HavaDurumuJson().Oku("Yokyer");
        assertTrue(HavaDurumuJson.anlik_jsoncozumle().isEmpty());
        assertTrue(HavaDurumuJson.basit_tahmin_json_cozumle(HavaDurumuJson.getJson_string()).isEmpty());
    }
}
