package app.locationsearch;

import androidx.leanback.widget.SpeechRecognitionCallback;

/**
 * Voice search of the TV location search when the app may not record audio itself: the search
 * screen asks the system speech recognizer instead (LocationSearchFragment.startVoiceSearch).
 */
final class PermissionCallback implements SpeechRecognitionCallback {
    private final LocationSearchFragment fragment;

    PermissionCallback(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void recognizeSpeech() {
        LocationSearchFragment.startVoiceSearch(this.fragment);
    }
}
