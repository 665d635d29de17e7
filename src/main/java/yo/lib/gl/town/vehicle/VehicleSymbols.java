package yo.lib.gl.town.vehicle;

import rs.lib.mp.pixi.Container;

/**
 * Stand-in for the vehicle symbols of the town actors' sprite tree (see
 * rs.lib.mp.pixi.DisplayObject): no art is loaded, so a symbol is built as the tree of named parts
 * the vehicle code reads: "body" and the wheels "wheel1" and "wheel2"; the FordBunnySymbol's body
 * also holds the eggs "egg1" to "egg3", each with a "colorLayer" and "spots".
 */
final class VehicleSymbols {
    private VehicleSymbols() {
    }

    static Container build(String symbolName) {
        Container symbol = named(new Container(), symbolName);
        Container body = named(new Container(), "body");
        symbol.addChild(body);
        symbol.addChild(named(new Container(), "wheel1"));
        symbol.addChild(named(new Container(), "wheel2"));
        if (symbolName.equals("FordBunnySymbol")) {
            for (int i = 1; i <= 3; i++) {
                Container egg = named(new Container(), "egg" + i);
                egg.addChild(named(new Container(), "colorLayer"));
                egg.addChild(named(new Container(), "spots"));
                body.addChild(egg);
            }
        }
        return symbol;
    }

    private static Container named(Container container, String name) {
        container.name = name;
        return container;
    }
}
