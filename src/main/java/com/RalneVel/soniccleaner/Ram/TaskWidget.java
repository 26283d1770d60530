/*
 * A home-screen widget that shows RAM use, frees memory when its button is tapped, and keeps a
 * RAM-usage notification up to date. onUpdate draws the button with a used-RAM percentage and
 * wires its click to an ACTION_WIDGET_RECEIVER broadcast aimed at this class. onReceive handles
 * that broadcast by killing background processes of installed apps, restarting running processes
 * not on a protected list, and toasting the free MB. onEnabled starts a repeating ACTION_UPDATE
 * alarm and ScreenMonitorService, and onDisabled stops both. On each update broadcast, free MB is
 * compared with the freeRam field; when it differs, the widget is redrawn in MB and the
 * notification is reposted.
 */
package com.RalneVel.soniccleaner.Ram;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class TaskWidget extends AppWidgetProvider {
    /**
     * onUpdate sends this action explicitly to TaskWidget, and onReceive matches it to start the
     * cleanup.
     */
    public static String ACTION_WIDGET_RECEIVER = "ActionReceiverUltraSimpleTaskKillerWidget";
    int percentage;
    RemoteViews remoteViews;
  /**
   * Starts at 0, so the first nonzero reading on a new instance always counts as a change.
   */
  private int freeRam = 0;

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
      super.onUpdate(context, appWidgetManager, appWidgetIds);
      remoteViews = new RemoteViews(context.getPackageName(), R.layout.main);
      Intent intent = new Intent(context, TaskWidget.class);
      intent.setAction(ACTION_WIDGET_RECEIVER);
      // Request code 0 and flags 0 give every widget instance the same PendingIntent, so every
      // button sends the same broadcast.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
      remoteViews.setOnClickPendingIntent(R.id.btnKill, pendingIntent);
      percentage = getpercentage(context);
      remoteViews.setTextViewText(R.id.btnKill, "Free RAM\n" + percentage + "%");
      // The one RemoteViews is applied to every id in appWidgetIds.
      appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
      // freeRam holds free RAM in MB. It is an instance field, so its value may not carry over
      // between broadcasts handled by different receiver instances.
      int newFreeRam = (int) freeRamMemorySize(context);
      // Only the field and log change here; the widget keeps the percentage text drawn above.
      if (freeRamChanged(newFreeRam)) {
          freeRam = newFreeRam;
          LogFile.log("Battery changed");
      }
  }

  /**
   * True when the stored and new MB differ; for example, 0 against 1400 gives true.
   */
  private boolean freeRamChanged(int newFreeRam) {
       return !(this.freeRam == newFreeRam);
     }

/**
 * Deletions are handled here directly. Other actions run the cleanup if they match the button
 * action and then go to super for the standard widget dispatch. The ACTION_UPDATE check below runs
 * after either branch.
 */
public void onReceive(Context context, Intent intent)
 {
 if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction()))
     {
         // Zero is the default and is taken to mean no widget id came with the broadcast, so
         // onDeleted is skipped.
         int id = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
       if (id!=0)
         onDeleted(context, new int[] { id });
     }




else
 {
 if (intent.getAction().equals(ACTION_WIDGET_RECEIVER))
   {
                            List<ApplicationInfo> packages;
                            PackageManager pm;
                            pm = context.getPackageManager();
                            //get a list of installed apps.
                            packages = pm.getInstalledApplications(0);

                            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            String myPackage = context.getApplicationContext().getPackageName();

                            // Asks the system to kill background processes for every installed
                            // package that has a non-null name, with no filter applied.
                            for (ApplicationInfo packageInfo : packages) {
                                if ((packageInfo.packageName != null)) {
                                    mActivityManager.killBackgroundProcesses(packageInfo.packageName);
                                }
                            }
            // processes that are never restarted
            List<String> protectedProcesses = new ArrayList<String>();
            // These names are compared with the package part of each running process name, so only
            // exact matches are spared.
            protectedProcesses.add("system");
            protectedProcesses.add("com.android.launcher2");
            protectedProcesses.add("com.android.inputmethod.latin");
            protectedProcesses.add("com.android.phone");
            protectedProcesses.add("com.android.wallpaper");
            protectedProcesses.add("com.google.process.gapps");

            protectedProcesses.add("android.process.acore");
            protectedProcesses.add("android.process.media");
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {

                // Drops any suffix after a colon, so "com.example:remote" becomes "com.example"
                // before the checks below.
                String runningProcess = appProcess.processName.split(":")[0];

                // Skips this app's own package and any protected name.
                if (!context.getPackageName().equals(runningProcess)
                        && !protectedProcesses.contains(runningProcess)) {

                    am.restartPackage(runningProcess);

                }
            }
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);

            // Converts bytes to MB by dividing by 1024*1024; for example, 1572864000 bytes gives
            // 1500.
            long memavailable = mi.availMem / 1048576;
            String mem = String.valueOf(memavailable); //just a way to pass a string to a toast


            // The three toasts are queued and appear one after another.
            Toast.makeText(context, "Cleaning..", Toast.LENGTH_SHORT).show();

            Toast.makeText(context, "Cleaning...", Toast.LENGTH_SHORT).show();

            Toast.makeText(context, mem + "MB RAM Free", Toast.LENGTH_SHORT).show();

   }

  super.onReceive(context, intent);
 }

  // This check sees every intent, whichever branch ran above, and redraws only when free MB has
  // changed.
  if (intent.getAction().equals(ACTION_UPDATE)) {
         int newFreeRam = (int) freeRamMemorySize(context);

             if(freeRamChanged(newFreeRam))

           {
             LogFile.log("Battery changed");
             freeRam = newFreeRam;
            this.updateViews(context);

                      }

           }

 }

  /**
   * Runs when the last widget instance is removed, and undoes what onEnabled started.
   */
  public void onDisabled(Context context) {
         super.onDisabled(context);
             LogFile.log("onDisabled()");
             turnAlarmOnOff(context, false);
             Intent intent = new Intent(context, ScreenMonitorService.class);
             context.stopService(intent);


     }

     /**
      * Total RAM in MB, truncated by integer division.
      */
     private long getTotalMemory(Context context) {
         ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
         ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
         return memoryInfo.totalMem / 1048576L;
     }

     /**
      * Available RAM in MB, truncated; callers cast it to int for freeRam.
      */
     private long freeRamMemorySize(Context context) {
         ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
         ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
         return memoryInfo.availMem / 1048576L;
     }

     private int getpercentage(Context context) {
         long free = freeRamMemorySize(context);
         long total = getTotalMemory(context);
         // Percentage of RAM in use, not free: e.g. 3000 MB total and 750 MB available gives
         // (3000-750)*100/3000 = 75. A totalMem below 1 MB makes total zero and throws
         // ArithmeticException.
         percentage = (int) ((total - free) * 100 / total);
         return percentage;
     }


     private static final String ACTION_UPDATE = "com.RalneVel.soniccleaner.Ram.action.UPDATE";

     /**
      * Both branches build the same PendingIntent (action, request code 0), so cancel matches the
      * alarm that was set.
      */
     public static void turnAlarmOnOff(Context context, boolean on) {
         AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
         PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_UPDATE), 0);
         if (on) {
             // The first tick comes one second from now and repeats roughly every second, though
             // the inexact repeat lets the system shift and batch the ticks.
             alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000L, 1000L, pendingIntent);
             LogFile.log("Alarm set");

         }
         else {
             alarmManager.cancel(pendingIntent);
             LogFile.log("Alarm disabled");

         }

     }



     @Override
     public void onEnabled(Context context) {
         super.onEnabled(context);
         LogFile.log("onEnabled()");
         TaskWidget.turnAlarmOnOff(context, true);
         Intent intent = new Intent(context, ScreenMonitorService.class);
         context.startService(intent);

     }

     private void updateViews(Context context) {
      LogFile.log("updateViews()");
      RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.main);
      // Below 1000 MB is red and above is green; exactly 1000 leaves the layout's own colour.
      if (freeRam < 1000) {
          rv.setTextColor(R.id.btnKill, Color.RED);
      } else if (freeRam > 1000) {
          rv.setTextColor(R.id.btnKill, Color.GREEN);
      }
      rv.setTextViewText(R.id.btnKill, "Free RAM \n"+this.freeRam+"MB");
      ComponentName cn = new ComponentName(context, TaskWidget.class);

      AppWidgetManager.getInstance(context).updateAppWidget(cn, rv);

      // Reposting under id 1 replaces the earlier notification. Tapping it opens the main
      // activity.
      Notification.Builder notbuilder = new Notification.Builder(context);
      notbuilder.setSmallIcon(R.mipmap.icon3); // creates icon
      notbuilder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, main.class), 0));
      notbuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ok));
      notbuilder.setContentTitle("TAP TO Clean RAM"); // creates title
      // Usage is total minus free MB; with 3072 MB total and 1400 MB free this shows 1672.
      notbuilder.setContentText("RAM USAGE :"+(getTotalMemory(context)-this.freeRam)+"MB");
      // Marked ongoing so the user cannot swipe it away, and not auto-cancelled so it stays after
      // a tap.
      notbuilder.setAutoCancel(false).setOngoing(true);

      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.notify(1, notbuilder.build());

  }

}
