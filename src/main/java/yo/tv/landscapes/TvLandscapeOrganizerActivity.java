package yo.tv.landscapes;

import yo.host.ui.landscape.LandscapeOrganizerActivity;

/**
 * The TV's landscape organizer: the organizer screen (LandscapeOrganizerFragment) in the TV's
 * theme, with the same extras (openEnabled, selectedLandscapeId, extra_open_camera_enabled,
 * extra_landscape_selection_mode) and the same result (selectedLandscapeId).
 */
public class TvLandscapeOrganizerActivity extends LandscapeOrganizerActivity {
}
