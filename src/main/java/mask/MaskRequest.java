package mask;

/**
 * Where a sky mask the server made can be fetched: the mask's URL.
 */
public final class MaskRequest {
    private final String url;

    public MaskRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "MaskRequest(" + url + ")";
    }
}
