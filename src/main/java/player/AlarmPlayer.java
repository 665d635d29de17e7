package player;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import alarms.AlarmInstance;
import logging.Log2;

/**
 * Plays the alarm tone (the device's default alarm sound) in a loop on the alarm audio stream.
 * play() restarts the tone, stop() ends it, release() frees the player; a tone that can't be
 * opened is logged and stays silent.
 */
public class AlarmPlayer {
    private final Activity activity;
    private MediaPlayer player;

    public AlarmPlayer(Activity activity) {
        this.activity = activity;
    }

    public void play(AlarmInstance instance) {
        stop();
        Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            mediaPlayer.setDataSource(activity, tone);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
        } catch (Exception e) {
            Log2.error("alarm tone failed for " + instance + ": " + e);
            mediaPlayer.release();
        }
    }

    public boolean isPlaying() {
        return player != null;
    }

    public void stop() {
        if (player == null) {
            return;
        }
        player.stop();
        release();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
