/*
 * Posts one ongoing notification that shows current RAM usage, then stops the service. Each start
 * command runs myTask once on a worker thread. That task reads total and available memory from
 * ActivityManager in MiB and computes a used percentage, which it stores in the shared static
 * iconpercent. It then passes title and text strings to sendNotification, which picks its small
 * and large icons from sicon by that percentage. Every post uses notification id 1, so each run
 * replaces the previous one, and percentage must run before any sicon lookup.
 */
package com.RalneVel.soniccleaner.Ram;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class BackgroundService extends Service
{
    /**
     * Set to the service itself in onCreate and read by myTask on the worker thread.
     */
    private Context context;
    /**
     * Created once per service instance in onCreate; a Thread can be started only once, which is
     * why onStartCommand guards the start with isRunning.
     */
    private Thread backgroundThread;
    /**
     * True once the worker thread has started; later start commands to the same instance do
     * nothing but return START_STICKY.
     */
    private boolean isRunning;
    /**
     * Last used-memory percentage, written by percentage and read as the sicon index by the
     * notification builders; static, so it is shared across service instances, and it must lie in
     * 5..99 for the lookups to succeed.
     */
    static int iconpercent;
    // Status icons for 5%..99%; index is the percentage minus 5
    static int[] sicon={
            R.mipmap.i05,
            R.mipmap.i06,
            R.mipmap.i07,
            R.mipmap.i08,
            R.mipmap.i09,
            R.mipmap.i10,
            R.mipmap.i11,
            R.mipmap.i12,
            R.mipmap.i13,
            R.mipmap.i14,
            R.mipmap.i15,
            R.mipmap.i16,
            R.mipmap.i17,
            R.mipmap.i18,
            R.mipmap.i19,
            R.mipmap.i20,
            R.mipmap.i21,
            R.mipmap.i22,
            R.mipmap.i23,
            R.mipmap.i24,
            R.mipmap.i25,
            R.mipmap.i26,
            R.mipmap.i27,
            R.mipmap.i28,
            R.mipmap.i29,
            R.mipmap.i30,
            R.mipmap.i31,
            R.mipmap.i32,
            R.mipmap.i33,
            R.mipmap.i34,
            R.mipmap.i35,
            R.mipmap.i36,
            R.mipmap.i37,
            R.mipmap.i38,
            R.mipmap.i39,
            R.mipmap.i40,
            R.mipmap.i41,
            R.mipmap.i42,
            R.mipmap.i43,
            R.mipmap.i44,
            R.mipmap.i45,
            R.mipmap.i46,
            R.mipmap.i47,
            R.mipmap.i48,
            R.mipmap.i49,
            R.mipmap.i50,
            R.mipmap.i51,
            R.mipmap.i52,
            R.mipmap.i53,
            R.mipmap.i54,
            R.mipmap.i55,
            R.mipmap.i56,
            R.mipmap.i57,
            R.mipmap.i58,
            R.mipmap.i59,
            R.mipmap.i60,
            R.mipmap.i61,
            R.mipmap.i62,
            R.mipmap.i63,
            R.mipmap.i64,
            R.mipmap.i65,
            R.mipmap.i66,
            R.mipmap.i67,
            R.mipmap.i68,
            R.mipmap.i69,
            R.mipmap.i70,
            R.mipmap.i71,
            R.mipmap.i72,
            R.mipmap.i73,
            R.mipmap.i74,
            R.mipmap.i75,
            R.mipmap.i76,
            R.mipmap.i77,
            R.mipmap.i78,
            R.mipmap.i79,
            R.mipmap.i80,
            R.mipmap.i81,
            R.mipmap.i82,
            R.mipmap.i83,
            R.mipmap.i84,
            R.mipmap.i85,
            R.mipmap.i86,
            R.mipmap.i87,
            R.mipmap.i88,
            R.mipmap.i89,
            R.mipmap.i90,
            R.mipmap.i91,
            R.mipmap.i92,
            R.mipmap.i93,
            R.mipmap.i94,
            R.mipmap.i95,
            R.mipmap.i96,
            R.mipmap.i97,
            R.mipmap.i98,
            R.mipmap.i99
    };
    /**
     * Runs on backgroundThread: posts one usage snapshot and stops the service, so each new start
     * after that creates a fresh instance and thread.
     */
    private Runnable myTask = new Runnable()
    {

        @Override
        public void run()
        {
            // Arguments are evaluated before the call, so percentage updates iconpercent before
            // sendNotification reads it; e.g. total 4000 MiB and free 1000 MiB give the title RAM
            // USAGE: 75% and the text Used RAM:3000MB | FREE:1000MB.
            sendNotification(context,"RAM USAGE: "+percentage(context)+"%       ","Used RAM:"+(used(context))+"MB | FREE:"+freeRamMemorySize(context)+"MB");

          // Ends the service after one notification; the ongoing notification stays posted.
          stopSelf();
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service, so binding returns no interface.
        return null;
    }

    @Override
    public void onCreate()
    {
        context = this;
        this.isRunning = false;
        this.backgroundThread = new Thread(myTask);
    }

    @Override
    public void onDestroy()
    {
        this.isRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(!this.isRunning)
        {
            this.isRunning = true;
            this.backgroundThread.start();
        }
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }


    /**
     * Available memory in MiB, truncated: an availMem of 2147483648 bytes divided by 1048576 gives
     * 2048; static, so any Context works.
     */
    static long freeRamMemorySize(Context context) {

        ActivityManager.MemoryInfo mi=new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.availMem/1048576L;
    }


    private static void updatenotifi(Context context)
    {
        Notification.Builder mBuilder =
                new Notification.Builder(context);
        Intent resultIntent = new Intent(context, main.class);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity( context,
                        0 ,
                        resultIntent,
                        0);
        mBuilder.setContentIntent(resultPendingIntent);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.icon3);
        mBuilder.setLargeIcon(icon);
        mBuilder.setContentTitle ( "RAM"+freeRamMemorySize(context));
        mBuilder.setSmallIcon(sicon[iconpercent-30]);
        mBuilder.setContentText("Text");
        mBuilder.setAutoCancel(false).setOngoing(true);


        NotificationManager manager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
        manager.notify(1, mBuilder.build());
    }
    private int percentage(Context context)
    {

        // Integer percentage of used over total MiB, truncated; used 3000 of 4000 gives 300000 /
        // 4000 = 75, and a total of 0 would throw ArithmeticException.
        iconpercent = (int) ((used(context) *100L) / (getTotalMemory() ));

        return  iconpercent;

    }

    private float getGB()
    {

        // The division happens in long arithmetic before the cast, so fractions are dropped: 3900
        // MiB gives 3.0.
        return ((float)( (getTotalMemory()/1024L)));
    }
    private long used(Context context)
    {

        // Used MiB is total minus available, and each operand comes from its own getMemoryInfo
        // call.
        return getTotalMemory()- freeRamMemorySize( context);
    }



    /**
     * Total device memory in MiB from MemoryInfo.totalMem; it calls the service's own
     * getSystemService, so unlike freeRamMemorySize it needs an instance.
     */
    private long getTotalMemory()
    {
        ActivityManager.MemoryInfo mi=new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.totalMem/1048576L;
    }




    /**
     * Builds and posts the ongoing notification with id 1, taking title and text from the caller
     * and icons from iconpercent; Android O and later go through a notification channel, older
     * versions use the platform Notification.Builder, and both branches set the same fields.
     */
    private static void sendNotification(Context context,String title,String text)
    {

        NotificationManager notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            String NOTIFICATION_CHANNEL_ID = "YOUR_CHANNEL_ID";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "YOUR_CHANNEL_NAME", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
            // Runs on every post; registering an existing channel id again does not add a second
            // channel.
            notificationManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

            // sicon starts at 5%, so the index is iconpercent minus 5: 75 selects i75 at index 70.
            builder.setSmallIcon(sicon[iconpercent-5]);

            // Tapping the notification opens FastActivity.
            builder.setContentIntent(PendingIntent.getActivity( context,
                            0 ,
                            new Intent(context,FastActivity.class),
                            0));

            // Usage from 30 through 59 shows the ok image as the large icon; any other value
            // reuses the percentage icon, e.g. 75 uses i75.
            if ((iconpercent > 29) && (iconpercent < 41)) {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ok));

            } else if ((iconpercent > 40) && (iconpercent < 60)) {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ok));

            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        sicon[iconpercent-5]));

            }

            builder.setContentTitle(title);
            builder.setContentText(text);
            // Ongoing and not auto-cancelled, so a swipe does not remove it; Setting clears it by
            // cancelling id 1.
            builder.setAutoCancel(false).setOngoing(true);

            Notification notification = builder.build();
            notificationManager.notify(1, notification);


        } else {
            // Before O no channel exists, so the platform builder receives the same icon, intent
            // and text choices directly.
            Notification.Builder mBuilder = new Notification.Builder(context);

            mBuilder.setSmallIcon(sicon[iconpercent-5]);
            mBuilder.setContentIntent(PendingIntent.getActivity( context,
                            0 ,
                            new Intent(context, FastActivity.class),
                            0));

            if ((iconpercent > 29) && (iconpercent < 41)) {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ok));

            } else if ((iconpercent > 40) && (iconpercent < 60)) {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ok));

            } else {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        sicon[iconpercent-5]));

            }

            mBuilder.setContentTitle(title);
            mBuilder.setContentText(text);
            mBuilder.setAutoCancel(false).setOngoing(true);
            notificationManager.notify(1, mBuilder.build());
        }
    }

}
