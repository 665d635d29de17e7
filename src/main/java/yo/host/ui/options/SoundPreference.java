/*
 * A preference row with a seek bar that sets the volume of a short preview sound. Each bind takes
 * the row's SeekBar, restores the progress kept from the previous view and attaches
 * seekBarListener, and the first bind also creates the countdown timer. Touching the bar, or
 * setProgress2 with a new value while bound, calls startPlaying. That method creates the audio
 * objects on first use, plays the track and starts the timer, whose listener stops playback.
 * release frees the audio, and removal from the hierarchy also tears down the timer.
 */
package yo.host.ui.options;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import audio.SoundContext;
import audio.SoundTrack;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

import theme.ThemeAttributes;
import theme.ThemeUtils;

import app.time.DelayTimer;

import views.ViewUtils;

import yo.app.R;

public class SoundPreference extends Preference {
    private SeekBar seekBar;
    private TextView soundNameView;
    private SoundContext soundContext;
    private SoundTrack soundTrack;
    /**
     * Holds the progress while no SeekBar is bound, and getProgress returns it in that case.
     */
    private int savedProgress = 0;
    private DelayTimer countdownTimer;

    public SoundPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundPreference(Context context) {
        super(context);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires for changes made by code too, such as setProgress2; before the first preview
            // there is no context and the call does nothing.
            updateVolume();
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            startPlaying();
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {

        }
        
    };

    private void updateVolume() {
        if (soundContext == null) {
            return;
        }
        // Maps progress to a context volume; a progress of 40 gives 0.4.
        float soundVolume = ((float) seekBar.getProgress()) / 100;
        soundContext.setVolume(soundVolume);
    }

    private void startPlaying() {
        if (soundContext == null) {
            soundContext = new SoundContext(getContext(), "sound");
            // On first play the bar position must be applied here, because earlier progress
            // changes found no context and were dropped.
            updateVolume();
        }

        if (soundTrack == null) {
            soundTrack = new SoundTrack(soundContext, "yolib/rain_universal1.ogg");
            // The track's own volume stays at 0.6; the seek bar only scales the context volume
            // above it.
            soundTrack.setVolume(0.6f);
        }

        soundTrack.setPlaying(true);
        // Needs the timer that onBindViewHolder creates; both callers run only once a SeekBar is
        // bound, so the timer exists then.
        countdownTimer.start();
    }

    private EventListener<Event> timerListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event event) {
            // The timer can still fire after release has nulled the track.
            if (soundTrack == null) {
                return;
            }
            soundTrack.setPlaying(false);
        }
    };

    /**
     * The track is stopped before it is disposed. Both fields are nulled, so the next startPlaying
     * builds fresh objects.
     */
    public void release() {
        if (soundTrack != null) {
            soundTrack.setPlaying(false);
            soundTrack.dispose();
            soundTrack = null;
        }

        if (soundContext != null) {
            soundContext.dispose();
            soundContext = null;
        }
    }

    public int getProgress() {
        if (seekBar == null)
            return savedProgress;

        return seekBar.getProgress();
    }

    /**
     * Stores the value even when unbound, so the next bind shows it. When bound, a value equal to
     * the bar's current one plays nothing.
     */
    public void setProgress2(int value) {
        setSavedProgress(value);

        if (seekBar != null) {
            if (seekBar.getProgress() == value)
                return;
            
            // setProgress triggers onProgressChanged, which updates the volume before the preview
            // starts.
            seekBar.setProgress(value);
            startPlaying();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View view = holder.itemView;

        // On a rebind the old bar's position is kept and its listener is detached, so the recycled
        // view no longer drives the volume.
        if (seekBar != null) {
            savedProgress = seekBar.getProgress();
            seekBar.setOnSeekBarChangeListener(null);
        }

        seekBar = (SeekBar)view.findViewById(R.id.seekBar);
        seekBar.setProgress(savedProgress);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Returning false leaves every key to the SeekBar's default handling.
                    return false;
                }


            });
        
        soundNameView = (TextView)view.findViewById(R.id.soundName);
        soundNameView.setText(getTitle());

        // On Android 12 and later the name takes the accent color of the device's DayNight theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ThemeAttributes colorTheme = ThemeUtils.resolveAttributes(getContext(), android.R.style.Theme_DeviceDefault_DayNight, new int[]{ android.R.attr.colorAccent });
            soundNameView.setTextColor(colorTheme.color);
        }

        // The name view is hidden even though its text and color were just set.
        ViewUtils.setVisible(soundNameView, false);

        // The first bind makes the timer and later binds reuse it. When it fires after 5000 ms,
        // timerListener stops the preview.
        if (countdownTimer == null) {
            countdownTimer = new DelayTimer(5000L, 1);
            countdownTimer.events.add(timerListener);
        }
    }

    /**
     * Only records the value; it does not move a bound SeekBar.
     */
    public void setSavedProgress(int savedProgress) {
        if (this.savedProgress == savedProgress) {
            return;
        }
        this.savedProgress = savedProgress;
    }

    @Override
    protected void onPrepareForRemoval() {
        // Frees the audio, then unhooks and stops the timer and nulls it, so a later bind would
        // create a new one.
        super.onPrepareForRemoval();
        release();
        if (countdownTimer != null) {
            countdownTimer.events.remove(timerListener);
            countdownTimer.stop();
            countdownTimer = null;
        }
    }
}
