package valdero;

import android.media.MediaPlayer;

/**
 * Hands the prepared media player to the overlay fragment once preparation completes.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final EraserChoiceFragment overlay;

    public PreparedListener(EraserChoiceFragment overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        EraserChoiceFragment.forwardPrepared(this.overlay, mediaPlayer);
    }
}
