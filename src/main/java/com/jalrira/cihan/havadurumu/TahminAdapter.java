/*
 * Builds the forecast cards: each TahminParametre becomes a row with a dated title, the forecast
 * text split into lines, a weather icon and humidity. Even positions also show the maximum
 * temperature with a rotated wind arrow and speed; odd positions show the minimum temperature. The
 * card's day is HavaDurumuJson.getZaman() moved forward by periyot/2 days. The title gains the
 * metin of the first special day starting on that date. Bitmaps are shared through MainActivity's
 * memory cache under string keys.
 */
package com.jalrira.cihan.havadurumu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TahminAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    List<TahminParametre> list;
    List<onemliGunler> onemliGunlerList;
    Context mContext;

    LinearLayout nem_linear;
    LinearLayout sicaklik_linear;
    LinearLayout ruzgar_linear;

    public TahminAdapter(Activity activity, List<TahminParametre> liste, List<onemliGunler> onemliGunlerList, Context mContext)
    {
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = liste;
        this.mContext = mContext;
        this.onemliGunlerList = onemliGunlerList;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TahminParametre p = list.get(position);

        // Inflated fresh on every call; convertView is never reused.
        View satirView = mInflater.inflate(R.layout.tahmin_satir, null);

        TextView tahmin_metin_text = satirView.findViewById(R.id.text_tahminler_tahmin_metin);
        TextView baslik_metin_text = satirView.findViewById(R.id.text_tahminler_baslik);
        ImageView tahmin_icon = satirView.findViewById(R.id.tahminler_icon_resim);
        ImageView tahmin_sicaklik = satirView.findViewById(R.id.tahmin_sicaklik_icon);
        TextView sicaklik_text = satirView.findViewById(R.id.text_tahmin_sicaklik);
        ImageView tahmin_ruzgar_yon_icon = satirView.findViewById(R.id.tahmin_ruzgar_yon_icon);
        TextView tahmin_nem_text = satirView.findViewById(R.id.text_tahmin_nem);
        TextView tahmin_ruzgar_hiz_text = satirView.findViewById(R.id.text_tahmin_ruzgar);
        TextView tahmin_ruzgar_hiz_birim_text = satirView.findViewById(R.id.ruzgar_tahmin_birim_text);

        Calendar tahmin_gunu = HavaDurumuJson.getZaman();
        // With the Turkish locale, "d MMMM" gives the day number and the full Turkish month name.
        DateFormat dateFormat = new SimpleDateFormat("d MMMM", new Locale("tr"));
        // Integer division: periods 0 and 1 stay on the base day, 2 and 3 move one day, 5 moves
        // two.
        tahmin_gunu.add(Calendar.DATE, p.getPeriyot() / 2); // increment date by no of days

        String zaman = dateFormat.format(tahmin_gunu.getTime());

        boolean bugunmu = false;

        Calendar sistem_zaman = Calendar.getInstance();

        // Year is compared too, so the same day of year in another year is not "today".
        if (sistem_zaman.get(Calendar.DAY_OF_YEAR) == tahmin_gunu.get(Calendar.DAY_OF_YEAR) && sistem_zaman.get(Calendar.YEAR) == tahmin_gunu.get(Calendar.YEAR))
        {
            bugunmu = true;
        }

        String baslik;
        // Only period 0 gets "(Bugün)" and period 1 "(Bu Gece)", and only when the computed day is
        // today; other periods never get a suffix.
        if (p.getPeriyot() == 0)
        {
            baslik = bugunmu ? zaman + " " + p.getBaslik() + " (Bugün)" : zaman + " " + p.getBaslik();
        } else if (p.getPeriyot() == 1)
        {
            baslik = bugunmu ? zaman + " " + p.getBaslik() + " (Bu Gece)" : zaman + " " + p.getBaslik();
        } else
        {
            baslik = zaman + " " + p.getBaslik();
        }

        // A null list means no special days; break keeps only the first match, and only the start
        // date is compared, never bit_tarih.
        if (onemliGunlerList != null)
        {
            for (int i = 0; i < onemliGunlerList.size(); i++)
            {
                onemliGunler gun = onemliGunlerList.get(i);

                // Entries whose start date failed to parse are skipped here.
                if (gun != null && gun.getBas_tarih() != null)
                {
                    Calendar onemli_gun_calendar = Calendar.getInstance();
                    onemli_gun_calendar.setTime(gun.getBas_tarih());

                    boolean esitmi = onemli_gun_calendar.get(Calendar.DAY_OF_YEAR) == tahmin_gunu.get(Calendar.DAY_OF_YEAR)
                            && onemli_gun_calendar.get(Calendar.YEAR) == tahmin_gunu.get(Calendar.YEAR);

                    if (esitmi)
                    {
                        baslik = baslik + "\n" + gun.getMetin();
                        break;
                    }
                }
            }
        }

        baslik_metin_text.setText(baslik);

        // put each sentence of the forecast text on its own line
        String ozet = p.getTahmin_metin();
        // The forecast text must not be null here; its length sizes the builder.
        StringBuilder ozet_sonuc = new StringBuilder(ozet.length());
        // Each pass appends the text up to the next period and moves past it, e.g. "A. B. C" gives
        // "A\n" then "B\n", and the remaining "C" is added below; a period at index 0 stops the
        // loop at once.
        for (int i = 0; ozet.indexOf('.', i) > 0; i = ozet.indexOf('.', i) + 1)
        {
            // The period at the very end gets no newline, so "A. B." ends as "A\nB" with no
            // trailing break.
            if (ozet.indexOf('.', i) == ozet.length() - 1)
                ozet_sonuc.append(ozet.substring(i, ozet.indexOf('.', i)).trim());
            else
                ozet_sonuc.append(ozet.substring(i, ozet.indexOf('.', i)).trim() + "\n");
        }
        // a last sentence without a period is kept too
        String son_cumle = ozet.substring(ozet.lastIndexOf('.') + 1).trim();
        // The tail is added only when at least one sentence was found; text without any period is
        // left as it came in.
        if (ozet_sonuc.length() > 0 && !son_cumle.isEmpty())
            ozet_sonuc.append(son_cumle);

        if (ozet_sonuc != null && ozet_sonuc.length() > 0)
            ozet = ozet_sonuc.toString();

        tahmin_metin_text.setText(ozet);

        String icon = p.getIcon_url();
        if (icon != null && !icon.isEmpty())
        {
            // Keeps the file name between the last '/' and the last '.', e.g. "x/y/clear.gif"
            // gives "clear"; without both separators past index 0 the whole string is kept.
            int index_s = icon.lastIndexOf('/');
            int index_n = icon.lastIndexOf('.');
            if (index_s > 0 && index_n > 0)
            {
                icon = icon.substring(index_s + 1, index_n);
            }
        }

        // without an icon name from the URL, the plain icon name is used
        if (icon == null || icon.isEmpty())
        {
            icon = p.getIcon();
        }

        tahmin_nem_text.setText("% " + p.getOrtalama_nem());

        // The "tahmin_icon" prefix keeps these keys apart from other cache entries; a hit skips
        // decoding.
        Bitmap tahmin_icon_bitmap = MainActivity.getBitmapFromMemCache("tahmin_icon" + icon);
        if (tahmin_icon_bitmap != null)
            tahmin_icon.setImageBitmap(tahmin_icon_bitmap);
        else
        {
            // The icon name must match a mipmap resource name, since it is resolved by name
            // through getIdentifier.
            Bitmap bmpOriginal = BitmapFactory.decodeResource(mContext.getResources(), satirView.getResources().getIdentifier(icon, "mipmap", mContext.getPackageName()));
            tahmin_icon.setImageBitmap(bmpOriginal);

            MainActivity.addBitmapToMemoryCache("tahmin_icon" + icon, bmpOriginal);
        }

        float radius = 30;

        int[] colors = new int[2];
        colors[0] = 0xDC0478B6;
        colors[1] = 0xDC50A689;

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

        gd.setCornerRadius(radius);
        gd.setGradientType(GradientDrawable.RECTANGLE);

        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            satirView.setBackground(gd);
        else
            satirView.setBackgroundDrawable(gd);


        // Even positions show maximum temperature and wind; odd positions show minimum
        // temperature, a different text color and no wind unit.
        if (position % 2 == 0)
        {
            Bitmap sicak_max_bitmap = MainActivity.getBitmapFromMemCache("sicak_max");
            if (sicak_max_bitmap != null)
                tahmin_sicaklik.setImageBitmap(sicak_max_bitmap);
            else
            {
                Bitmap bmpOriginal = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.sicak_max);
                tahmin_sicaklik.setImageResource(R.mipmap.sicak_max);
                MainActivity.addBitmapToMemoryCache("sicak_max" + p.getMax_sicaklik(), bmpOriginal);
            }

            // The cast drops any fraction toward zero, e.g. 23.7 becomes 23 and -2.5 becomes -2.
            sicaklik_text.setText((int) p.getMax_sicaklik() + " °C");

            tahmin_ruzgar_yon_icon.setBackgroundResource(R.mipmap.ruzgar_yon_arkaplan);

            // Keyed by direction, so the rotated arrow for each angle is built once and then
            // reused.
            Bitmap bitmap = MainActivity.getBitmapFromMemCache("ruzgar_yon" + p.getTahmin_ruzgar_yon());
            if (bitmap != null)
                tahmin_ruzgar_yon_icon.setImageBitmap(bitmap);
            else
            {
                // rotate the wind arrow to the forecast wind direction
                Bitmap bmpOriginal = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ruzgar_yon);
                // The canvas is the same size as the source, so arrow corners rotated past the
                // edges are cut off.
                Bitmap bmResult = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas tempCanvas = new Canvas(bmResult);
                // The rotation is set before drawing so the arrow is drawn turned about its
                // centre; positive degrees turn clockwise.
                tempCanvas.rotate(p.getTahmin_ruzgar_yon(), bmpOriginal.getWidth() / 2, bmpOriginal.getHeight() / 2);
                tempCanvas.drawBitmap(bmpOriginal, 0, 0, null);

                tahmin_ruzgar_yon_icon.setImageBitmap(bmResult);

                MainActivity.addBitmapToMemoryCache("ruzgar_yon" + p.getTahmin_ruzgar_yon(), bmResult);
            }

            tahmin_ruzgar_hiz_text.setText(String.valueOf(p.getTahmin_ruzgar_hiz()));
            tahmin_ruzgar_hiz_birim_text.setText(" km/sa");

        } else
        {
            // The text color is changed only on odd rows; even rows keep the layout's color.
            tahmin_metin_text.setTextColor(mContext.getResources().getColor(R.color.arka_plan_metin));

            sicaklik_text.setText((int) p.getMin_sicaklik() + " °C");

            Bitmap sicak_min_bitmap = MainActivity.getBitmapFromMemCache("sicak_min");
            if (sicak_min_bitmap != null)
                tahmin_sicaklik.setImageBitmap(sicak_min_bitmap);
            else
            {
                Bitmap bmpOriginal = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.sicak_min);
                tahmin_sicaklik.setImageResource(R.mipmap.sicak_min);
                MainActivity.addBitmapToMemoryCache("sicak_min" + p.getMin_sicaklik(), bmpOriginal);
            }

            // Only the unit is cleared; the wind speed text and arrow stay as the layout defines
            // them.
            tahmin_ruzgar_hiz_birim_text.setText(null);

        }
        return satirView;
    }
}
