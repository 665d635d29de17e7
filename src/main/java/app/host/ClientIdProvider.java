/*
 * Singleton that supplies the location server with a client id by delegating to
 * HostApp.getClientId on every call.
 */
package app.host;

import yo.lib.mp.model.server.LocationServer;

public final class ClientIdProvider implements LocationServer.ParamsProvider {

    public static final ClientIdProvider INSTANCE = new ClientIdProvider();

    private ClientIdProvider() {
    }

    @Override
    public final String getClientId() {
        return HostApp.getClientId();
    }
}
