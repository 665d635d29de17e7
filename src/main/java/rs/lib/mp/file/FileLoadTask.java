/*
 * Base task for loading a file's text. Subclasses store the result through setText and callers
 * read it with getText. noFileOk is a caller-set flag that starts false.
 */
package rs.lib.mp.file;

import rs.lib.mp.task.Task;

public abstract class FileLoadTask extends Task {
    private String text;
    private boolean noFileOk;

    protected final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    public final boolean isNoFileOk() {
        return this.noFileOk;
    }

    public final void setNoFileOk(boolean noFileOk) {
        this.noFileOk = noFileOk;
    }
}
