/*
 * Lists the editor tools, each tied to a fixed short string key that getKey returns.
 */
package editor;

public enum EditorTool {
    ERASER_CHOICE("choice"),
    SKY_EDITOR("editor"),
    HORIZON_LEVEL("level"),
    OUTLINE("outline"),
    ROTATE("rotate"),
    CROP("crop"),
    PROPERTIES("props");
    
    private final String key;

    EditorTool(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }
}
