/*
 * Holds a position and a preview fragment, and when run hands both to
 * ValdeRoPreviewFragment$PositionListener$Callback.onPosition.
 */
package valdero;

public final class EditorRunnable implements Runnable {
    public final int position;
    public final ValdeRoPreviewFragment editorFragment;

    public EditorRunnable(int position, ValdeRoPreviewFragment editorFragment) {
        this.position = position;
        this.editorFragment = editorFragment;
    }

    @Override
    public final void run() {
        ValdeRoPreviewFragment$PositionListener$Callback.onPosition(position, this.editorFragment);
    }
}
