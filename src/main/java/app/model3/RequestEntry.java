package app.model3;

/**
 * One entry of a RequestState; the holder only keeps them in its entries array.
 */
public class RequestEntry {
}
