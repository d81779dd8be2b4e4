/*
 * Builds a toast that sits near the top of the screen, spans the display width and can play a
 * short sound when shown. makeText creates the toast, inflates its layout, sets the text, and sets
 * the duration and position. The constructor prepares the sound player only when playSound is
 * true, and show() starts it under the same flag.
 */
package com.qualelix.rabbitshop.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelix.rabbitshop.R;

public class NewDataToast extends Toast {

    private MediaPlayer mediaPlayer;
    private boolean playSound;

    public NewDataToast(Context context, boolean playSound) {
        super(context);
        this.playSound = playSound;
        // Each toast that plays the sound builds its own player.
        if (playSound) {
            mediaPlayer = MediaPlayer.create(context, R.raw.drop);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer newMp) {
                    // Frees the player's resources as soon as the sound has finished playing.
                    newMp.release();
                }
            });
        }
    }

    public static NewDataToast makeText(Context context, CharSequence text, boolean playSound) {
        NewDataToast newDataToast = new NewDataToast(context, playSound);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        View layout = inflater.inflate(R.layout.new_data_toast, null);
        // The minimum width is set to the screen width in pixels, so the toast's view fills the
        // display horizontally.
        layout.setMinimumWidth(dm.widthPixels);
        TextView tv = (TextView) layout.findViewById(R.id.message);
        tv.setText(text);

        newDataToast.setView(layout);
        newDataToast.setDuration(600);
        // Converts 45 dp to pixels for the offset below the top edge; at density 2.0 that is 90
        // px.
        newDataToast.setGravity(Gravity.TOP, 0, (int) (45 * dm.density));

        return newDataToast;
    }

    @Override
    public void show() {
        super.show();

        if (playSound) {
            mediaPlayer.start();
        }
    }
}
