package organizer;

/** The landscape the caller shows now, as the organizer's "current" row shows it. */
public class CurrentLandscape {
    private final LandscapeCard card;

    public CurrentLandscape(LandscapeCard card) {
        this.card = card;
    }

    public LandscapeCard getCard() {
        return card;
    }
}
