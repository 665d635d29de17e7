/*
 * Holds one load's state as an immutable value whose status decides which other field means
 * anything; callers read it through the is* checks and the getters.
 */
package app.model3;

/**
 * The state of a load: loading (status 1), done with its data (status 0), or failed with a
 * message (status 2).
 */
public class Resource<T> {
    public static final int SUCCESS = 0;
    public static final int LOADING = 1;
    public static final int ERROR = 2;

    public final int status;
    private final T data;
    private final String message;

    /**
     * Private, so the three factories below are the only way in; each keeps data null outside
     * SUCCESS and the message null outside ERROR.
     */
    private Resource(int status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(LOADING, null, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message) {
        return new Resource<>(ERROR, null, message);
    }

    public boolean isLoading() {
        return status == LOADING;
    }

    public boolean isError() {
        return status == ERROR;
    }

    public boolean isSuccess() {
        return status == SUCCESS;
    }

    public String errorMessage() {
        return message;
    }

    /**
     * success(null) also yields null data, so test isSuccess() rather than data() for null.
     */
    public T data() {
        return data;
    }
}
