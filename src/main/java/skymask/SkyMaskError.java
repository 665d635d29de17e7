package skymask;

import rs.lib.mp.RsError;

/**
 * Why sky detection failed. id tells the kind ("serverError": the server answered with an error
 * code; "connectionError": no answer; "maskDownloadError": the mask could not be fetched); code()
 * is the server's error code ("sky_not_found", "unknown_error", ...) and null when the server gave
 * none.
 */
public class SkyMaskError extends RsError {
    private final String serverCode;

    public SkyMaskError(String id, String serverCode, String text) {
        super(id, text);
        this.serverCode = serverCode;
    }

    @Override
    public String code() {
        return serverCode;
    }
}
