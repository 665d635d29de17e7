package landscape;

/**
 * What changed in the sky the home screen shows, sent as the data of the sky's onChange event:
 * all (everything) or light.
 */
public class SkyDelta {
    public boolean all;
    public boolean light;
}
