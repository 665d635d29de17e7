package projection;

/**
 * Fits a text to a width: compute() gives the text size (px) at which the text, at about 0.6 of
 * the size per character, spans the width, never above MAX_SIZE nor below MIN_SIZE.
 */
public class TextFitter {
    public static final float MAX_SIZE = 96f;
    public static final float MIN_SIZE = 12f;

    public String text;
    /** The width (px) the text is fitted to. */
    public int width;
    private float result;

    public void compute() {
        int length = Math.max(1, text != null ? text.length() : 0);
        result = Math.max(MIN_SIZE, Math.min(MAX_SIZE, width / (length * 0.6f)));
    }

    public float getResult() {
        return result;
    }
}
