package organizer;

import app.model3.RequestState;

/** A wait dialog request: enabled shows it with text, not enabled hides it. */
public class DialogRequestState extends RequestState {
    public String text;

    public DialogRequestState(boolean enabled, String text) {
        super(enabled);
        this.text = text;
    }
}
