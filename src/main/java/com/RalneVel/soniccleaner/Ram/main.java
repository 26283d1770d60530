/*
 * Shows the device's total, used and free RAM in megabytes, a used-RAM percentage and the battery
 * temperature, and runs a "clean" that ends other apps' processes. A handler loop rereads memory
 * every second through load(), and a sticky battery broadcast feeds the temperature text. A clean
 * starts from the button or from free(View). It resets the shared progress counter, starts a
 * worker thread that steps the progress wheel, and asks the system to end background and running
 * packages. It then shows toasts and, from the button only, posts notification 1. The volatile
 * fields progress and running are shared between the UI thread and that worker, and onPause ends
 * the worker by forcing progress to its limit. The Back key asks before exiting, and the options
 * menu opens the store page, a share chooser or the settings screen.
 */
package com.RalneVel.soniccleaner.Ram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity shown for the RAM screen. Its view fields are bound once in onCreate and are then
 * reused by load(), the click handlers and the animation helpers.
 */
public class main extends Activity {

    TextView txtpercent;
    AnimationDrawable animationDrawable;
    /**
     * Number of steps the worker has taken, from 0 up to 361. It is volatile so that the reset to
     * 0 on the UI thread and the jump to 361 in onPause are seen by the worker's loop test.
     */
    volatile int progress = 0;
    /**
     * True while a worker loop is running. Both clean entry points check it so that a second
     * worker is not started.
     */
    volatile boolean running;
    ProgressWheel pw_two;

    FrameLayout erorframe;
    protected ProgressBar mProgressBar;
    private Context context;
    FrameLayout ramFrame;
    Button increment;
    LinearLayout linearLayout;
    /**
     * Static copies of the used and free MB read in onCreate, stored when a clean starts, so other
     * classes can read them without this instance.
     */
    public static long usedAtClean;
    public static long freeAtClean;
    /**
     * Created while the activity is built on the main thread, so it uses the main looper and
     * everything posted to it runs on the UI thread.
     */
    Handler handler = new Handler();
    int delay = 1000;
    private GifImageView gifImageView;
    ProgressWheel pw_three;
    ProgressWheel pw_four;
    private boolean bound = false;
    ProgressWheel pw_four1;
    /**
     * Action of the broadcast used by turnAlarmOnOff. Setting and cancelling the alarm both build
     * an intent with this same action, so the two PendingIntents match.
     */
    private static final String ACTION_UPDATE = "com.RalneVel.soniccleaner.Ram.action.UPDATE";
    TextView tv1;
    TextView utv;
    TextView ramSizeText;
    Animation myAnimation;
    TextView tempText;
    IntentFilter intentfilter;
    /**
     * Last battery temperature in degrees Celsius, written by the receiver below.
     */
    float BatteryTemp;

    private BroadcastReceiver broadcastreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // EXTRA_TEMPERATURE is given in tenths of a degree, so a value of 315 becomes 31.5. A
            // missing extra gives 0.0.
            BatteryTemp = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0))/10.0F;
            tempText.setText("Temp: " + BatteryTemp + " \u00B0C");
        }

    };


/**
 * Last used-RAM percentage, 0 to 100, truncated to a whole number. It is static and overwritten by
 * onCreate and each load().
 */
static int percentage;

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_wheel_activity);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery intent at
        // once and the temperature shows without waiting for a change. onDestroy unregisters this
        // receiver.
        registerReceiver(broadcastreceiver, intentfilter);
        pw_two = (ProgressWheel) findViewById(R.id.progressBarTwo);
        pw_three = (ProgressWheel) findViewById(R.id.progressBarThree);
        pw_four = (ProgressWheel) findViewById(R.id.progressBarFour);
        pw_four1 = (ProgressWheel) findViewById(R.id.progressBarFour1);
        utv = (TextView) findViewById(R.id.used_ram_text);
        tv1 = (TextView) findViewById(R.id.textView1);
        txtpercent = (TextView) findViewById(R.id.textpercent);
        tempText = (TextView) findViewById(R.id.cpu_text);
        TextView tv3 = (TextView) findViewById(R.id.erooe_text);
        ramSizeText = (TextView) findViewById(R.id.ram_size_text);
        ShapeDrawable shapeDrawable = new ShapeDrawable( new RectShape());




        // Striped rim: six colored pixels followed by two white ones, tiled
        int[] colors = {-13725407,-13725407,-13725407,-13725407,
                        -13725407, -13725407,-1,-1,};

        // An 8×1 bitmap that, with REPEAT tiling, repeats the color pattern every 8 pixels along
        // the rim of the third wheel.
        Bitmap bitmap = Bitmap.createBitmap(colors,8,1, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        pw_three.setRimShader(shader);

        // Makes the error label blink for as long as the activity lives.
        myAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        tv3.startAnimation(myAnimation);
        erorframe = (FrameLayout) findViewById(R.id.eroor_frame);
        gifImageView = (GifImageView) findViewById(R.id.GifImageView);
        gifImageView.setGifImageResource(R.mipmap.abc);
        AdView myAdView1 = (AdView) findViewById(R.id.adView1);
        AdRequest myAdRequest1 = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        myAdView1.loadAd(myAdRequest1);

        // These three wheels spin indefinitely. Only pw_two shows stepped progress.
        pw_three.spin();
        pw_four.spin();
        pw_four1.spin();

        // Worker body run on a new thread for each clean. 361 steps at 15 ms take about 5.4 s.
        // View changes after the loop go through runOnUiThread because this code is off the UI
        // thread. increment is assigned further down in onCreate, but this body only runs after a
        // click, so the field is already set.
        final Runnable r = new Runnable() {
            public void run() {
                running = true;
                while (progress < 361) {
                    pw_two.incrementProgress();
                    progress = progress + 1;
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        increment.setVisibility(View.VISIBLE);
                        increment.setEnabled(true);
                        gifImageView.setVisibility(View.GONE);
                    }
                });

                running = false;
            }
        };
        // Refreshes the RAM readings every delay ms (1000 ms). The runnable reposts itself, so it
        // keeps running until onDestroy removes it from the handler.
        handler.postDelayed(new Runnable() {
            public void run() {
                load();
                handler.postDelayed(this, delay);
            }
        }, delay);
    // Read once here. The click listener captures these values, so the notification reports the
    // onCreate reading, not the current one.
    long freeAtStart = freeRamMemorySize();
       before = freeAtStart;
        long totalRam = getTotalMemory();
        long usedAtStart = totalRam - freeAtStart;
        context = this;
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        // Requests a broadcast to AlarmReceiver about every 1000 ms of elapsed time, starting one
        // second from now. Being inexact, the system may shift or batch the deliveries.
        alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, 1000L,
                alarmPendingIntent);


        ramSizeText.setText("RAM:" + totalRam + "MB");
        utv.setText("Used RAM\n  " + usedAtStart + " MB");
        tv1.setText("Free RAM\n " + freeAtStart + " MB");
        mProgressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
        // Max is total MB and progress is used MB, so the bar's fill equals the used share.
        mProgressBar.setMax((int) totalRam);
        mProgressBar.setProgress((int) usedAtStart);
        // Multiplying before dividing keeps precision in long arithmetic. For example, used 2900
        // and total 3800 give 290000 / 3800 = 76, truncated from 76.3.
        percentage = (int) (usedAtStart * 100 / totalRam);
        txtpercent.setText(percentage + "%");


        increment = (Button) findViewById(R.id.btn_increment);
        // Hides and disables the button at once, so it cannot be tapped again until the worker's
        // final UI step shows it again.
        increment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increment.setEnabled(false);
                increment.setVisibility(View.GONE);
                gifImageView.setVisibility(View.VISIBLE);
                if (!running) {
                    // Resets the counter and the wheel before the thread starts, so the loop runs
                    // all 361 steps again.
                    progress = 0;
                    pw_two.resetCount();
                    new Thread(r).start();
                    kill();
                    killProcesses();
                    Toast.makeText(main.this.getBaseContext(), "Cleaning...", Toast.LENGTH_LONG).show();
                    Toast.makeText(main.this.getBaseContext(), "Cleaning...", Toast.LENGTH_SHORT).show();
                    View toastView = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(toastView);
                    toast.show();

                  startAnimation();
                    // Stores the onCreate snapshot, not a fresh reading.
                    usedAtClean = usedAtStart;
                    freeAtClean = freeAtStart;
                    sendNotification("RAM Usage :" + percentage + "%",
                            "Used RAM:" + usedAtStart + "MB" + "||" + "Free RAM:" + freeAtStart + "MB");

                }
            }
        });
        ramFrame = (FrameLayout) findViewById(R.id.ram_frame);
    }

    /**
     * getLaunchIntentForPackage returns null when no launchable package matches, so addCategory
     * throws and the catch opens the store page instead. If no app handles the market scheme, the
     * second catch shows a toast.
     */
    public void autoRAM(View v2) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        try {
            i = getPackageManager().getLaunchIntentForPackage("com.RalneVel.soniccleaner.Ram");
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(i);
        } catch (Exception e) {
            Toast toast = Toast.makeText(getApplicationContext(), "Download", Toast.LENGTH_LONG);
            toast.show();
            try {
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=" + "com.RalneVel.soniccleaner.Ram"));
                startActivity(i);
            } catch (Exception e2) {
                toast = Toast.makeText(getApplicationContext(), "Connect To Internet", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }


    public void onPause() {
        super.onPause();
        // Setting progress to 361 makes the worker's loop test fail on its next pass. The worker
        // then shows the button again and clears running.
        progress = 361;
        pw_two.stopSpinning();
        pw_two.resetCount();
        pw_two.setText("Click \nto \nClean\nRAM");
    }

    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, which ends the self-reposting load() loop.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(broadcastreceiver);
    }

    /**
     * Gets each running process's package name, skips this app and the names in the list, and
     * calls restartPackage on the rest.
     */
    private void kill() {
        List<String> protectedProcesses = new ArrayList<String>();
        protectedProcesses.add("system");
        protectedProcesses.add("com.android.launcher2");
        protectedProcesses.add("com.android.inputmethod.latin");
        protectedProcesses.add("com.android.phone");
        protectedProcesses.add("com.android.wallpaper");
        protectedProcesses.add("com.google.process.gapps");
        protectedProcesses.add("android.process.acore");
        protectedProcesses.add("android.process.media");
        ActivityManager m = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo runningProcess : m.getRunningAppProcesses()) {
            // A process name such as "com.example:remote" gives "com.example" at index 0. A name
            // without a colon is kept whole.
            String[] pkgList = runningProcess.processName.split(":");
            if (!getApplicationContext().getPackageName().equals(pkgList[0]) && !protectedProcesses.contains(pkgList[0])) {
                m.restartPackage(pkgList[0]);
            }
        }
    }


    /**
     * Free MB recorded in onCreate. after, below, holds the free MB from the most recent load().
     */
    long before;


    /**
     * Rereads total and available memory and refreshes the texts, the bar and percentage. It is
     * called every second by the handler, by f5, and at the end of free(). Each of the two helpers
     * queries ActivityManager on its own.
     */
    public void load() {
        long freeRam = freeRamMemorySize();
        long totalRam = getTotalMemory();
        long usedRam = totalRam - freeRam;
        ramSizeText.setText("RAM:" + totalRam + " MB");
        utv.setText("Used RAM\n  " + usedRam + " MB");
        tv1.setText("Free RAM\n " + freeRam + " MB");
        mProgressBar.setMax((int) totalRam);
        mProgressBar.setProgress((int) usedRam);
        after = freeRam;
        percentage = (int) (usedRam * 100 / totalRam);
        txtpercent.setText(percentage + "%");
    }

    long after;

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs. It only
     * forces an immediate refresh.
     */
    public void f5(View v) {
        load();
    }

    /**
     * Same clean as the button listener, with these differences: it calls killProcesses before
     * kill, uses INVISIBLE so the button keeps its layout space, refreshes readings right away,
     * and starts no animation and no notification.
     */
    public void free(View v) {
        increment.setEnabled(false);
        increment.setVisibility(View.INVISIBLE);
        gifImageView.setVisibility(View.VISIBLE);


        final Runnable r = new Runnable() {
            public void run() {
                running = true;
                while (progress < 361) {
                    pw_two.incrementProgress();
                    progress = progress + 1;
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        increment.setVisibility(View.VISIBLE);
                        increment.setEnabled(true);
                        gifImageView.setVisibility(View.GONE);
                    }
                });
                running = false;
            }
        };
        if (!running) {
            progress = 0;
            pw_two.resetCount();
            new Thread(r).start();
            killProcesses();
            kill();
            Toast.makeText(this.getBaseContext(), "Cleaning...", Toast.LENGTH_LONG).show();
            Toast.makeText(this.getBaseContext(), "Cleaning...", Toast.LENGTH_SHORT).show();
            View toastView = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastView);
            toast.show();
            // Reads memory right after the requests are made, so the figures show whatever the
            // system reports at that moment.
            load();
        }

    }


    /**
     * totalMem is in bytes, and dividing by 1048576 (1024 × 1024) gives whole MiB, truncated. For
     * example, 4,000,000,000 bytes gives 3814.
     */
    private long getTotalMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.totalMem / 1048576L;
    }


    private long freeRamMemorySize() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // availMem is the memory the system reports as available, converted the same way as the
        // total.
        return mi.availMem / 1048576L;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key shows the exit dialog and consumes the event, so the activity stays open
        // until Yes is chosen. All other keys return false, so this method does not consume them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setMessage("Are you sure You Want to Exit?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).setNeutralButton("Rate APP", dialogClickListener).show();
            return true;
        }

        return false;
    }

    /**
     * Yes calls System.exit(0), which ends the whole process at once, so onDestroy does not run.
     * No has no case and only dismisses the dialog. Rate APP opens the store page.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    System.exit(0);
                    break;

                case DialogInterface.BUTTON_NEUTRAL:
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=" + "com.RalneVel.soniccleaner.Ram"));
                        startActivity(i);
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Connect To Internet", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    break;

            }
        }
    };


    /**
     * Each item id is tested separately, and every path still returns the superclass result.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item1) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=" + "com.RalneVel.soniccleaner.Ram"));
                startActivity(i);
            } catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(), "Connect To Internet", Toast.LENGTH_LONG);
                toast.show();
            }
        }
        if (item.getItemId() == R.id.item2) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Best RAM Cleaner");
                String message = "";
                // The share text is the store listing link followed by a blank line.
                message += "https://play.google.com/store/apps/details?id=com.RalneVel.soniccleaner.Ram" + "\n\n";
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(intent, "choose one"));
            } catch (Exception e) {
            }
        }
        if (item.getItemId() == R.id.item3) {
            Intent i = new Intent(main.this, Setting.class);
            startActivity(i);
            // Finishing removes this activity from the back stack, so leaving Setting does not
            // return here.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returns the superclass result after the menu is inflated.
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Calls killBackgroundProcesses for every installed application with a non-null package name.
     * The system only ends processes it treats as background, and the call needs the
     * KILL_BACKGROUND_PROCESSES permission.
     */
    public void killProcesses() {
        // Get a list of all installed packages
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);

        // Get the activity manager
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // Our package name
        String ourPackageName = getApplicationContext().getPackageName();

        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName != null) {
                am.killBackgroundProcesses(packageInfo.packageName);
            }
        }
    }


    public void sendNotification(String title, String text) {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O, notifications need a channel. Creating a channel whose ID already exists
        // does not add a second one, so repeated calls are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "YOUR_CHANNEL_ID";
            String CHANNEL_NAME = "YOUR_CHANNEL_NAME";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
            NotificationCompat.Builder builder;
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
            builder.setSmallIcon(R.mipmap.ok);
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setAutoCancel(true);
            Intent notIntent = new Intent(main.this, FastActivity.class);
            PendingIntent contIntent = PendingIntent.getActivity(main.this, 0, notIntent, 0);
            builder.setContentIntent(contIntent);
            builder.setLargeIcon(BitmapFactory.decodeResource(main.this.getResources(), R.mipmap.ok));
            // On O and later the channel's importance decides how the notification is shown, so
            // this priority only counts on older releases, as in the else branch.
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // Id 1 is shared with showNotification and cancelNotification, so each post replaces
            // the previous one and one cancel clears it.
            notificationManager.notify(1, builder.build());
        } else {
            Notification.Builder builder;
            builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ok);
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setAutoCancel(true);
            Intent notIntent = new Intent(this, FastActivity.class);
            PendingIntent contIntent = PendingIntent.getActivity(this, 0, notIntent, 0);
            builder.setContentIntent(contIntent);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ok));
            builder.setPriority(Notification.PRIORITY_MAX);
            notificationManager.notify(1, builder.build());
        }
    }

    /**
     * Uses the same channel ID as sendNotification but a different channel name, so whichever
     * method runs last sets the channel's name. Below O the compat builder ignores the channel ID.
     */
    void showNotification(String title, String text) {
        NotificationCompat.Builder notification;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "YOUR_CHANNEL_ID";
            String CHANNEL_NAME = "RAM Usage";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notification = new NotificationCompat.Builder(getApplicationContext(), "YOUR_CHANNEL_ID")
                .setSmallIcon(R.mipmap.ok)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        Intent notIntent = new Intent(getApplicationContext(), FastActivity.class);
        PendingIntent contIntent = PendingIntent.getActivity(this, 0, notIntent, 0);
        notification.setContentIntent(contIntent);
        notification.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationManager.notify(1, notification.build());
    }


    public void cancelNotification() {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(ns);
        // Removes notification 1, whichever method posted it.
        nMgr.cancel(1);
    }

    public void startAnimation() {
        // The cast needs pw_two's background to be an animation-list drawable. Otherwise it throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) pw_two.getBackground();
        animationDrawable.setEnterFadeDuration(500);
        animationDrawable.setExitFadeDuration(1000);
        animationDrawable.start();
    }

    public void startFrameAnimation() {
        // Writes the same shared field as startAnimation, so stopFrameAnimation stops whichever
        // animation was started last.
        animationDrawable = (AnimationDrawable) erorframe.getBackground();
        animationDrawable.setEnterFadeDuration(500);
        animationDrawable.setExitFadeDuration(1000);
        animationDrawable.start();
    }

    public void stopFrameAnimation() {
        animationDrawable.stop();
    }

    /**
     * Static, so it can be called with any Context. Both branches build an equal intent with
     * request code 0, so cancel finds the PendingIntent that set registered.
     */
    public static void turnAlarmOnOff(Context context, boolean on) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_UPDATE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        if (on) {
            alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, 1000L,
                    pendingIntent);
            LogFile.log("Alarm set");
        } else {
            alarmMgr.cancel(pendingIntent);
            LogFile.log("Alarm disabled");
        }
    }


    /**
     * The toast shows before the store intent is tried. If no activity handles the market URI, a
     * second toast follows.
     */
    public void rateApp(View view) {
        try {
            Toast toast = Toast.makeText(getApplicationContext(), "Rate 5 Star", Toast.LENGTH_LONG);
            toast.show();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + "com.RalneVel.soniccleaner.Ram"));
            startActivity(i);
        } catch (Exception e) {
            Toast toast = Toast.makeText(getApplicationContext(), "Connect To Internet", Toast.LENGTH_LONG);
            toast.show();
        }

    }
}
