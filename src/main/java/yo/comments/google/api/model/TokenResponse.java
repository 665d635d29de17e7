package yo.comments.google.api.model;

/**
 * Stand-in for the comments sign-in token response: the type app.token.TokenApi names as its
 * reply. Sign-in is not available here, so it carries nothing.
 */
public final class TokenResponse {
}
