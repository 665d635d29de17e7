/*
 * Checkbox change listener that forwards the new checked state, the changed button and the
 * checkbox captured at construction, with the owning helper, to
 * DialogHelper.onSecondCheckedChanged.
 */
package app.host;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class SecondCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final DialogHelper owner;
    public final CheckBox checkBox;

    public SecondCheckChangeListener(DialogHelper owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DialogHelper.onSecondCheckedChanged(owner, checkBox, buttonView, isChecked);
    }
}
