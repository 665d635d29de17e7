package layout;

import geometry.Layout;

/**
 * A GL row layout (see geometry.Layout) whose gap and vertical alignment are set by the caller.
 */
public class HorizontalLayout extends Layout {
    public void setAlign(int align) {
        setVerticalAlign(align);
    }

    public void setGap(float gap) {
        this.gap = gap;
    }
}
