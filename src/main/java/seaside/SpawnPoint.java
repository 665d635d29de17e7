package seaside;

/**
 * Where boats of one lane sail: x from minX to maxX (vector units) at a depth from minZ to maxZ
 * (world units).
 */
public class SpawnPoint {
    public final float minX;
    public final float maxX;
    public final float minZ;
    public final float maxZ;

    public SpawnPoint(float minX, float maxX, float minZ, float maxZ) {
        this.minX = minX;
        this.maxX = maxX;
        this.minZ = minZ;
        this.maxZ = maxZ;
    }
}
