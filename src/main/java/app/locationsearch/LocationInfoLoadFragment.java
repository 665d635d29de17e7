package app.locationsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import i18n.Localizer;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import rs.lib.mp.json.JsonLoadTask;
import rs.lib.mp.task.TaskEvent;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.location.ServerLocationInfo;
import yo.lib.mp.model.server.LocationServer;

/**
 * Loads the info of the picked location (locationId, shown as locationName) from the location
 * server the hosting activity names (extra "extraLocationServerUrl") while it shows "Loading".
 * A loaded info is put in LocationInfoCollection and kept in loadedInfo; onLoadedSignal fires
 * once the load ends, with loadedInfo null when it failed (the screen then shows the error).
 */
public class LocationInfoLoadFragment extends Fragment {
    public String locationId;
    public String locationName;
    public LocationInfo loadedInfo;
    public final Signal<Event> onLoadedSignal = new Signal<>();
    private TextView textView;
    private JsonLoadTask task;

    private final EventListener<Event> finishListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event event) {
            JsonLoadTask task = (JsonLoadTask) ((TaskEvent) event).getTask();
            JsonElement json = task.getJson();
            if (task.getError() == null && json instanceof JsonObject) {
                LocationInfo info = new LocationInfo(new ServerLocationInfo((JsonObject) json));
                LocationInfoCollection.put(info);
                loadedInfo = info;
            } else if (textView != null) {
                textView.setText(Localizer.localize("Network error"));
            }
            onLoadedSignal.dispatch(new Event("loaded"));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.textView = new TextView(requireContext());
        this.textView.setText(Localizer.localize("Loading") + "... " + this.locationName);
        return this.textView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String serverUrl = requireActivity().getIntent().getStringExtra("extraLocationServerUrl");
        this.task = new JsonLoadTask(LocationServer.composeLocationInfoUrl(serverUrl, this.locationId));
        this.task.onFinishSignal.add(this.finishListener);
        this.task.start();
    }

    @Override
    public void onDestroy() {
        this.task.onFinishSignal.remove(this.finishListener);
        this.task.cancel();
        super.onDestroy();
    }
}
