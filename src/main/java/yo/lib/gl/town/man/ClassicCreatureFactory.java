package yo.lib.gl.town.man;

import yo.lib.gl.town.street.StreetLife;

/**
 * Makes the town's creatures by kind: "gentleman", "woman", or any other kind (a boy, a girl,
 * a tourist...) as a man with a plain body of that kind.
 */
public final class ClassicCreatureFactory {
    private ClassicCreatureFactory() {
    }

    public static Object create(StreetLife context, String kind) {
        if ("gentleman".equals(kind)) {
            return new Gentleman(context);
        }
        if ("woman".equals(kind)) {
            return new Woman(context);
        }
        return new Man(context, kind, new ManBody(kind));
    }
}
