/*
 * Unit checks for the splash redirect, the 4x3 widget without a saved place, DES decryption and
 * Turkish letter mapping. sifrele builds ciphertext the same way the service does, so
 * Sifrele.des_sifre_coz can be checked on a round trip.
 */
package com.jalrira.cihan.havadurumu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class UygulamaTest {

    /**
     * NoPadding needs whole 8-byte blocks, so the UTF-8 bytes are rounded up and the tail is
     * filled with spaces. For example, "40,7654" is 7 bytes, and (7 + 7) / 8 * 8 gives 8, so one
     * space is added. "anahtar-12345678" is 16 bytes and gets no padding.
     */
    static String sifrele(String metin) throws Exception {
        byte[] veri = metin.getBytes("UTF8");
        byte[] dolgulu = new byte[(veri.length + 7) / 8 * 8];
        java.util.Arrays.fill(dolgulu, (byte) ' ');
        System.arraycopy(veri, 0, dolgulu, 0, veri.length);
        Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes("UTF8"), "DES"),
                new IvParameterSpec(new byte[]{0x32, 0x41, 0x54, 0x67, 0x73, 0x21, 0x47, 0x19}));
        return Base64.encodeToString(cipher.doFinal(dolgulu), Base64.NO_WRAP);
    }

    @Test
    public void splashOpensMainActivity() {
        // setup() runs the activity through its start lifecycle, so by now the splash has already
        // fired its intent and called finish.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void widget4x3WithoutSavedPlaceSaysPlaceIsMissing() {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(Widget4x3.class, R.layout.widget4x3);
        View view = shadowOf(manager).getViewFor(id);
        TextView bilgi = view.findViewById(R.id.widget4x3_text_bilgi);
        // Nothing was written to preferences in this test, so the widget finds no place. The
        // second assertion also pins the resource's literal text.
        assertEquals(context.getString(R.string.mtn_widget_4x3_sehir_bilgisi_eksik), bilgi.getText().toString());
        assertEquals("Şehir bilgisi eksik", bilgi.getText().toString());
    }

    @Test
    public void sifreleDecryptsWhatTheServiceEncrypts() throws Exception {
        // The expected strings carry no trailing space, so these checks also require decryption to
        // drop the space padding. Unreadable input must give null rather than throw.
        assertEquals("40,7654", Sifrele.des_sifre_coz(sifrele("40,7654")));
        assertEquals("anahtar-12345678", Sifrele.des_sifre_coz(sifrele("anahtar-12345678")));
        assertNull(Sifrele.des_sifre_coz("bozuk"));
    }

    @Test
    public void karakterDegisBothWays() {
        // Leading and trailing spaces are removed, and a string of spaces only becomes empty.
        // ters_degis is checked only on the mapping shown here, not as an exact inverse of degis.
        assertEquals("Gebze Cayirova Sisli OGUSIC", KarakterDegis.degis("  Gebze Çayırova Şişli ÖĞÜŞİÇ "));
        assertEquals("", KarakterDegis.degis("   "));
        assertEquals("Çağ ışİk", KarakterDegis.ters_degis(" Cag Isik "));
    }
}
