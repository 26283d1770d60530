/*
 * Plays a looping GIF resource. On Android 9 and later the decoded drawable animates itself and
 * movie stays null, so onDraw adds nothing of its own. Earlier versions load a Movie in
 * setGifImageResource, and each onDraw draws the frame for the time since the first draw, then
 * schedules the next one.
 */
package com.RalneVel.soniccleaner.Ram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Plays the animated GIF of a resource in a loop until another resource replaces it: through
 * ImageDecoder from Android 9 on, through Movie on a software layer before that.
 */
public class GifImageView extends ImageView {

    /**
     * Delay between redraws on the Movie path, about 25 frames a second.
     */
    private static final int FRAME_MS = 40;

    private Movie movie;
    /**
     * Zero means the loop has not started; onDraw sets it at the first draw.
     */
    private long movieStart;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageResource(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), id));
                setImageDrawable(gif);
                if (gif instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) gif).start();
                }
            } catch (IOException e) {
                setImageDrawable(null);
            }
        } else {
            // Movie draws only on a software canvas, so hardware acceleration is turned off for
            // this view.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            movie = Movie.decodeStream(getResources().openRawResource(id));
            movieStart = 0;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A GIF with no duration gets 1000 ms, which keeps the modulo from dividing by zero; for
        // example, 2500 ms in a 1000 ms loop gives setTime(500).
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        canvas.save();
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        postInvalidateDelayed(FRAME_MS);
    }
}
