/*
 * Settings type built by passing true to BaseSettings, with one extra boolean flag that starts
 * false.
 */
package app.model3;

public final class FlaggedSettings extends BaseSettings {
    private boolean flag;

    public FlaggedSettings() {
        super(true);
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }
}
