/*
 * Starts BackgroundService on every broadcast this receiver gets, ignoring the incoming intent's
 * action and extras.
 */
package com.RalneVel.soniccleaner.Ram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver
{

    Context context = null;

    @Override
    public void onReceive(Context context, Intent i)
    {

        i = new Intent(context,BackgroundService.class);
        context.startService(i);

    }


}
