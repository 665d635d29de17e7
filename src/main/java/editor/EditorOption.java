/*
 * Mutable holder pairing an editor option's title with its enabled flag.
 */
package editor;

public final class EditorOption {
    public boolean enabled;
    public String title;
}
