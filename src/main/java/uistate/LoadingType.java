package uistate;

/** What the loading row under the organizer's categories shows: progress, an error with Retry, or nothing. */
public enum LoadingType {
    PROGRESS, ERROR, DEFAULT
}
