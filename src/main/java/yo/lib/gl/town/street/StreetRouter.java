package yo.lib.gl.town.street;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a man's way between two street locations: straight along one road, or from one street
 * to another along an avenue that crosses both (the first such avenue of the map). The route is the
 * list of points the man walks through, start and finish included.
 */
public class StreetRouter {
    private final StreetLife streetLife;

    public StreetRouter(StreetLife streetLife) {
        this.streetLife = streetLife;
    }

    public List<StreetLocation> buildRoute(StreetLocation start, StreetLocation finish) {
        List<StreetLocation> route = new ArrayList<>();
        route.add(start);
        if (start.road != finish.road && start.road != null && finish.road != null) {
            Avenue avenue = findAvenue(start.road, finish.road);
            if (avenue != null) {
                route.add(onAvenue(avenue, start.road));
                route.add(onAvenue(avenue, finish.road));
            }
        }
        route.add(finish);
        return route;
    }

    /** The avenue crossing both roads; when one road is the avenue itself, that avenue. */
    private Avenue findAvenue(Road a, Road b) {
        if (a instanceof Avenue && crosses(a, b)) {
            return (Avenue) a;
        }
        if (b instanceof Avenue && crosses(b, a)) {
            return (Avenue) b;
        }
        for (Intersection i : a.intersections) {
            if (crosses(i.avenue, b)) {
                return (Avenue) i.avenue;
            }
        }
        return null;
    }

    private static boolean crosses(Road avenue, Road street) {
        for (Intersection i : avenue.intersections) {
            if (i.street == street && i.avenue == avenue) {
                return true;
            }
        }
        return false;
    }

    /** Where the avenue meets the road (the road's middle depth). */
    private StreetLocation onAvenue(Avenue avenue, Road road) {
        StreetLocation location = new StreetLocation();
        location.road = road instanceof Avenue ? road : avenue;
        location.z = road instanceof Avenue ? road.z1 : (road.z1 + road.z2) / 2f;
        location.x = avenue.xAt(location.z) * streetLife.getVectorScale();
        return location;
    }
}
