package com.jalrira.cihan.havadurumu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Widget4x3.scheduleAlarms'ın dakikalık alarmı: 4x3 widget saatini ve tarihini yeniden yazar
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Widget4x3.updateDateTime(context);
    }
}
