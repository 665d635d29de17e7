package landscapeui;

import currentlandscape.LandscapeOrganizerArgs;
import extras.ExtraBundle;

/**
 * Reads the organizer's arguments from its extras: selectedLandscapeId, openEnabled,
 * extra_open_camera_enabled, extra_landscape_selection_mode and anonymous (absent flags: open and
 * camera on, selection mode and anonymous off).
 */
public final class LandscapeArgsCodec {
    public static final LandscapeArgsCodec instance = new LandscapeArgsCodec();

    public LandscapeOrganizerArgs decode(ExtraBundle bundle) {
        LandscapeOrganizerArgs args = new LandscapeOrganizerArgs(bundle.getString("selectedLandscapeId"));
        args.openEnabled = bundle.getBoolean("openEnabled", true);
        args.cameraEnabled = bundle.getBoolean("extra_open_camera_enabled", true);
        args.selectionMode = bundle.getBoolean("extra_landscape_selection_mode", false);
        args.anonymous = bundle.getBoolean("anonymous", false);
        return args;
    }
}
