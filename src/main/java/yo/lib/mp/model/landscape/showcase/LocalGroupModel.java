package yo.lib.mp.model.landscape.showcase;

/**
 * What this device knows of a showcase group: isNew while the user has not seen it, isNotified
 * once a new-landscapes notification told of it.
 */
public class LocalGroupModel {
    public boolean isNew;
    public boolean isNotified;
}
