package id;

import java.util.ArrayList;
import java.util.List;

import rs.lib.mp.pixi.Container;

/**
 * Stand-in for the GL screen's dialog manager: it puts the dialogs it opens on its layer (the
 * home screen) and takes them off when they close; the dialog opened last is on top.
 */
public class DialogManager {
    private final Container layer;
    private final List<ConfirmDialog> open = new ArrayList<>();

    public DialogManager(Container layer) {
        this.layer = layer;
    }

    void add(ConfirmDialog dialog) {
        open.add(dialog);
        layer.addChild(dialog);
    }

    void remove(ConfirmDialog dialog) {
        open.remove(dialog);
        if (dialog.parent != null) {
            dialog.parent.removeChild(dialog);
        }
    }
}
