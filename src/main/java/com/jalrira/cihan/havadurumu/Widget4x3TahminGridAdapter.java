/*
 * Supplies the rows of the 4x3 widget's forecast grid, which Widget4x3UpdateTask attaches with
 * setRemoteAdapter. The host asks onGetViewFactory for a factory. Its onCreate loads the forecast
 * days from WeatherCache and keeps at most the first three, and getViewAt turns each day into a
 * row that opens MainActivity when tapped.
 */
package com.jalrira.cihan.havadurumu;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.List;

public class Widget4x3TahminGridAdapter extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new Widget4x3GridFactory(getApplicationContext(), intent);

    }

    class Widget4x3GridFactory implements RemoteViewsFactory {

        private List<BasitTahminParametre> items;
        private Context context;
        private int widgetId;

        public Widget4x3GridFactory(Context context, Intent intent) {
            this.context = context;
            // The id defaults to 0 when the intent carries no widget id extra.
            this.widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        }

        @Override
        public void onCreate() {
            // onDataSetChanged is empty, so the day list is loaded only once per factory, when the
            // factory is created.
            items = WeatherCache.loadDays();
            if (items != null && items.size() > 3) {//keep only the first 3 days
                int itemCount = items.size();
                // Removing from the end leaves the lower indices untouched. With 5 days, indices 4
                // and 3 are removed and days 0 to 2 remain.
                for (int i = itemCount - 1; 3 <= i; i--) {
                    try {
                        items.remove(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


        }

        @Override
        public void onDataSetChanged() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }
        }

        @Override
        public RemoteViews getViewAt(int i) {
            // A position past the list, or a null day, returns null instead of a row.
            if (items != null && items.size() > i) {
                BasitTahminParametre item = items.get(i);
                if (item != null) {
                    RemoteViews r = new RemoteViews(context.getPackageName(), R.layout.widget4x3_tahmin_grid_layout);

                    // A fill-in intent only takes effect when merged with a PendingIntent template
                    // set on the grid view.
                    Intent fillInIntent = new Intent(Intent.ACTION_MAIN, null);
                    fillInIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    fillInIntent.setComponent(new ComponentName("com.jalrira.cihan.havadurumu", "com.jalrira.cihan.havadurumu.MainActivity"));
                    fillInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    r.setOnClickFillInIntent(R.id.widget4x3_gosterim_layout, fillInIntent);


                    r.setTextViewText(R.id.widget4x3_tahmin_zaman_text, item.getGun_adi());
                    // The (int) casts drop the fraction, so a minimum of 12.7 and a maximum of
                    // 20.2 show as "12 / 20" followed by the temperature unit.
                    r.setTextViewText(R.id.widget4x3_tahmin_sicaklik_text, (int) item.getMin_sicaklik() + " / " + (int) item.getMax_sicaklik() + " " + UnitFormatter.format(UnitFormatter.UnitType.sicaklik, UnitFormatter.getUnit(), context));


                    String iconuAd = item.getIcon();
                    if (iconuAd != null && !iconuAd.isEmpty()) {
                        int imageId = context.getResources().getIdentifier(iconuAd, "mipmap", context.getPackageName());
                        r.setImageViewResource(R.id.widget4x3_tahmin_hava_icon, imageId);
                    }


                    return r;
                }
            }
            return null;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int i) {
            // Ids are simply positions and are declared unstable, so the host cannot match rows
            // across reloads.
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
