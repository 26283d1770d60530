/*
 * Shows device RAM usage (used and free MB, a percentage and a progress bar) and runs timed
 * cleaning passes. Each pass steps a meter from 1 to 100 or 110 on a worker thread and posts each
 * step's text update back to the UI thread. At fixed steps a pass calls kill(), then
 * killProcesses() followed by load(), so the memory figures are re-read partway through. load()
 * writes the shared fields used, availableMegs, result and percentage, which then drive the status
 * text, the GIF path from gifanim, the toast and the ongoing notification from sendNotification.
 * One pass starts by itself in onCreate, and tapping the run button or the meter starts another;
 * each of those click handlers disables both controls until its pass ends.
 */
package com.RalneVel.soniccleaner.Ram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class FastActivity extends Activity {

	/**
	 * Rating flag shared across instances; isRated() reloads it from preferences, and the exit
	 * dialog's neutral button sets it directly.
	 */
	static boolean israte;
	/**
	 * Its max is total MB, its progress is the current used MB, and its secondary progress is the
	 * used MB recorded in onCreate.
	 */
	protected ProgressBar mProgressBar;
	/**
	 * Both in MB and refreshed by load(); the notification text reads whatever the latest load()
	 * left here.
	 */
	private long used, availableMegs;
	AnimationDrawable animationDrawable;
	/**
	 * Slide path written by gifanim and kept between calls, so a percent that matches no branch
	 * reuses the previous path.
	 */
	float startY, startX, endX, endY;
	TextView ramcleantext;
	private Context context;
	MeterView meter;
	Button run;
	FrameLayout gifframe;
	/**
	 * Usage percent from load(), or from BackgroundService.iconpercent in onCreate. The passes
	 * also use it as a per-step delay in milliseconds, so higher usage gives slower passes; at 60
	 * the first pass sleeps 110 ms per step.
	 */
	private int percentage;
	TextView utv, tv1;
	Animation myAnimation;
	/**
	 * Baseline of used MB taken in onCreate; load() subtracts the current used MB from it to get
	 * result.
	 */
	private int secondryProgress;
	/**
	 * result is MB freed relative to the baseline. firstPassResult snapshots it when the automatic
	 * pass ends, and run-button passes compare against that snapshot.
	 */
	private int result, firstPassResult;
	private ImageView share;
	private GifImageView gifImageView, gifImageView2;
	Button btnrate;
	TextView txtpercent, applink;
	BackgroundService backgroundService;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		context = this;
		ramcleantext = (TextView) findViewById(R.id.ram_clean_text);
		utv = (TextView) findViewById(R.id.used_ram_text);
		tv1 = (TextView) findViewById(R.id.textView1);
		txtpercent = (TextView) findViewById(R.id.textpercent);

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);

		share = (ImageView) findViewById(R.id.share);

		btnrate = (Button) findViewById(R.id.btnrate);

		// blink animation
		myAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);

		// for gif shows on cleaning
		gifframe = (FrameLayout) findViewById(R.id.gif_frame);


		// percentage still holds the int default 0 here, so this shows "0%" until load()
		// overwrites the text.
		txtpercent.setText("" + percentage + "%");

		// used memory at start, in MB
		secondryProgress = (int) (getTotalMemory() - freeRamMemorySize(getApplicationContext()));

		// loading Memory details
		load();

		backgroundService = new BackgroundService();

		// Replaces the percentage that load() just computed. This value picks the first GIF path
		// and the first pass's step delay, until the pass's own load() at step 70 recomputes it.
		percentage = BackgroundService.iconpercent;


		run = (Button) findViewById(R.id.run);
		// Must be found before startAnimation(), which casts this view's background.
		meter = (MeterView) findViewById(R.id.meter);

		// animation for run button created
		run.startAnimation(myAnimation);

		// animation for background drawable created
		startAnimation();

		gifanim(percentage);

		meter.runAsync(false);

		ramcleantext.startAnimation(myAnimation);

		// The banner becomes visible only on a successful load and is hidden on failure.
		final AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				mAdView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				mAdView.setVisibility(View.GONE);
				super.onAdFailedToLoad(errorCode);
			}
		});
		// Automatic first pass: 100 steps, each sleeping percentage + 50 ms, with extra one-second
		// pauses at steps 60 and 70. At 40% that is 100 × 90 ms + 2 s, about 11 s. An interrupt
		// during the per-step sleep is ignored and the loop carries on.
		final Thread t1 = new Thread(new Runnable() {

			@Override
			public void run() {

				for (int i = 1; i <= 100; i++) {
					// Copies i so the Runnable posted for this step, which runs later on the UI
					// thread, sees this step's value.
					int count = i;

					try

					{
						Thread.sleep(percentage + 50);
					} catch (InterruptedException e) {
					}

					if (i == 60) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if (i == 70) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// All view changes are posted to the UI thread; the worker thread only counts
					// and sleeps.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							meter.setValue(count, 100);
							if (count == 1) {
								ramcleantext.setText("Started");
								run.setText("Cleaning");
							} else if (count == 2)
								ramcleantext.setText("cache delected.");
							else if (count == 15)
								ramcleantext.setText("Wait..");
							else if (count == 25)
								ramcleantext.setText("Wait...");
							else if (count == 40)
								ramcleantext.setText("Collected");
							else if (count == 50)
								ramcleantext.setText("Cleaning Started.");
							else if (count == 65)
								ramcleantext.setText("Cleaning..");
							else if (count == 75)
								ramcleantext.setText("Cleaning...");
							else if (count == 90)
								ramcleantext.setText("Cleaned Sucessfully");
							else if (count == 100) {
								ramcleantext.setText("Tap To Clean");
							}

							// Step 60 calls kill(). Step 70 calls killProcesses() and then load(),
							// so used, free, result and percentage reflect memory after both
							// calls. The 10 ms sleeps run on the UI thread and block it briefly.
							if (count == 60) {
								try {
									kill();
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} else if (count == 70) {
								try {
									killProcesses();
									Thread.sleep(10);
									load();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					});

				}

				// Posted from the same worker after every step Runnable, so it runs after step
				// 100's text and replaces it with the summary.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {


						run.setEnabled(true);
						meter.setEnabled(true);

						gifframe.setVisibility(View.GONE);

						run.setText("Clean More");
						ramcleantext.setText("RAM Optimized : " + result + " MB");
						// This snapshot is the reference that later run-button passes subtract
						// from their own result.
						firstPassResult = result;
					}
				});

				// Uses percentage, used and availableMegs as last set by the step-70 load().
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						sendNotification(context, "RAM USAGE: " + percentage + "%",
								"Used RAM:" + used + "MB" + " | " + "FREE:" + availableMegs + "MB");

					}
				});
			}
		});

		// Views are touched only on the UI thread, so both controls are disabled before t1 starts.
		run.setEnabled(false);
		meter.setEnabled(false);
		t1.start();

		// Meter tap pass: 110 steps, each sleeping percentage + 200 ms, plus two-second pauses at
		// steps 60 and 70. At 50% that is 110 × 250 ms + 4 s = 31.5 s. Unlike the run button, it
		// does not call gifanim or hide the rate and share views.
		meter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				run.setEnabled(false);
				meter.setEnabled(false);
				gifframe.setVisibility(View.VISIBLE);

				Thread t3 = new Thread(new Runnable() {

					@Override
					public void run() {

						run.setEnabled(false);
						for (int i = 1; i <= 110; i++) {
							final int count = i;

							try {
								Thread.sleep(percentage + 200);
							} catch (InterruptedException e) {
							}

							if (i == 60) {
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} else if (i == 70) {
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									meter.setValue(count, 110);
									if (count == 1) {
										ramcleantext.setText("Started");
										run.setText("Running");
									} else if (count == 2)
										ramcleantext.setText("cache detected.");
									else if (count == 15)
										ramcleantext.setText("Wait..");
									else if (count == 25)
										ramcleantext.setText("Wait...");
									else if (count == 40)
										ramcleantext.setText("Collected");
									else if (count == 50)
										ramcleantext.setText("Cleaning Started.");
									else if (count == 65)
										ramcleantext.setText("Cleaning..");
									else if (count == 75)
										ramcleantext.setText("Cleaning...");
									else if (count == 90)
										ramcleantext.setText("Cleaned Sucessfully");
									else if (count == 100) {
										ramcleantext.setText("Tap To Clean");
									}

									if (count == 60) {
										try {
											kill();
											Thread.sleep(10);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									} else if (count == 70) {
										try {
											killProcesses();
											Thread.sleep(10);
											load();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							});

						}

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								run.setEnabled(true);
								meter.setEnabled(true);

								gifframe.setVisibility(View.GONE);

								// Recomputed from the baseline and the step-70 used value. With a
								// baseline of 2100 MB and 1900 MB now used, the toast shows 200;
								// if more memory is in use than at start, the number is negative.
								result=(int)(secondryProgress-used);

								Toast.makeText(getApplicationContext(), result+"MB" +
										"" + "RAM Memory YOU Freed", Toast.LENGTH_LONG)
										.show();
							}
						});

					}
				});
				t3.start();

			}

		});

		// When MeterView reports a finish, shows "Done" and reposts the notification with the
		// current figures.
		meter.setOnFinishListener(new OnFinishListener() {

			@Override
			public void onFinish() {
				Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_LONG).show();
				sendNotification(context, "RAM USAGE: " + percentage + "%",
						"Used RAM:" + used + "MB" + " | " + "FREE:" + availableMegs + "MB");
			}
		});

		run.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stops the blink started in onCreate before the pass takes over the button.
				run.clearAnimation();

				run.setEnabled(false);
				meter.setEnabled(false);

				btnrate.setVisibility(View.GONE);

				// Recomputes the GIF and its slide from the latest percentage before the frame is
				// shown.
				gifanim(percentage);

				gifframe.setVisibility(View.VISIBLE);

				share.setVisibility(View.GONE);

				// Run-button pass: 110 steps, each sleeping percentage ms, plus one second at
				// steps 60 and 70. At 45% that is 110 × 45 ms + 2 s, about 7 s.
				Thread t2 = new Thread(new Runnable() {

					@Override
					public void run() {

						for (int i = 1; i <= 110; i++) {
							final int count = i;

							try {
								Thread.sleep(percentage);
							} catch (InterruptedException e) {
							}

							if (i == 60) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} else if (i == 70) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									meter.setValue(count, 110);
									if (count == 1) {
										ramcleantext.setText("Started");
										run.setText("Running");

									} else if (count == 2)
										ramcleantext.setText("cache detected.");
									else if (count == 15)
										ramcleantext.setText("Wait..");
									else if (count == 25)
										ramcleantext.setText("Wait...");
									else if (count == 40)
										ramcleantext.setText("Collected");
									else if (count == 50)
										ramcleantext.setText("Cleaning Started.");
									else if (count == 65)
										ramcleantext.setText("Cleaning..");
									else if (count == 75)
										ramcleantext.setText("Cleaning...");
									else if (count == 90)
										ramcleantext.setText("Cleaned Sucessfully");
									else if (count == 100) {
										ramcleantext.setText("Tap To Clean");
									}

									if (count == 60) {
										try {
											kill();
											Thread.sleep(10);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									} else if (count == 70) {
										try {
											killProcesses();
											Thread.sleep(10);
											load();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							});

						}

						runOnUiThread(new Runnable() {

							@Override
							public void run() {


								run.setEnabled(true);
								meter.setEnabled(true);

								gifframe.setVisibility(View.GONE);


									// Default summary; the chain below replaces it only when the
									// gain over the first pass falls in one of its bands.
									run.setText("Clean More");
									ramcleantext.setText("RAM Optimized : " + result
											+ " MB");


								// Gain = result - firstPassResult in MB. 41–49 shows done and tip,
								// 31–39 congrats and feedback, 21–29 rate, 11–20 rate2, and 2–9
								// tip. A gain of 20 fails the third test but passes the fourth.
								// Gains of 10, 30, 40, 50 or more, and 1 or less, keep the
								// default; for example 180 - 150 = 30 matches nothing.
								if (result - firstPassResult < 50 && (result - firstPassResult) > 40) {
									ramcleantext.setText("RAM Optimized : " + result + " MB" + "\n" + getResources()
											.getString(R.string.done) + "\n" + getResources().getString(R.string.tip) + "\n");
								} else if (result - firstPassResult < 40 && (result - firstPassResult) > 30) {
									ramcleantext.setText("RAM Optimized : " + result + " MB" + "\n" + getResources()
											.getString(R.string.congrats) + "\n" + getResources().getString(R.string.feedback));
								} else if (result - firstPassResult < 30 && (result - firstPassResult) > 20) {
									ramcleantext.setText("RAM Optimized : " + result + " MB" + "\n" + getResources()
											.getString(R.string.rate) + "\n");
								} else if (result - firstPassResult < 25 && (result - firstPassResult) > 10) {
									ramcleantext.setText("RAM Optimized : " + result + " MB" + "\n" + getResources()
											.getString(R.string.rate2) + "\n");
								} else if (result - firstPassResult < 10 && (result - firstPassResult) > 1) {
									ramcleantext.setText("RAM Optimized : " + result + " MB" + "\n" + getResources()
											.getString(R.string.tip) + "\n");
								}
							}
						});

						// The rate button reappears only while the stored flag is false; isRated()
						// also refreshes the static israte.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (isRated() == false)
									btnrate.setVisibility(View.VISIBLE);


								sendNotification(context, "RAM USAGE: " + percentage + "%",
										"Used RAM:" + used + "MB" + " | " + "FREE:" + availableMegs + "MB");

							}
						});
					}
				});
				t2.start();

			}
		});

		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				mAdView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				mAdView.setVisibility(View.GONE);
				super.onAdFailedToLoad(errorCode);
			}
		});

	}


	@Override
	protected void onResume() {
		// Requests a fresh banner on every return to the foreground; on first launch this adds a
		// second request after the one made in onCreate.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
		mAdView.loadAd(adRequest);
		super.onResume();
	}

	/**
	 * Passes the package name of every installed application with a non-null name to
	 * killBackgroundProcesses. Flag 0 asks the package manager for no extra per-app data.
	 */
	public void killProcesses() {
		List<ApplicationInfo> packages;
		PackageManager pm;
		pm = getPackageManager();
		// get a list of installed apps.
		packages = pm.getInstalledApplications(0);
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		String myPackage = getApplicationContext().getPackageName();
		for (ApplicationInfo packageInfo : packages) {
			if ((packageInfo.packageName) != null)
				mActivityManager.killBackgroundProcesses(packageInfo.packageName);
		}
	}

	/**
	 * Names whose part before any ':' matches one of these entries are skipped, as is this app's
	 * own package.
	 */
	private void kill() {

		final List<String> exclude = new ArrayList<String>();
		exclude.add("system");
		exclude.add("com.android.launcher2");
		exclude.add("com.android.inputmethod.latin");
		exclude.add("com.android.phone");
		exclude.add("com.android.wallpaper");
		exclude.add("com.google.process.gapps");
		exclude.add("android.process.acore");
		exclude.add("android.process.media");

		ActivityManager service = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

		final List<RunningAppProcessInfo> appList = service.getRunningAppProcesses();
		for (final RunningAppProcessInfo appInfo : appList) {
			// Takes the base package from process names like "com.example.app:remote", giving
			// "com.example.app"; a name with no ':' is used whole.
			final String[] packages = appInfo.processName.split(":");
			if (!this.getApplicationContext().getPackageName().equals(packages[0])
					&& !exclude.contains(packages[0]))
				service.restartPackage(packages[0]);
		}

	}

	/**
	 * Reads free and total MB, then derives used MB, the bar values, result and percentage, and
	 * writes them to the text views. It must run on the UI thread because it sets view text.
	 */
	public void load() {
		availableMegs = BackgroundService.freeRamMemorySize(getApplicationContext());

		long totalMegs = getTotalMemory();
		used = totalMegs - availableMegs;

		utv.setText("Used RAM\n" + "  "+used + " MB");
		tv1.setText("Free RAM\n" + " "+availableMegs + " MB");

		mProgressBar.setMax((int) totalMegs); // set the max value as total
		// memory
		mProgressBar.setProgress((int) used); // used memory

		mProgressBar.setSecondaryProgress(secondryProgress); // used memory at start

		// With a baseline of 2100 MB and 1900 MB now used, result is 200; it drops below zero if
		// usage has grown since onCreate.
		result = (int) (secondryProgress - used);

		// Integer math truncates: 2900 used of 4000 total gives 290000 / 4000 = 72.
		percentage = (int) (used * 100 / totalMegs);

		txtpercent.setText("" + percentage + "%");

	}

	// method to get the total Memory in MB
	private long getTotalMemory() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// Converts bytes to whole MB by integer division; 4,000,000,000 bytes gives 3814.
		return mi.totalMem / 1048576L;

	}

	/**
	 * Picks a GIF and a horizontal slide path from a usage percentage. The slide end is
	 * percent × 3.5, so 60 gives 210. For percent at 90 or above no branch matches, and the previous
	 * start and end values and image are kept.
	 */
	public void gifanim(int percent) {

		gifImageView = (GifImageView) findViewById(R.id.GifImageView);
		// Covers 30–34 and 10 or less, because the later check replaces 11–29 with its own image
		// and path.
		if (percent < 35) {
			gifImageView.setGifImageResource(R.mipmap.c);


			startX = -50;
			endX = (float) (percent * 3.5);
			startY = 10;
			endY = 10;

		} else if (percent < 40) {
			gifImageView.setGifImageResource(R.mipmap.e);

			startX = -40;
			endX = (float) (percent * 3.5);
			startY = 30;
			endY = 30;
		} else if (percent < 45) {
			gifImageView.setGifImageResource(R.mipmap.a);


			startX = -50;
			endX = (float) (percent * 3.5);
			startY = 30;
			endY = 30;

		} else if (percent < 50) {
			gifImageView.setGifImageResource(R.mipmap.b);

			startX = -50;
			endX = (float) (percent * 3.5);
			startY = 5;
			endY = 5;
		} else if (percent < 55) {

			gifImageView.setGifImageResource(R.mipmap.c);

			startX = -50;
			endX = (float) (percent * 3.5);
			startY = 40;
			endY = 40;
		} else if (percent < 60) {

			gifImageView.setGifImageResource(R.mipmap.b);

			startX = -30;
			endX = (float) (percent * 3.5);
			startY = 0;
			endY = 0;
		} else if (percent < 70) {

			gifImageView.setGifImageResource(R.mipmap.a);

			startX = -40;
			endX = (float) (percent * 3.5);
			startY = 35;
			endY = 35;
		} else if (percent < 75) {

			gifImageView.setGifImageResource(R.mipmap.cc);

			startX = -50;
			endX = (float) (percent * 3.5);
			startY = 40;
			endY = 40;
		} else if (percent < 80) {

			gifImageView.setGifImageResource(R.mipmap.b);

			startX = -50;
			endX = (float) (percent * 3.5);
			startY = 0;
			endY = 0;
		} else if (percent < 90) {

			gifImageView.setGifImageResource(R.mipmap.c);

			startX = -25;
			endX = (float) (percent * 3.5);
			startY = 10;
			endY = 10;
		}
		// Applied after the chain above, so for 11 to 29 this image and path override the
		// percent < 35 branch.
		if (percent > 10 && percent < 30) {
			gifImageView.setGifImageResource(R.mipmap.pass);

			startX = 200;
			endX = (float) (percent * 3.5);
			startY = 0;
			endY = 0;
		}

		// Offsets are in pixels. Each run takes 600 ms and repeats 8 more times, reversing
		// direction, about 5.4 s in total; fillAfter holds the view at the final position.
		final TranslateAnimation slide = new TranslateAnimation(startX, endX, startY, endY);
		slide.setDuration(600);
		slide.setRepeatCount(8);
		slide.setRepeatMode(Animation.REVERSE);
		slide.setFillAfter(true);
		gifImageView.setAnimation(slide);

	}

	/**
	 * The meter's background must be an AnimationDrawable or the cast throws. The fades blend its
	 * frames: 500 ms in and 1000 ms out.
	 */
	public void startAnimation() {
		animationDrawable = (AnimationDrawable) meter.getBackground();
		animationDrawable.setEnterFadeDuration(500);
		animationDrawable.setExitFadeDuration(1000);
		animationDrawable.start();
	}

	/**
	 * Posts an ongoing notification under id 1, so each call replaces the previous one instead of
	 * adding another. Both branches index BackgroundService.sicon with percentage - 5, so
	 * percentage must be at least 5 and within the array's reach; at 62% the small icon is
	 * sicon[57]. The large icon is ok for 30–40, icon3 for 41–59, and otherwise the same sicon
	 * entry.
	 */
	@SuppressLint("NewApi")
	public void sendNotification(Context context, String title, String text) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			String channelId = "YOUR_CHANNEL_ID";
			NotificationChannel channel = new NotificationChannel(channelId, "RAM Usage",
					NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
			// Creating a channel with an existing ID does not make a second channel, so this can
			// run on every call.
			notificationManager.createNotificationChannel(channel);
			NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context, channelId);
			nBuilder.setSmallIcon(BackgroundService.sicon[percentage - 5]);

			Intent i = new Intent(context, FastActivity.class);
			PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
			nBuilder.setContentIntent(pi);

			if (percentage > 29 && percentage < 41) {
				nBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ok));
			} else if (percentage > 40 && percentage < 60) {
				nBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon3));
			} else
				nBuilder.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(), BackgroundService.sicon[percentage - 5]));

			nBuilder.setContentTitle(title);
			nBuilder.setContentText(text);

			{
				nBuilder.setAutoCancel(false).setOngoing(true);
				notificationManager.notify(1, nBuilder.build());
			}
			nBuilder.setPriority(Notification.PRIORITY_MAX);

		} else {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification.Builder nBuilder = new Notification.Builder(context);
			nBuilder.setSmallIcon(BackgroundService.sicon[percentage - 5]);

			Intent i = new Intent(context, FastActivity.class);
			PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
			nBuilder.setContentIntent(pi);

			if (percentage > 29 && percentage < 41) {
				nBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ok));
			} else if (percentage > 40 && percentage < 60) {
				nBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon3));
			} else
				nBuilder.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(), BackgroundService.sicon[percentage - 5]));

			nBuilder.setContentTitle(title);
			nBuilder.setContentText(text);

			{
				nBuilder.setAutoCancel(false).setOngoing(true);
				nBuilder.setPriority(Notification.PRIORITY_MAX);
				Notification notification = nBuilder.build();

				notificationManager.notify(1, notification);
			}

		}

	}

	/**
	 * Static so it can be called with any Context; it converts available bytes to whole MB, the
	 * same way getTotalMemory() does.
	 */
	static long freeRamMemorySize(Context context) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		return mi.availMem / 1048576L;
	}

	/**
	 * Opens a chooser to share a plain-text subject and link. Any exception is caught and dropped,
	 * so a failed share shows nothing.
	 */
	public void appLink(View view) {

		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			String subject = "Best RAM Cleaner";

			String shareContent = "https://play.google.com/store/apps/details?id=com.RalneVel.soniccleaner.Ram"
					+ "\n\n";
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
			startActivity(Intent.createChooser(sendIntent, "choose one"));
		} catch (Exception e) {

		}
	}

	/**
	 * Yes ends the process, No only closes the dialog, and Rate APP opens the store page; all
	 * three buttons share dialogClickListener.
	 */
	public void showExitDialog() {
		new AlertDialog.Builder(this).setMessage("Are you sure You Want to Exit?")
				.setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener)
				.setNeutralButton("Rate APP", dialogClickListener).show();
	}

	/**
	 * Stores true before opening the store page. If starting the activity throws, for example
	 * because nothing handles the URI, it stores false and shows a toast instead. commit() writes
	 * synchronously.
	 */
	public void rateApp(View v) {
		try {
			SharedPreferences preferences = this.getSharedPreferences("com.example.demo", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("NameOfThingToSave", true);
			editor.commit();

			Toast.makeText(getApplicationContext(), "Rate 5 Star", Toast.LENGTH_LONG).show();
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.RalneVel.soniccleaner.Ram"));
			startActivity(i);
		} catch (Exception ex) {

			SharedPreferences preferences = this.getSharedPreferences("com.example.demo", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("NameOfThingToSave", false);
			editor.commit();

			Toast.makeText(getApplicationContext(), "Connect To Internet", Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * The neutral button changes only the static israte and not the stored preference, so the next
	 * isRated() call overwrites it from preferences.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Ends the whole process at once, not just this activity.
					System.exit(0);
					break;
				case DialogInterface.BUTTON_NEUTRAL:
					try {
						israte = true;
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.RalneVel.soniccleaner.Ram"));
						startActivity(i);
					} catch (Exception ex) {
						israte = false;
						Toast.makeText(getApplicationContext(), "Connect To Internet", Toast.LENGTH_LONG).show();

					}
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
			}
		}
	};

	/**
	 * Returns the stored flag, false if it was never written, and copies it into the static israte
	 * as a side effect.
	 */
	private boolean isRated() {
		SharedPreferences preferences = this.getSharedPreferences("com.example.demo", MODE_PRIVATE);
		israte = preferences.getBoolean("NameOfThingToSave", false);
		return israte;
	}
}
