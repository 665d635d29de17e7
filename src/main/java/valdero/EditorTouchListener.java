/*
 * Routes each touch on the view it is set on to ValdeRoPreviewFragment.dispatchTouch with the held
 * fragment; the returned boolean tells Android whether the touch was consumed.
 */
package valdero;

import android.view.MotionEvent;
import android.view.View;

public final class EditorTouchListener implements View.OnTouchListener {
    public final ValdeRoPreviewFragment editorFragment;

    public EditorTouchListener(ValdeRoPreviewFragment editorFragment) {
        this.editorFragment = editorFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return ValdeRoPreviewFragment.dispatchTouch(this.editorFragment, view, motionEvent);
    }
}
