/*
 * Stand-in server for what the app fetches over HTTP and can't reach here: the app's own web
 * service, the weather API, the geocoding service and the place autocomplete. One small HTTP
 * server on 127.0.0.1 that computes every answer from the request and its data file
 * (stubs/veri.txt), in the JSON shapes the app's parsers read.
 *
 *   java stubs/ServisStub.java PORT [DATA_FILE]      (PORT 0 takes a free port)
 *
 * It prints "port N" once it listens. The app reaches it through these system properties:
 *   havadurumu.servis = http://127.0.0.1:N/servis/
 *   havadurumu.hava   = http://127.0.0.1:N/hava/
 *   havadurumu.konum  = http://127.0.0.1:N/konum
 *   autocomplete        http://127.0.0.1:N/otomatik?query=TEXT   (OtoTamamla.Oku takes the address)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ServisStub {

    static final Locale TR = new Locale("tr");
    static final double GEOCODE_MAX_KM = 50;
    static final Map<String, String> DURUM = Map.ofEntries(
            Map.entry("clear", "Açık"), Map.entry("sunny", "Güneşli"), Map.entry("mostlysunny", "Çoğunlukla Güneşli"),
            Map.entry("partlysunny", "Parçalı Güneşli"), Map.entry("partlycloudy", "Parçalı Bulutlu"),
            Map.entry("mostlycloudy", "Çoğunlukla Bulutlu"), Map.entry("cloudy", "Bulutlu"), Map.entry("hazy", "Puslu"),
            Map.entry("fog", "Sisli"), Map.entry("rain", "Yağmurlu"), Map.entry("chancerain", "Yağmur İhtimali"),
            Map.entry("tstorms", "Gök Gürültülü Fırtına"), Map.entry("snow", "Karlı"), Map.entry("chancesnow", "Kar İhtimali"));
    static final String[] YONLER = {"K", "KD", "D", "GD", "G", "GB", "B", "KB"};

    static final List<String> keys = new ArrayList<>();
    static String[] versiyon;
    static final List<String[]> onemliGunler = new ArrayList<>();
    static final List<Yer> yerler = new ArrayList<>();

    static class Yer {
        String il, ilId, ilce, ad, postaKodu, istasyon, icons[];
        double lat, lon, istLat, istLon, sicaklik, hissedilen;
        int nem, ruzgar, hamle, derece, basinc, gorus, uv;

        String tamAd() {
            return ad + ", " + ilce + ", " + il;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        oku(Path.of(args.length > 1 ? args[1] : "stubs/veri.txt"));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/servis/", ex -> cevapla(ex, servis(ex.getRequestURI().getPath().substring("/servis/".length()))));
        server.createContext("/hava/", ex -> cevapla(ex, hava(ex.getRequestURI().getRawPath().substring("/hava/".length()))));
        server.createContext("/konum", ex -> cevapla(ex, konum(parametre(ex, "latlng"))));
        server.createContext("/otomatik", ex -> cevapla(ex, otomatik(parametre(ex, "query"))));
        server.start();
        System.out.println("port " + server.getAddress().getPort());
    }

    static void oku(Path dosya) throws IOException {
        for (String satir : Files.readAllLines(dosya, StandardCharsets.UTF_8)) {
            if (satir.isBlank() || satir.startsWith("#"))
                continue;
            String[] f = satir.split("\\|");
            switch (f[0]) {
                case "anahtar":
                    keys.add(f[1]);
                    break;
                case "versiyon":
                    versiyon = f;
                    break;
                case "onemli":
                    onemliGunler.add(f);
                    break;
                case "yer":
                    Yer y = new Yer();
                    y.il = f[1];
                    y.ilId = f[2];
                    y.ilce = f[3];
                    y.ad = f[4];
                    y.postaKodu = f[5];
                    y.lat = Double.parseDouble(f[6]);
                    y.lon = Double.parseDouble(f[7]);
                    y.istasyon = f[8];
                    y.istLat = Double.parseDouble(f[9]);
                    y.istLon = Double.parseDouble(f[10]);
                    y.sicaklik = Double.parseDouble(f[11]);
                    y.hissedilen = Double.parseDouble(f[12]);
                    y.nem = Integer.parseInt(f[13]);
                    y.ruzgar = Integer.parseInt(f[14]);
                    y.hamle = Integer.parseInt(f[15]);
                    y.derece = Integer.parseInt(f[16]);
                    y.basinc = Integer.parseInt(f[17]);
                    y.gorus = Integer.parseInt(f[18]);
                    y.uv = Integer.parseInt(f[19]);
                    y.icons = f[20].split(",");
                    yerler.add(y);
                    break;
                default:
                    throw new IOException("unknown record: " + f[0]);
            }
        }
    }

    static String parametre(HttpExchange ex, String ad) {
        String sorgu = ex.getRequestURI().getRawQuery();
        if (sorgu != null)
            for (String p : sorgu.split("&"))
                if (p.startsWith(ad + "="))
                    return URLDecoder.decode(p.substring(ad.length() + 1), StandardCharsets.UTF_8);
        return "";
    }

    static void cevapla(HttpExchange ex, String json) throws IOException {
        byte[] govde = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(json.startsWith("{") ? 200 : 404, govde.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(govde);
        }
    }

    // --- JSON helpers ---

    static String q(Object deger) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : String.valueOf(deger).toCharArray()) {
            if (c == '"' || c == '\\')
                sb.append('\\');
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    /** An object from name, value pairs; a value that is already JSON (object, array) stays as it is. */
    static String obj(Object... ciftler) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < ciftler.length; i += 2) {
            if (i > 0)
                sb.append(',');
            String v = String.valueOf(ciftler[i + 1]);
            sb.append(q(ciftler[i])).append(':').append(v.startsWith("{") || v.startsWith("[") ? v : q(v));
        }
        return sb.append('}').toString();
    }

    static String dizi(List<String> ogeler) {
        return "[" + String.join(",", ogeler) + "]";
    }

    // --- the app's web service ---

    static String servis(String yol) {
        switch (yol) {
            case "key_list_ver": {
                List<String> l = new ArrayList<>();
                for (String k : keys)
                    l.add(obj("key", sifrele(k)));
                return obj("key_list_verResult", dizi(l));
            }
            case "son_versiyon_ver": {
                String tarih = LocalDateTime.parse(versiyon[4]).format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss"));
                return obj("son_versiyon_verResult", obj("VerCode", versiyon[1], "Aciklama", versiyon[2], "AktifMi", versiyon[3],
                        "KayitTarih", tarih, "Ver1", versiyon[5], "Ver2", versiyon[6], "Ver3", versiyon[7], "VerAdi", versiyon[8]));
            }
            case "onemli_gunler_ver": {
                DateTimeFormatter f = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");
                List<String> l = new ArrayList<>();
                LocalDate bugun = LocalDate.now();
                for (String[] g : onemliGunler) {
                    l.add(obj("id", g[1], "gun_adi", g[2], "metin", g[3], "mesaj", g[4], "mini_mesaj", g[5], "aciklama", g[3],
                            "bas_tarih", bugun.plusDays(Long.parseLong(g[6])).atStartOfDay().format(f),
                            "bit_tarih", bugun.plusDays(Long.parseLong(g[7])).atTime(23, 59, 59).format(f),
                            "resim_id", "onemli_" + g[1], "max_gosterim_sayi", "3", "surum_kodu", versiyon[1],
                            "tarih_kisitlamali", "1", "tip", g[8]));
                }
                return obj("onemli_gunler_verResult", dizi(l));
            }
            case "ilce_tablo_sayi_ver":
                return obj("ilce_tablo_sayi_verResult", String.valueOf(ilceler().size()));
            case "il_ilce_list_ver": {
                List<String> l = new ArrayList<>();
                for (Yer y : ilceler())
                    l.add(obj("il_adi", y.il, "il_id", y.ilId, "ilce_adi", y.ilce,
                            "latitude", sifrele(String.valueOf(y.lat).replace('.', ',')),
                            "longitude", sifrele(String.valueOf(y.lon).replace('.', ','))));
                return obj("il_ilce_list_verResult", dizi(l));
            }
            default:
                return "Endpoint not found.";
        }
    }

    /** The first place of each district. */
    static List<Yer> ilceler() {
        Set<String> gorulen = new LinkedHashSet<>();
        List<Yer> l = new ArrayList<>();
        for (Yer y : yerler)
            if (gorulen.add(y.il + "|" + y.ilce))
                l.add(y);
        return l;
    }

    /** DES/CBC/NoPadding with the app's key and IV, padded with spaces to 8 bytes, Base64. */
    static String sifrele(String metin) {
        try {
            byte[] veri = metin.getBytes(StandardCharsets.UTF_8);
            byte[] dolgulu = Arrays.copyOf(veri, (veri.length + 7) / 8 * 8);
            Arrays.fill(dolgulu, veri.length, dolgulu.length, (byte) ' ');
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes(StandardCharsets.UTF_8), "DES"),
                    new IvParameterSpec(new byte[]{0x32, 0x41, 0x54, 0x67, 0x73, 0x21, 0x47, 0x19}));
            return Base64.getEncoder().encodeToString(cipher.doFinal(dolgulu));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // --- places ---

    static double mesafe(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static Yer enYakin(double lat, double lon) {
        Yer enYakin = null;
        for (Yer y : yerler)
            if (enYakin == null || mesafe(lat, lon, y.lat, y.lon) < mesafe(lat, lon, enYakin.lat, enYakin.lon))
                enYakin = y;
        return enYakin;
    }

    /** "lat,lon" for coordinates, else null. */
    static double[] koordinat(String metin) {
        String[] p = metin.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Lower case ASCII, so that "Cayirova", "çayırova" and "Çayırova" compare equal. */
    static String sade(String metin) {
        String s = metin.trim().toLowerCase(TR);
        String tr = "çğıöşüâîû", en = "cgiosuaiu";
        for (int i = 0; i < tr.length(); i++)
            s = s.replace(tr.charAt(i), en.charAt(i));
        return s;
    }

    static Yer adla(String ad) {
        String aranan = sade(ad.split(",")[0]);
        for (Yer y : yerler)
            if (aranan.equals(sade(y.ad)) || aranan.equals(sade(y.ilce)) || aranan.equals(sade(y.il)))
                return y;
        return null;
    }

    // --- the weather API: <key>/<features>/lang:TR/q/<query>.json ---

    static String hata(String tip, String aciklama) {
        return obj("response", obj("version", "0.1", "error", obj("type", tip, "description", aciklama)));
    }

    /**
     * Unlike the weather API, which reports measured conditions and real forecasts, this computes
     * every value from the matched place's single stored reading. For example, a stored 20.4 °C
     * gives highs of 22, 23, 24 and 22 °C for days 0 to 3, each low 7 or 8 degrees below its high,
     * and the rain chance climbs 0, 10 … 50 and then repeats. Only lang:TR is accepted as a
     * language option, and the text is Turkish in any case; any other feature segment, including
     * another language code, ends the request with an unknownfeature error. Coordinates always
     * match the nearest stored place, however far away it is.
     */
    static String hava(String yol) {
        String[] parca = yol.split("/");
        int q = Arrays.asList(parca).indexOf("q");
        if (parca.length < 4 || q < 2 || q != parca.length - 2 || !parca[parca.length - 1].endsWith(".json"))
            return hata("invalidquery", "bad request");
        if (!keys.contains(parca[0]))
            return hata("keynotfound", "this key does not exist");

        String sorgu = URLDecoder.decode(parca[parca.length - 1].replaceAll("\\.json$", ""), StandardCharsets.UTF_8);
        double[] k = koordinat(sorgu);
        Yer y = k != null ? enYakin(k[0], k[1]) : adla(sorgu);
        if (y == null)
            return hata("querynotfound", "No cities match your search query");

        List<String> ozellikler = Arrays.asList(parca).subList(1, q);
        List<String> alanlar = new ArrayList<>(List.of("response", obj("version", "0.1", "features", obj())));
        for (String o : ozellikler) {
            switch (o) {
                case "conditions":
                    alanlar.addAll(List.of("current_observation", anlik(y)));
                    break;
                case "forecast":
                    alanlar.addAll(List.of("forecast", tahmin(y, 4)));
                    break;
                case "forecast10day":
                    alanlar.addAll(List.of("forecast", tahmin(y, 10)));
                    break;
                case "hourly10day":
                    alanlar.addAll(List.of("hourly_forecast", saatlik(y, 240)));
                    break;
                case "lang:TR":
                    break;
                default:
                    return hata("unknownfeature", o);
            }
        }
        return obj(alanlar.toArray());
    }

    static String iconUrl(String icon) {
        return "http://icons.havadurumu.test/i/c/k/" + icon + ".gif";
    }

    static String yon(int derece) {
        return YONLER[(int) Math.round(derece / 45.0) % 8];
    }

    static String anlik(Yer y) {
        ZonedDateTime simdi = ZonedDateTime.now();
        return obj("display_location", obj("full", y.ilce + ", " + y.il, "city", y.ilce, "state_name", y.il, "country", "TR",
                        "latitude", String.valueOf(y.lat), "longitude", String.valueOf(y.lon)),
                "observation_location", obj("full", y.istasyon, "latitude", String.valueOf(y.istLat), "longitude", String.valueOf(y.istLon)),
                "observation_epoch", String.valueOf(simdi.toEpochSecond()),
                "local_time_rfc822", simdi.format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH)),
                "weather", durum(y.icons[0]),
                "temp_c", String.valueOf(y.sicaklik), "feelslike_c", String.valueOf(y.hissedilen),
                "relative_humidity", String.valueOf(y.nem), "wind_dir", yon(y.derece), "wind_degrees", String.valueOf(y.derece),
                "wind_kph", String.valueOf(y.ruzgar), "wind_gust_kph", String.valueOf(y.hamle),
                "pressure_mb", String.valueOf(y.basinc), "visibility_km", String.valueOf(y.gorus), "UV", String.valueOf(y.uv),
                "icon", y.icons[0], "icon_url", iconUrl(y.icons[0]));
    }

    static int yuksek(Yer y, int gun) {
        return (int) Math.round(y.sicaklik) + 2 + gun % 3;
    }

    static int dusuk(Yer y, int gun) {
        return yuksek(y, gun) - 7 - gun % 2;
    }

    static String gunIcon(Yer y, int gun) {
        return y.icons[gun % y.icons.length];
    }

    static int gunDerece(Yer y, int gun) {
        return (y.derece + 30 * gun) % 360;
    }

    static int gunNem(Yer y, int gun) {
        return Math.min(100, y.nem + 3 * gun);
    }

    static String durum(String icon) {
        return DURUM.getOrDefault(icon, icon);
    }

    static String tahmin(Yer y, int gunSayisi) {
        List<String> metin = new ArrayList<>(), basit = new ArrayList<>();
        LocalDate bugun = LocalDate.now();
        for (int g = 0; g < gunSayisi; g++) {
            LocalDate tarih = bugun.plusDays(g);
            String gunAdi = tarih.getDayOfWeek().getDisplayName(TextStyle.FULL, TR);
            String icon = gunIcon(y, g), durum = durum(icon);
            int ruzgar = y.ruzgar + g, derece = gunDerece(y, g);
            metin.add(obj("period", String.valueOf(2 * g), "icon", icon, "icon_url", iconUrl(icon), "title", gunAdi,
                    "fcttext", durum + ".", "pop", String.valueOf((10 * g) % 60),
                    "fcttext_metric", durum + ". En yüksek " + yuksek(y, g) + "°C. Rüzgar " + yon(derece) + " " + ruzgar + " km/sa."));
            metin.add(obj("period", String.valueOf(2 * g + 1), "icon", "nt_" + icon, "icon_url", iconUrl("nt_" + icon), "title", gunAdi + " Gece",
                    "fcttext", durum + ".", "pop", String.valueOf((10 * g + 10) % 60),
                    "fcttext_metric", durum + ". En düşük " + dusuk(y, g) + "°C."));
            basit.add(obj("date", obj("day", String.valueOf(tarih.getDayOfMonth()), "month", String.valueOf(tarih.getMonthValue()),
                            "year", String.valueOf(tarih.getYear()), "weekday", gunAdi,
                            "weekday_short", tarih.getDayOfWeek().getDisplayName(TextStyle.SHORT, TR)),
                    "period", String.valueOf(g + 1), "high", obj("celsius", String.valueOf(yuksek(y, g))),
                    "low", obj("celsius", String.valueOf(dusuk(y, g))), "conditions", durum, "icon", icon, "icon_url", iconUrl(icon),
                    "avewind", obj("kph", String.valueOf(ruzgar), "dir", yon(derece), "degrees", String.valueOf(derece)),
                    "avehumidity", String.valueOf(gunNem(y, g))));
        }
        return obj("txt_forecast", obj("date", bugun.toString(), "forecastday", dizi(metin)),
                "simpleforecast", obj("forecastday", dizi(basit)));
    }

    static String saatlik(Yer y, int saatSayisi) {
        List<String> l = new ArrayList<>();
        LocalDateTime saat = LocalDateTime.now().withMinute(0).withSecond(0).withNano(0).plusHours(1);
        LocalDate bugun = LocalDate.now();
        for (int i = 0; i < saatSayisi; i++, saat = saat.plusHours(1)) {
            int g = (int) (saat.toLocalDate().toEpochDay() - bugun.toEpochDay());
            // warmest at 14:00, coldest at 02:00
            int sicaklik = dusuk(y, g) + (yuksek(y, g) - dusuk(y, g)) * (12 - Math.abs(saat.getHour() - 14) % 24) / 12;
            String icon = saat.getHour() >= 6 && saat.getHour() < 19 ? gunIcon(y, g) : "nt_" + gunIcon(y, g);
            String durum = durum(gunIcon(y, g));
            l.add(obj("FCTTIME", obj("hour", String.valueOf(saat.getHour()), "mday", String.valueOf(saat.getDayOfMonth()),
                            "mon", String.valueOf(saat.getMonthValue()), "year", String.valueOf(saat.getYear()),
                            "month_name", saat.getMonth().getDisplayName(TextStyle.FULL, TR),
                            "weekday_name", saat.getDayOfWeek().getDisplayName(TextStyle.FULL, TR)),
                    "temp", obj("metric", String.valueOf(sicaklik)), "condition", durum, "icon", icon, "icon_url", iconUrl(icon),
                    "wspd", obj("metric", String.valueOf(y.ruzgar + g)),
                    "wdir", obj("degrees", String.valueOf(gunDerece(y, g)), "dir", yon(gunDerece(y, g))),
                    "wx", durum, "uvi", String.valueOf(saat.getHour() >= 6 && saat.getHour() < 19 ? y.uv : 0),
                    "humidity", String.valueOf(gunNem(y, g)),
                    "feelslike", obj("metric", String.valueOf(sicaklik - (int) Math.round(y.sicaklik - y.hissedilen))),
                    "pop", String.valueOf((10 * g) % 60)));
        }
        return dizi(l);
    }

    // --- geocoding: ?latlng=lat,lng ---

    static String konum(String latlng) {
        double[] k = koordinat(latlng);
        Yer y = k == null ? null : enYakin(k[0], k[1]);
        if (y == null || mesafe(k[0], k[1], y.lat, y.lon) > GEOCODE_MAX_KM)
            return obj("results", "[]", "status", "ZERO_RESULTS");
        List<String> parcalar = List.of(
                obj("long_name", y.ad, "short_name", y.ad, "types", "[\"neighborhood\"]"),
                obj("long_name", y.ilce, "short_name", y.ilce, "types", "[\"administrative_area_level_2\"]"),
                obj("long_name", y.il, "short_name", y.il, "types", "[\"administrative_area_level_1\"]"),
                obj("long_name", "Türkiye", "short_name", "TR", "types", "[\"country\"]"),
                obj("long_name", y.postaKodu, "short_name", y.postaKodu, "types", "[\"postal_code\"]"));
        String adres = y.ad + ", " + y.postaKodu + " " + y.ilce + "/" + y.il + ", Türkiye";
        return obj("results", dizi(List.of(obj("formatted_address", adres, "address_components", dizi(parcalar)))), "status", "OK");
    }

    // --- autocomplete: ?query=text ---

    static String otomatik(String metin) {
        String aranan = sade(metin);
        List<String> l = new ArrayList<>();
        for (Yer y : yerler)
            if (!aranan.isEmpty() && (sade(y.ad).startsWith(aranan) || sade(y.ilce).startsWith(aranan)))
                l.add(obj("name", y.tamAd(), "ll", y.lat + " " + y.lon));
        return obj("RESULTS", dizi(l));
    }
}
