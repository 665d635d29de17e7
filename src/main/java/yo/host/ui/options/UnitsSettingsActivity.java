/*
 * Settings screen for measurement units, hosting a preference fragment that shows the current unit
 * system and one list per aspect. Choosing a system from a dialog writes that system's unit into
 * every list. Editing any list switches the screen to the "custom" system, and when coming from a
 * named system it first copies every shown value into custom so that untouched aspects keep their
 * units. On pause the shown system id becomes the registry's current system and custom is saved.
 * Listener classes reach the fragment's private handlers through its public static handle methods.
 */
package yo.host.ui.options;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import app.base.BaseActivity;
import app.host.HostApp;
import app.options.listeners.SettingsPreferenceFragment;
import app.options.listeners.UnitsSettingsDialogClickListener;
import app.options.listeners.UnitsSettingsPreferenceClickListener;
import units.AspectIds;
import units.AspectLabels;
import units.AspectRegistry;
import units.UnitSystem;
import units.UnitSystemRegistry;

import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

import text.StringUtils;

import i18n.Localizer;

import yo.app.R;

public class UnitsSettingsActivity extends BaseActivity {

    /**
     * Dialog item order: getUnitSystemNames labels items in this order and onUnitSystemSelected
     * indexes this array by the clicked position. "custom" is not listed, so it is reached only by
     * editing a unit list.
     */
    private static final String[] unitSystems;

    static {
        unitSystems = new String[] { "us", "metric", "uk", "finland", "russia" };
    }
    public UnitsSettingsActivity() {
        super(HostApp.getInstance().activityContext, android.R.id.content);
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        setTitle(Localizer.translate("Units"));

    }

    @Override
    protected Fragment doCreateFragment(Bundle savedInstanceState) {
        return new UnitsSettingsFragment();
    }

    /**
     * Returns one translated registry name per id, at the same index as unitSystems.
     */
    private static String[] getUnitSystemNames() {
        String[] names = new String[unitSystems.length];
        for (int i = 0, n = unitSystems.length; i < n; i++) {
            names[i] = Localizer.translate(UnitSystemRegistry.get(unitSystems[i]).getName());
        }
        return names;
    }

    public static class UnitsSettingsFragment extends SettingsPreferenceFragment {


        /**
         * Id of the system the lists currently show. It becomes "custom" on any list edit and is
         * written to the registry in onPause.
         */
        private String currentUnitSystem;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.units_settings);
            // The root stays hidden until setupPreferences makes it visible again.
            findPreference("root").setVisible(false);
        }

        @Override
        protected void setupPreferences(Bundle savedInstanceState) {
            findPreference("root").setVisible(true);

            Preference preference = findPreference("unit_system");
            preference.setIconSpaceReserved(false);

            String summary = Localizer.translate("Unit system:");
            // Cuts the translated label at its last colon, so "Unit system:" becomes "Unit
            // system". With no colon the label is only trimmed.
            int pos = summary.lastIndexOf(":");
            if (pos != -1) {
                summary = summary.substring(0, pos);
            }
            summary = summary.trim();
            preference.setTitle(summary);
            UnitSystem unitSystem = UnitSystemRegistry.getCurrent();
            currentUnitSystem = unitSystem.getId();

            preference.setSummary(Localizer.translate(unitSystem.getName()));
            // A click opens the unit system dialog through handlePreferenceClick.
            preference.setOnPreferenceClickListener(new UnitsSettingsPreferenceClickListener(this));

            setupAspectPreferences();
        }

        private void setupAspectPreferences() {


            PreferenceCategory units = (PreferenceCategory)findPreference("aspects");
            units.setTitle(Localizer.translate("Units"));
            units.setIconSpaceReserved(false);
            // Each aspect id doubles as the key of its ListPreference inside the "aspects"
            // category. AspectIds.labels is read at the same index for the title.
            for (int i = 0, n = AspectIds.ids.length; i < n; i++) {
                String aspectId = AspectIds.ids[i];
                ListPreference listPreference = (ListPreference)units.findPreference(aspectId);
                listPreference.setIconSpaceReserved(false);
                // The pressure level list offers sea or location level instead of registry units.
                if (StringUtils.areEqual(aspectId, "pressureLevel")) {
                    setupPressureLevel(listPreference);
                } else {
                    Map<String, Object> values = AspectRegistry.getInstance().getUnits(aspectId);
                    String[] ids = new String[values.size()];
                    // Entry values come from the map's keys, and labels are filled in the same
                    // order, so labels[j] describes ids[j].
                    values.keySet().toArray(ids);
                    String[] labels = new String[values.size()];
                    for (int j = 0, k = ids.length; j < k; j++) {
                        String id = ids[j];
                        labels[j] = AspectLabels.getLabel(id);
                    }

                    listPreference.setEntries(labels);
                    listPreference.setEntryValues(ids);
                    listPreference.setOnPreferenceChangeListener(this);
                    listPreference.setTitle(Localizer.translate(AspectIds.labels[i]));
                }
            }
        }


        private void setupPressureLevel(ListPreference listPreference) {
            // ids and labels are parallel: "sea" pairs with Sea level and "location" with Location
            // level.
            String[] ids = new String[] { "sea", "location" };
            String[] labels = new String[] { Localizer.translate("Sea level"), Localizer.translate("Location level") };
            listPreference.setEntries(labels);
            listPreference.setEntryValues(ids);
            listPreference.setOnPreferenceChangeListener(this);
            // The key is changed to "pressure_level", so later lookups and onPreferenceChange use
            // that key and not the aspect id.
            listPreference.setKey("pressure_level");
            listPreference.setTitle(Localizer.translate(Localizer.translate("Display pressure for")));
        }

        @Override
        public void onStart() {
            super.onStart();
            // Every start reloads the lists from the registry's current system, which onPause last
            // stored.
            applyUnitSystem(UnitSystemRegistry.getCurrent());
        }

        @Override
        public void onPause() {
            // Saving runs before super.onPause so the choice is stored as the screen leaves the
            // foreground.
            saveCurrentUnits();
            super.onPause();
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            String key = preference.getKey();
            boolean isCustom = StringUtils.areEqual(currentUnitSystem, "custom");
            UnitSystem custom = UnitSystemRegistry.get("custom");
            if (!isCustom) {
                // This runs before the list stores newValue, so custom receives the old values and
                // the change is applied to it below.
                saveCustomAspects();
                findPreference("unit_system").setSummary(Localizer.translate(custom.getName()));
            }
            currentUnitSystem = "custom";
            ListPreference listPreference = (ListPreference)preference;
            // newValue comes from the list's own entry values, so it is found, and its label
            // becomes the summary.
            int index = ArrayUtils.indexOf(listPreference.getEntryValues(), newValue);
            preference.setSummary(listPreference.getEntries()[index]);
            if ("pressure_level".equals(key)) {
                custom.setPressureLevel((String)newValue);
            } else {
                custom.setUnit(key, (String)newValue);
            }
            return true;
        }

        /**
         * Copies the value each list holds into the custom system. pressureLevel is skipped in the
         * loop because its list is looked up by "pressure_level" afterwards.
         */
        private void saveCustomAspects() {
            UnitSystem custom = UnitSystemRegistry.get("custom");
            for (int i = 0, n = AspectIds.ids.length; i < n; i++) {
                String id = AspectIds.ids[i];
                if (StringUtils.areEqual("pressureLevel", id)) continue;
                ListPreference preference = (ListPreference)findPreference(id);
                preference.setIconSpaceReserved(false);
                custom.setUnit(id, preference.getValue());
            }
            ListPreference listPreference = (ListPreference)findPreference("pressure_level");
            listPreference.setIconSpaceReserved(false);
            custom.setPressureLevel(listPreference.getValue());
        }

        /**
         * Shows a system in every list and sets each summary to the matching entry label. It
         * throws if the system's unit id is not among that list's values, then sets the pressure
         * level and the system summary.
         */
        private void applyUnitSystem(UnitSystem core) {
            for (int i = 0; i < AspectIds.ids.length; i++) {
                String aspectId = AspectIds.ids[i];
                ListPreference listPreference = (ListPreference)findPreference(aspectId);
                if (!StringUtils.areEqual(aspectId, "pressureLevel")) {
                    String unitId = core.getUnit(aspectId);
                    listPreference.setValue(unitId);
                    int index = listPreference.findIndexOfValue(unitId);
                    if (index == -1) throw new RuntimeException("unitIndex = -1, unitId=" + unitId + ", aspectId="  +aspectId);
                    Preference p = listPreference;
                    p.setSummary(Localizer.translate(listPreference.getEntries()[index].toString()));
                }
            }
            setPressureLevel(core.getPressureLevel());

            findPreference("unit_system").setSummary(Localizer.translate(core.getName()));
        }

        /**
         * Any value other than "sea" is labelled Location level.
         */
        private void setPressureLevel(String value) {
            ListPreference listPreference = (ListPreference)findPreference("pressure_level");
            listPreference.setValue(value);
            listPreference.setSummary(
                    Localizer.translate("sea".equals(value) ? "Sea level" : "Location level")
            );
        }

        /**
         * Stores the shown system as current and always saves custom, even when no edit was made.
         */
        private void saveCurrentUnits() {
            UnitSystemRegistry.setCurrent(currentUnitSystem);
            UnitSystemRegistry.get("custom").save();
        }

        private void selectUnitSystem(String id) {
            currentUnitSystem = id;
            applyUnitSystem(UnitSystemRegistry.get(id));
        }

        private void showUnitSystemDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(UnitsSettingsActivity.getUnitSystemNames(), new UnitsSettingsDialogClickListener(this));
            builder.create().show();
        }

        private boolean onUnitSystemClicked(Preference p) {
            showUnitSystemDialog();
            // Returns false after the dialog is shown.
            return false;
        }

        private void onUnitSystemSelected(DialogInterface dialog,  int i) {
            // i is the clicked dialog position, which indexes unitSystems in the same order the
            // names were built.
            String id = UnitsSettingsActivity.unitSystems[i];
            selectUnitSystem(id);
        }

        /**
         * Bridges from listener objects to the private handlers; handlePreferenceClick returns the
         * value the handler gives.
         */
        static public void handleDialogClick(UnitsSettingsFragment f, DialogInterface dialog, int which) {
            f.onUnitSystemSelected(dialog, which);
        }

        static public boolean handlePreferenceClick(UnitsSettingsFragment f, Preference p) {
            return f.onUnitSystemClicked(p);
        }
    }
}
