package landscape;

/**
 * Where a landscape comes from. app.model.SourceProvider hands none out yet, so it declares no
 * members.
 */
public interface LandscapeSource {
}
