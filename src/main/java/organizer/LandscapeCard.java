package organizer;

/**
 * One landscape card of the organizer: the landscape in a category, with its title and
 * thumbnail url; a disabled card is shown but can't be picked.
 */
public class LandscapeCard {
    public final String categoryId;
    public final String landscapeId;
    public boolean selected;
    public boolean isPlaceholder;
    private boolean enabled = true;
    private String title;
    private String thumbnailUrl;

    public LandscapeCard(String categoryId, String landscapeId) {
        this.categoryId = categoryId;
        this.landscapeId = landscapeId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
