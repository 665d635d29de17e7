package layout;

/**
 * A GL box layout (see geometry.Layout): its children in a column, gap apart; the alignment code
 * is kept for the box.
 */
public class BoxLayout extends VerticalLayout {
    private int alignment;

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
