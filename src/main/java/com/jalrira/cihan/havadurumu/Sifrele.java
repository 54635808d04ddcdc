/*
 * Decrypts a Base64 text with DES in CBC mode without padding, using a fixed key and IV. It
 * returns the UTF-8 plaintext trimmed, or null when decoding or decryption throws.
 */
package com.jalrira.cihan.havadurumu;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Sifrele
{

    public static String des_sifre_coz(String txt)
    {

        String decryptedText = null;

        try
        {
            byte[] kData = "CHANGEME".getBytes("UTF8");
            SecretKey anahtar = new SecretKeySpec(kData, "DES");

            // With NoPadding the decoded input must be a multiple of 8 bytes long, or doFinal
            // throws and null is returned.
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");

            cipher.init(Cipher.DECRYPT_MODE, anahtar,
                    new IvParameterSpec(new byte[]{0x32, 0x41, 0x54, 0x67, 0x73, 0x21, 0x47, 0x19}));

            byte[] clearText = cipher.doFinal(Base64.decode(txt, Base64.DEFAULT));

            // trim drops leading and trailing characters up to U+0020, which includes zero bytes
            // filling out the last block.
            decryptedText = new String(clearText, "UTF8").trim();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return decryptedText;
    }

}
