/*
 * Forwards a MediaPlayer's prepared callback, together with that player, to
 * LandscapeOrganizerController.forwardPrepared for the controller given at construction.
 */
package valdero;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final LandscapeOrganizerController overlay;

    public PreparedListener(LandscapeOrganizerController overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        LandscapeOrganizerController.forwardPrepared(this.overlay, mediaPlayer);
    }
}
