package yo.lib.mp.model.landscape.showcase;

import java.util.ArrayList;
import java.util.List;

/**
 * One showcase group: serverModel is what the server says (its landscapes by id), the local
 * model what this device knows of the group (new, notified).
 */
public class GroupModel {
    public final Server serverModel = new Server();
    private final LocalGroupModel localModel = new LocalGroupModel();

    public LocalGroupModel getLocalModel() {
        return localModel;
    }

    public static class Server {
        public final List<Landscape> landscapes = new ArrayList<>();
    }

    public static class Landscape {
        public int id;
    }
}
