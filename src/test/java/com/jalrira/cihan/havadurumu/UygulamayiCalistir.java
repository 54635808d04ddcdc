/*
 * Drives the whole app once against the stub and prints what it shows. It sets a fake device
 * location, follows the intent from SplashActivity into MainActivity, and waits for loading. It
 * then prints both lists and draws the screen, then creates both widgets. For each widget,
 * widget() waits for the status text, binds the forecast grid through gridAdapter, then prints the
 * texts with metinler and draws with resim. All output goes to System.out and to PNG files under
 * target/.
 */
package com.jalrira.cihan.havadurumu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.FileOutputStream;

/**
 * Starts the app as a device would, against the stand-in server of stubs/: the device's location
 * from -Dkonum=lat,lon (permission granted), the launcher opens SplashActivity, and once
 * MainActivity has saved the place the home screen places both widgets. It prints what each screen
 * shows and writes target/ana_ekran.png, target/widget_4x2.png and target/widget_4x3.png.
 *
 *   mvn test -Dtest=UygulamayiCalistir -Dkonum=40.7654,29.9408
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UygulamayiCalistir {

    @Test
    public void calistir() throws Exception {
        // This must run before any screen starts, so that every request from the app goes to the
        // stub's addresses.
        StubSunucu.baslat();
        Application app = RuntimeEnvironment.getApplication();
        // With no -Dkonum the default coordinates are used. The value is split into latitude then
        // longitude, so a value without a comma fails on konum[1].
        String[] konum = System.getProperty("konum", "40.7654,29.9408").split(",");

        // the device: its location, with the permission granted
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager konumlar = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        AnaEkranTest.sonKonum(konumlar, Double.parseDouble(konum[0]), Double.parseDouble(konum[1]));

        // the launcher
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // MainActivity is built from the intent the splash really started, so it gets the same
        // extras as on a device.
        Intent ana = shadowOf(splash).getNextStartedActivity();
        MainActivity ekran = Robolectric.buildActivity(MainActivity.class, ana).setup().visible().get();
        ListView anlik = ekran.findViewById(R.id.list_anlik);
        // The adapter stays null until the load finishes, so printing any earlier would show no
        // rows.
        AnaEkranTest.bekle(() -> anlik.getAdapter() != null);

        System.out.println("== Ana ekran: " + ((TextView) ekran.findViewById(R.id.text_yer)).getText());
        yazdir("Anlık", anlik);
        yazdir("Tahmin", ekran.findViewById(R.id.list_tahmin));
        // At xhdpi, one dp is two pixels, so the 360x640dp configuration is drawn as 720x1280
        // pixels.
        resim(ekran.getWindow().getDecorView(), 720, 1280, "ana_ekran");

        // the home screen: both widgets, left to load
        AppWidgetManager widgetlar = AppWidgetManager.getInstance(app);
        int w4x2 = shadowOf(widgetlar).createWidget(WidgetHavaTahmini.class, R.layout.widget_hava_tahmini);
        int w4x3 = shadowOf(widgetlar).createWidget(Widget4x3.class, R.layout.widget4x3);
        widget(app, widgetlar, w4x2, R.id.widget_ht_text_bilgi, R.id.widget_ht_tahmin_grid, 640, 460, "widget_4x2");
        widget(app, widgetlar, w4x3, R.id.widget4x3_text_bilgi, R.id.widget4x3_tahmin_grid, 640, 560, "widget_4x3");
    }

    /** Waits for the widget's status line to leave "loading", binds its grid as a launcher would, then prints and draws it. */
    static View widget(Context context, AppWidgetManager widgetlar, int id, int bilgi, int grid, int w, int h, String ad) throws Exception {
        String yukleniyor = context.getString(R.string.mtn_widget_4x3_veriler_yukleniyor);
        // The view is fetched again on each check, because every widget update replaces it. The
        // wait ends once the status text is no longer the loading text, whether the load succeeded
        // or not.
        AnaEkranTest.bekle(() -> !yukleniyor.equals(((TextView) shadowOf(widgetlar).getViewFor(id).findViewById(bilgi)).getText().toString()));
        View view = shadowOf(widgetlar).getViewFor(id);
        ((GridView) view.findViewById(grid)).setAdapter(gridAdapter(id));
        System.out.println("== " + ad);
        metinler(view);
        resim(view, w, h, ad);
        return view;
    }

    /** The rows that Widget4x3TahminGridAdapter gives a widget, as the home screen shows them. */
    static BaseAdapter gridAdapter(int id) {
        // The widget id travels as the standard appwidget extra, so the factory builds the rows
        // for this widget.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Widget4x3TahminGridAdapter.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        RemoteViewsService.RemoteViewsFactory fabrika = Robolectric.setupService(Widget4x3TahminGridAdapter.class).onGetViewFactory(intent);
        // The factory's onCreate runs once before any count or view is asked for.
        fabrika.onCreate();
        return new BaseAdapter() {
            public int getCount() {
                return fabrika.getCount();
            }

            public Object getItem(int i) {
                return fabrika.getViewAt(i);
            }

            public long getItemId(int i) {
                return fabrika.getItemId(i);
            }

            public View getView(int i, View convertView, ViewGroup parent) {
                // Each call inflates the row's RemoteViews into the parent's context and ignores
                // convertView, so every call builds a new view.
                return fabrika.getViewAt(i).apply(parent.getContext(), parent);
            }
        };
    }

    static void yazdir(String baslik, AdapterView<?> liste) {
        System.out.println("-- " + baslik);
        // Each row is built with a null convertView, so rows that would be off screen are printed
        // too.
        for (int i = 0; i < liste.getAdapter().getCount(); i++)
            metinler(liste.getAdapter().getView(i, null, liste));
    }

    /** Prints the visible texts of a view tree on one line. */
    static void metinler(View view) {
        // For example, TextViews "A" and "B" collect as " | A | B", and trim turns that into "| A
        // | B".
        StringBuilder satir = new StringBuilder();
        topla(view, satir);
        System.out.println(satir.toString().trim());
    }

    private static void topla(View view, StringBuilder satir) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            satir.append(" | ").append(((TextView) view).getText().toString().replace('\n', ' '));
        // An adapter-backed view is walked through its adapter rows, each on a new indented line,
        // rather than through its child views. Without an adapter, it is walked as an ordinary
        // ViewGroup.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> liste = (AdapterView<?>) view;
            for (int i = 0; i < liste.getAdapter().getCount(); i++)
                topla(liste.getAdapter().getView(i, null, liste), satir.append("\n   "));
        } else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                topla(((ViewGroup) view).getChildAt(i), satir);
    }

    static void resim(View view, int w, int h, String ad) throws Exception {
        // Exact measure specs force the given pixel size, whatever the view's layout parameters
        // ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + ad + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> target/" + ad + ".png");
    }
}
