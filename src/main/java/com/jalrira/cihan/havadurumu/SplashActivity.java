package com.jalrira.cihan.havadurumu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

//uygulamanın açılış ekranı: widgetlar da bunu açar, MainActivity'yi başlatıp kapanır
public class SplashActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
