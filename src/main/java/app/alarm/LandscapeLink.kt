/*
 * Holds a parsed link's landscape id and comment id; both start empty.
 */
package app.alarm

class LandscapeLink {
    var landscapeId: String = ""
    var commentId: String = ""
}
