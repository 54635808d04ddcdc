package com.jalrira.cihan.havadurumu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LruCache;

public class MainActivity extends Activity
{
    //döndürülmüş ve çözülmüş ikonların bellek önbelleği (kilobayt cinsinden, belleğin sekizde biri)
    private static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8))
    {
        @Override
        protected int sizeOf(String key, Bitmap bitmap)
        {
            return bitmap.getByteCount() / 1024;
        }
    };

    public static Bitmap getBitmapFromMemCache(String key)
    {
        return bitmapCache.get(key);
    }

    public static void addBitmapToMemoryCache(String key, Bitmap bitmap)
    {
        if (getBitmapFromMemCache(key) == null)
            bitmapCache.put(key, bitmap);
    }
}
