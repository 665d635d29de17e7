package categories;

/**
 * Taps on a category row's actions: edit and done of the editable category; restore and add are
 * offered only by categories that can restore or add (canRestore, canAdd), none by default.
 */
public interface CategoryActionsCallback {
    void onEdit();

    void onDone();

    default void onRestoreClick() {
    }

    default void onAddClick() {
    }
}
