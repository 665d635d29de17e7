package functions;

/**
 * A one-argument function, the shape of Kotlin's Function1, under the name the organizer's
 * listener adapters implement: invoke takes the payload and returns the result (null for none).
 */
public interface Function {
    Object invoke(Object arg);
}
