package yo.lib.mp.model;

import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;
import yo.lib.mp.model.landscape.LandscapeServer;
import yo.lib.mp.model.landscape.showcase.GroupModel;

/**
 * The landscapes offered at a location. The showcase is one for every location (also while no
 * fixed home is set), so a location's landscapes are the showcase's groups and their landscapes.
 */
public final class LocationLandscapeUtil {
    private LocationLandscapeUtil() {
    }

    /**
     * Marks every showcase group and every landscape of the location as notified, so the
     * new-landscapes check does not announce them again.
     */
    public static void markAllLandscapesNotified(String locationId) {
        for (GroupModel group : YoModel.INSTANCE.getShowcaseRepo().getShowcaseModel().getGroups()) {
            group.getLocalModel().isNotified = true;
            for (GroupModel.Landscape landscape : group.serverModel.landscapes) {
                LandscapeInfo info = LandscapeInfoCollection.get(LandscapeServer.resolvePhotoLandscapeUrl(Integer.toString(landscape.id)));
                if (info != null) info.setNotified(true);
            }
        }
    }
}
