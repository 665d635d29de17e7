package yo.activity;

/**
 * Thrown when an activity's intent carries input that can't be used (e.g. a bad location id).
 */
public class YoActivityInputException extends Exception {
    public YoActivityInputException(String message) {
        super(message);
    }
}
