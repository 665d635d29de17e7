package yo.lib.gl.town.man;

import yo.lib.gl.town.street.StreetLife;

/**
 * Makes men by type: 1 a kid (a boy or a girl), 3 a grown-up (a gentleman or a woman), 6 a
 * stroller who likes benches (a gentleman or a woman); each kind of a type is equally likely.
 * isOfType tells which type a man was made as.
 */
public class ClassicManFactory {
    private static final String[][] KINDS = {
            null, {"boy", "girl"}, null, {"gentleman", "woman"}, null, null, {"gentleman", "woman"}
    };

    private final StreetLife context;

    public ClassicManFactory(StreetLife context) {
        this.context = context;
    }

    public Man createMan(String kind) {
        return (Man) ClassicCreatureFactory.create(context, kind);
    }

    public Man createForType(int type) {
        String[] kinds = KINDS[type];
        Man man = createMan(kinds[(int) (Math.random() * kinds.length)]);
        man.type = type;
        return man;
    }

    public static boolean isOfType(Man man, int type) {
        return man.type == type;
    }
}
