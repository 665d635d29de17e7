package valdero;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.model2.Analytics2;
import app.model2.BuildFlags;
import photo.PhotoData;
import i18n.Localizer;
import preview.PreviewThumbnail;
import ui.EditTextHelper;
import java.util.HashMap;

import yo.app.R;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeManifest;
import yo.lib.mp.model.landscape.LandscapeViewManifest;

/**
 * Editor step for the landscape's name, description, photo source, author, link and publishing
 * permission. The menu and field enabling wait for onLandscapeReady.
 */
public class LandscapePropertiesFragment extends BaseEditorFragment implements View.OnClickListener {
	private TextView nameView;
	private TextView descriptionView;
	private TextView photoSourceView;
	private TextView authorView;
	private EditText urlView;
	private SwitchCompat publishSwitch;
	private ImageView thumbView;
	private View placeholderView;
	private Button applyButton;
	private boolean savePending;
	/**
	 * -1 means no menu yet. onCreateOptionsMenu inflates only values above 0, and updateMenu sets
	 * one.
	 */
	private int menuResId = -1;

	public LandscapePropertiesFragment() {
		super("PropertiesFragment");
	}

	/**
	 * Writes to the manifest only when the value differs. Restoring the stored state in
	 * onLandscapeReady therefore writes nothing.
	 */
	private void applyPublishingChange(CompoundButton button, boolean checked) {
		PhotoData photoData = getPhotoData();
		if (photoData == null) {
			return;
		} else {
			LandscapeManifest manifest = photoData.landscapeInfo.getManifest();
			if (checked != manifest.isPublishingAllowed())
				manifest.setPublishingAllowed(checked);
		}
	}

	/**
	 * Once any field has counted as changed, the flag stays set. The comparison ignores case, so
	 * "Alps" to "alps" is no change. newValue must not be null.
	 */
	private void checkFieldChanged(String oldValue, String newValue) {
		if (isChanged()) {
			return;
		} else {
			setChanged(newValue.equalsIgnoreCase(oldValue) ^ true);
		}
	}

	// Private method to commit changes to the photo data
	private void commitChanges() {
		// Retrieve the photo data
		PhotoData photoData = getPhotoData();
		// Nothing to commit before photo data exists.
		if (photoData == null) {
			return;
		}
		// Get the input method manager from the current activity
		InputMethodManager inputMethodManager = (InputMethodManager)getValdeRoActivity().getSystemService("input_method");
		// This hides the soft keyboard.
		inputMethodManager.hideSoftInputFromWindow(this.nameView.getWindowToken(), 0);

		// Log an analytics event if the activity has analytics enabled
		if (getValdeRoActivity().analyticsEnabled) {
			Analytics2.logEvent("dse_landscape_made", null);
		}

		// Retrieve the current landscape info from the editor
		LandscapeInfo info = getPhotoData().landscapeInfo;

		// Create a map to store the analytics event parameters
		HashMap<String, String> params = new HashMap<>();
		// The "result" parameter records whether the sky was kept in the default view.
		LandscapeManifest manifest = info.getManifest();
		LandscapeViewManifest view = manifest.getDefaultView();

		// Check if the wantSky parameter is true and set the corresponding parameter to "landscape/sky"
		if (view.getWantSky()) {
			params.put("result", "landscape/sky");
		} else {
			params.put("result", "sky skipped");
		}

		// Log the analytics event
		Analytics2.logEvent("sky_eraser_result_sky", params);

		// Save the fields to the landscape manifest
		boolean success = saveFieldsToManifest(info);
		// An empty name stops the commit and keeps this step open with the error shown.
		if (!success) {
			return;
		}
		// Leave this step, telling whether no next step follows
		leave(!photoData.hasNextStep());
	}

	/**
	 * Static bridge so PublishSwitchListener can reach the private handler.
	 */
	public static void onPublishingToggled(LandscapePropertiesFragment fragment, CompoundButton button, boolean z) {
		fragment.applyPublishingChange(button, z);
	}

	private void populateFields(LandscapeInfo info) {
		LandscapeManifest manifest = info.getManifest();
		LandscapeViewManifest view = manifest.getDefaultView();
		// Only the name gets a filled or empty marker. The other fields are set only when their
		// stored value is non-empty, otherwise their current text stays.
		if (!TextUtils.isEmpty(manifest.getName())) {
			this.nameView.setText(manifest.getName());
			EditTextHelper.markFilled((EditText) this.nameView);
		} else {
			EditTextHelper.markEmpty((EditText) this.nameView);
		}
		if (!TextUtils.isEmpty(view.getDescription())) {
			this.descriptionView.setText(view.getDescription());
		}
		if (!TextUtils.isEmpty(view.getPhotoSource())) {
			this.photoSourceView.setText(view.getPhotoSource());
		}
		if (!TextUtils.isEmpty(view.getPhotoAuthor())) {
			this.authorView.setText(view.getPhotoAuthor());
		}
		if (!TextUtils.isEmpty(view.getPhotoUrl())) {
			this.urlView.setText(view.getPhotoUrl());
		}
	}

	/**
	 * The apply button is not covered here, so it stays enabled even when the photo is not
	 * editable.
	 */
	private void setFieldsEnabled(PhotoData photoData)
	{
		boolean editable= photoData.isEditable();
		this.nameView.setEnabled(editable);
		this.descriptionView.setEnabled(editable);
		this.publishSwitch.setEnabled(editable);
		this.authorView.setEnabled(editable);
		this.urlView.setEnabled(editable);
		this.photoSourceView.setEnabled(editable);
	}

	/**
	 * Forward is used while more steps follow and accept on the last step. invalidateOptionsMenu
	 * makes onCreateOptionsMenu run again with the new id.
	 */
	private void updateMenu() {
		if (getPhotoData() == null) {
			return;
		} else {
			if (getPhotoData().hasNextStep())
				this.menuResId = R.menu.sky_eraser_forward;
			else
				this.menuResId = R.menu.sky_eraser_accept;

			getValdeRoActivity().invalidateOptionsMenu();
		}
	}
	/**
	 * Works on a copy. When the name is empty it returns false before the later fields are read,
	 * and info keeps its old manifest. Each checkFieldChanged call compares against the copy's old
	 * value before the setter overwrites it.
	 */
	private boolean saveFieldsToManifest(LandscapeInfo info) {
		// Get the current name of the landscape name view
		String name = nameView.getText().toString();
		// Create a copy of the manifest and get the default view
		LandscapeManifest manifest = info.getManifest().copy();
		// Name is not trimmed, unlike the other fields, so a name of only spaces passes the empty
		// check.
		LandscapeViewManifest view = manifest.getDefaultView();

		// Check if the name field has changed
		checkFieldChanged(manifest.getName(), name);

		// Set the new name in the manifest
		manifest.setName(name);

		// Check if the name field is empty
		if (TextUtils.isEmpty(name)) {
			// Show error message for the name field
			nameView.setError(Localizer.translate("Landscape name"));
			nameView.requestFocusFromTouch();
			return false;
		} else {
			// Get the current description of the description view
			CharSequence description = descriptionView.getText();
			// An absent description is stored as "".
			String description2 = "";

			// Check if the description text is present
			if (description != null) {
				// Get the trimmed description text
				description2 = descriptionView.getText().toString().trim();
			}

			// Check if the description field has changed
			checkFieldChanged(view.getDescription(), description2);

			// Set the new description in the manifest
			view.setDescription(description2);

			// Get the current photo source of the photo source view
			String photoSource = photoSourceView.getText() == null ? "" : photoSourceView.getText().toString().trim();

			// Check if the photo source field has changed
			checkFieldChanged(view.getPhotoSource(), photoSource);

			// Set the new photo source in the manifest
			view.setPhotoSource(photoSource);

			// Get the current author of the author view
			String author = authorView.getText() == null ? "" : authorView.getText().toString().trim();

			// Check if the author field has changed
			checkFieldChanged(view.getPhotoAuthor(), author);

			// Set the new author in the manifest
			view.setPhotoAuthor(author);

			// Get the current URL of the URL view
			String url = urlView.getText() == null ? "" : urlView.getText().toString().trim();

			// Check if the URL field has changed
			checkFieldChanged(view.getPhotoUrl(), url);

			// Set the new URL in the manifest
			view.setPhotoUrl(url);

			// Set the manifest to the landscape info and apply the changes
			info.setManifest(manifest);
			// The copy replaces the manifest only after every field is set, then it is applied.
			info.apply();

			return true;
		}
	}

	@Override
	protected String getTitle() {
		return Localizer.translate("Properties");
	}

	@Override
	public boolean canShowMenu() {
		return true;
	}

	@Override
	public boolean onBackPressed() {
		// Without photo data, with further steps, or with a read-only photo, default back handling
		// runs.
		boolean handled = super.onBackPressed();
		if (handled)
		return true;
		else {
			PhotoData photoData = getPhotoData();
			if (photoData == null)
				return false;
			
			if (photoData.hasNextStep())
				return false;

			if (!photoData.isEditable())
				return false;
			
			// This saves even when nothing changed.
			boolean saveResult = saveFieldsToManifest(this.getPhotoData().landscapeInfo);
			// Leaving marks savePending so onLeave chooses between close and closeAndSave.
			if (canSave() && saveResult && isChanged()) {
				this.savePending = true;
				this.leave(true);
				return true;
			} else 
				return !saveResult;
			
		}
	}

	@Override
	protected void onLeave() {
		// With a pending save that has not yet happened, debug builds throw while release builds
		// save on closing.
		if (canSave() && this.savePending) {
			if (isSaved()) 
				getNavigator().close();
			else  
				if (BuildFlags.debug) 
					throw new RuntimeException("Check this case");
				else 
					getNavigator().closeAndSave();
		}  else 
			getNavigator().close();
	
		// Navigation is decided before the base class handles leaving.
		super.onLeave();
	}

	@Override
	public void onPhotoDataLoaded(PhotoData photoData)
	{
		super.onPhotoDataLoaded(photoData);
		// Thumbnail side in pixels comes from the preview_thumb_side dimension.
		int res= getResources().getDimensionPixelSize(R.dimen.preview_thumb_side);
		this.thumbView.setImageBitmap(PreviewThumbnail.create(photoData, res));
		this.placeholderView.setVisibility(View.GONE);
		this.thumbView.setVisibility(View.VISIBLE);
		this.updateMenu();
		this.setFieldsEnabled(photoData);
		this.populateFields(photoData.landscapeInfo);
		// The apply button reacts only after the landscape is ready.
		this.applyButton.setOnClickListener(this);
		LandscapeManifest manifest= photoData.landscapeInfo.getManifest();
		// This may fire PublishSwitchListener. applyPublishingChange ignores it because the value
		// already matches.
		this.publishSwitch.setChecked(manifest.isPublishingAllowed());
	}


	@Override
	public void onClick(View v) {
		// The listener is attached to the activity's shared button, so the id is checked.
		if(v.getId() == R.id.button) {
			commitChanges();
			return;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without this, onCreateOptionsMenu is never called for this fragment.
		this.setHasOptionsMenu(true);
	}


	@Override
	@SuppressLint({"ResourceType"})
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
		if (this.menuResId > 0)
			menuinflater.inflate(this.menuResId, menu);
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup container, Bundle bundle) {
		return layoutinflater.inflate(R.layout.landscape_properties_fragment, container, false);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Forward and accept both commit. The value passed to leave differs by whether a next step
		// exists.
		if (itemId == R.id.forward || itemId == R.id.accept) {
			commitChanges();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		if (getValdeRoActivity().analyticsEnabled) {
			Analytics2.logEvent("dse_properties", null);
		}
		
		thumbView = view.findViewById(R.id.thumb_preview);
		placeholderView = view.findViewById(R.id.thumb_preview_placeholder);
		nameView = view.findViewById(R.id.landscape_name);
		nameView.setHint(Localizer.translate("Landscape name"));

		((TextView) view.findViewById(R.id.source_caption)).setText(Localizer.translate("Photo source"));
		authorView = view.findViewById(R.id.author);
		authorView.setHint(Localizer.translate("Author"));
		photoSourceView = view.findViewById(R.id.details);
		photoSourceView.setHint(Localizer.translate("Details"));
		urlView = view.findViewById(R.id.www);
		urlView.setHint(Localizer.translate("www"));
		descriptionView = view.findViewById(R.id.description);
		descriptionView.setHint(Localizer.translate("Description"));
		publishSwitch = view.findViewById(R.id.landscape_legal_note_switch);
		publishSwitch.setText(Localizer.translate("I give my permission to include this landscape inside YoWindow collection"));
		publishSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this));
		// The apply button lives in the activity layout, not in this fragment's view.
		applyButton = getValdeRoActivity().findViewById(R.id.button);
		applyButton.setText(Localizer.getButtonText());

		// Fields are filled here when photo data is already loaded, otherwise in onPhotoDataLoaded.
		// Enabling waits for onLandscapeReady.
		PhotoData photoData = this.getPhotoData();
		if (photoData != null)
			this.populateFields(photoData.landscapeInfo);
	
	}
}
