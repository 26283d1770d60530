/*
 * Started by TaskWidget while a widget is on the home screen. Screen on and off reach only a
 * receiver registered at run time, so this service holds one and turns the widget's refresh alarm
 * off while the screen is off and on again when it comes back.
 */
package com.RalneVel.soniccleaner.Ram;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ScreenMonitorService extends Service
{
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            TaskWidget.turnAlarmOnOff(context, Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
        }
    };

    @Override
    public void onCreate()
    {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onDestroy()
    {
        unregisterReceiver(screenReceiver);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
