package app.base;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.model2.LoadController;

/**
 * Base of the app's secondary activities. The activity waits for the app's load gate before it
 * builds anything: doCreate() (and, when a container id is given, doCreateFragment() placed in that
 * container) run only once the gate has opened, and isReady() tells whether that has happened.
 * doDestroy() runs on destruction only if doCreate() ran. A fragment restored by the system into
 * the container is reused instead of creating a second one.
 */
public abstract class BaseActivity<F extends Fragment> extends AppCompatActivity {
    public static boolean logEnabled;
    private final LoadController gate;
    private final int containerId;
    private boolean ready;
    private F fragment;

    public BaseActivity(LoadController gate) {
        this(gate, 0);
    }

    public BaseActivity(LoadController gate, int containerId) {
        this.gate = gate;
        this.containerId = containerId;
    }

    public static void onDialogDismissed(BaseActivity owner, DialogInterface dialog) {
        owner.onDialogDismissed(dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gate.load(() -> onGateOpen(savedInstanceState));
    }

    @SuppressWarnings("unchecked")
    private void onGateOpen(Bundle savedInstanceState) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ready = true;
        doCreate(savedInstanceState);
        if (containerId == 0) {
            return;
        }
        fragment = (F) getSupportFragmentManager().findFragmentById(containerId);
        if (fragment == null) {
            fragment = doCreateFragment(savedInstanceState);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitNow();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (ready) {
            doDestroy();
        }
        super.onDestroy();
    }

    protected void doCreate(Bundle savedInstanceState) {
    }

    /** Whether the activity still lives: neither finishing nor destroyed. */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    protected F doCreateFragment(Bundle savedInstanceState) {
        return null;
    }

    protected void doDestroy() {
    }

    /** Called when a dialog this activity showed is dismissed. */
    protected void onDialogDismissed(DialogInterface dialog) {
    }

    public boolean isReady() {
        return ready;
    }

    public F getFragment() {
        return fragment;
    }
}
