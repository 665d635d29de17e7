/*
 * UI control that holds at most one child control and takes its size from it. setContent swaps the
 * child and moves the resize subscription along with it. A resize of the child invalidates the
 * holder, and doLayout then validates the child, copies its size (20 by 20 when empty) and
 * positions it. The inLayout flag stops resize events raised during the holder's own layout from
 * invalidating it again.
 */
package app.ui;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.gl.ui.UiControl;
import rs.lib.mp.pixi.DisplayObject;

public class ContentHolder extends UiControl {
    private UiControl content;
    private EventListener contentListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event event) {
            if (ContentHolder.this.inLayout) {
                return;
            }
            ContentHolder.this.invalidate();
        }
    };
    private boolean inLayout = false;

    public ContentHolder(UiControl content) {
        // Passing null leaves the holder empty, and it then lays out at 20 by 20.
        if (content != null) {
            setContent(content);
        }
    }

    public void setContent(UiControl content) {
        // Setting the same control again does nothing, so no duplicate child or listener is added.
        if (this.content == content) {
            return;
        }
        UiControl oldContent = this.content;
        if (oldContent != null) {
            oldContent.onResize.remove(this.contentListener);
            removeChild(this.content);
        }
        this.content = content;
        UiControl newContent = this.content;
        if (newContent != null) {
            addChild(newContent);
            this.content.onResize.add(this.contentListener);
        }
        invalidate();
    }

    @Override
    protected void doLayout() {
        this.inLayout = true;
        float width = 20.0f;
        float height = 20.0f;
        UiControl control = this.content;
        if (control != null) {
            control.validate();
            width = this.content.getWidth();
            height = this.content.getHeight();
        }
        setSizeInternal(width, height, false);
        // inLayout must also be reset on this early return; otherwise, after content is set later,
        // its resize events would be ignored.
        if (this.content == null) {
            this.inLayout = false;
            return;
        }
        // Each coordinate is set equal to the pivot, offsetting the content by its pivot.
        DisplayObject xTarget = this.content;
        xTarget.setX(xTarget.getPivotX());
        DisplayObject yTarget = this.content;
        yTarget.setY(yTarget.getPivotY());
        this.inLayout = false;
    }
}
