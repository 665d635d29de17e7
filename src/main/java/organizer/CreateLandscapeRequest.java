package organizer;

import app.model3.RequestState;

/** A request to show the create-landscape dialog. */
public class CreateLandscapeRequest {
    public final RequestState request;

    public CreateLandscapeRequest(RequestState request) {
        this.request = request;
    }
}
