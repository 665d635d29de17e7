/*
 * Chooses a dots-per-inch figure for the running device and keeps it for the life of the process.
 * The value comes from a fixed table keyed on the model name, with a few entries also checking the
 * manufacturer. When no entry matches, it falls back to half of the density Android reports, plus
 * an optional correction from AppInfo. getInstance builds the single object lazily, its
 * constructor runs computeDpi once, and getDpi and isKnownDevice then only return what that run
 * stored.
 */
package app.device;

import android.content.Context;
import android.os.Build;

import app.runtime.AppRuntime;

import platform.AppInfo;

public class DisplayDensity {
    /**
     * Created on the first getInstance call and reused afterwards; reads and writes happen under
     * the class lock.
     */
    private static DisplayDensity instance;
    private int dpi = -1;
    private int cachedDpi = -1;
    private boolean knownDevice = false;

    /**
     * Private, so getInstance is the only way to get an object, which keeps the table lookup to a
     * single run.
     */
    private DisplayDensity() {
        computeDpi();
    }

    /**
     * @return singleton DisplayDensity instance
     */
    public static DisplayDensity getInstance() {
        // Locking on the class makes the null check and the creation one step, so two threads
        // calling at once share one instance and computeDpi runs only once.
        synchronized (DisplayDensity.class) {
            if (instance == null) {
                instance = new DisplayDensity();
            }
            return instance;
        }
    }

    /**
     * Fills dpi from device name for some devices.
     * Others are computed from Android DisplayMetrics.
     */
    private int computeDpi() {
        // The matches are separate if statements, not a chain, so when two tests accept the same
        // model the later one wins; -1 means no rule has matched yet.
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // These locals shadow the fields and are copied into them only at the end of the method.
        boolean knownDevice = false;
        int dpi = -1;
        // Only some entries set knownDevice; entries such as ME173X or SM-A510 fix the dpi but
        // leave the flag false.
        if ("HTC Incredible S".equals(model)) {
            knownDevice = true;
            dpi = 78;
        }
        if ("HTC One X".equals(model)) {
            knownDevice = true;
            dpi = 110;
        }
        if ("HTC One_M8".equals(model)) {
            knownDevice = true;
            dpi = 310;
        }
        if ("ME173X".equals(model)) {
            dpi = 130;
        }
        if ("SPH-M820-BST".equals(model)) {
            knownDevice = true;
            dpi = 80;
        }
        if ("SPH-L720".equals(model)) {
            knownDevice = true;
            dpi = 170;
        }
        if ("SM-A510".equals(model)) {
            dpi = 270;
        }
        if ("SM-G930F".equals(model)) {
            dpi = 460;
        }
        if ("SM-P601".equals(model)) {
            dpi = 60;
        }
        if ("SM-N900".equals(model) || "SM-N900A".equals(model)) {
            dpi = 400;
        }
        if ("SM-N910F".equals(model)) {
            dpi = 520;
        }
        if ("SM-N9005".equals(model)) {
            dpi = 320;
        }
        if ("SM-S890L".equals(model)) {
            dpi = 130;
        }
        if ("SM-T705".equals(model)) {
            dpi = 175;
        }
        if ("C5170".equals(model)
                || "C5155".equals(model)) {
            dpi = 66;
        }
        if ("C6603".equals(model)) {
            dpi = 340;
        }
        if ("GT-I9190".equalsIgnoreCase(model)) {
            dpi = 150;
        }
        // This is a substring test, so any model name containing GT-I930 gets this value, for
        // example both GT-I9300 and GT-I9305.
        if (model.indexOf("GT-I930") != -1) {
            dpi = 210;
        }
        if ("GT-I9505".equalsIgnoreCase(model)) {
            dpi = 290;
        }
        if ("GT-N7000".equalsIgnoreCase(model)) {
            dpi = 200;
        }
        if ("GT-N7100".equalsIgnoreCase(model)) {
            dpi = 170;
        }
        if ("IQ238".equals(model)) {
            knownDevice = true;
            dpi = 90;
        }
        if ("M1".equals(model) && "HT".equals(manufacturer)) {
            dpi = 90;
        }
        if ("ALCATEL ONE TOUCH 7047D".equals(model) && "TCT".equals(manufacturer)) {
            dpi = 100;
        }
        if ("Philips W3500".equals(model) && "Philips".equals(manufacturer)) {
            dpi = 100;
        }
        if ("K01A".equals(model) && "asus".equals(manufacturer)) {
            dpi = 120;
        }
        if ("MT13".equals(model)) {
            dpi = 190;
        }
        if ("Lenovo K900_ROW".equalsIgnoreCase(model)) {
            dpi = 260;
        }
        if ("Lenovo A7000-a".equalsIgnoreCase(model)) {
            dpi = 200;
        }
        if ("A1-840FHD".equals(model)) {
            dpi = 285;
        }
        if ("D6653".equals(model)) {
            dpi = 105;
        }
        if ("D6503".equals(model)) {
            dpi = 420;
        }
        if ("ZTE V807".equals(model)) {
            dpi = 70;
        }
        if ("LG-D802".equals(model)) {
            dpi = 400;
        }
        if ("7043K".equals(model)) {
            dpi = 100;
        }
        if ("M353".equals(model)) {
            dpi = 200;
        }
        // Pixel devices, emulator and Nexus 5
        if (model.equals("Pixel XL")) {
            // "Pixel XL" is tested first because it also starts with "Pixel"; the else keeps the
            // generic Pixel value from overwriting it.
            knownDevice = true;
            dpi = 470;
        } else if (model.equals("Pixel") || model.startsWith("Pixel")) {
            knownDevice = true;
            dpi = 400;
        }
        if ("Android SDK built for x86".equals(model)) {
            knownDevice = true;
            dpi = 400;
        }
        if ("Nexus 5".equals(model)) {
            dpi = 460;
        }
        // Reached only when no table entry matched. For example, a densityDpi of 480 gives 240,
        // and 213 gives 106.5, which the int cast truncates to 106 before any correction is added.
        if (dpi == -1) {
            // Fallback: half of the system density, plus an optional correction
            Context context = AppRuntime.getInstance().getContext();
            dpi = (int) (context.getResources().getDisplayMetrics().densityDpi * 0.5f);
            // The correction applies only on this fallback path; values from the table are used
            // exactly as written.
            if (AppInfo.isDensityCorrectionNeeded(context)) {
                dpi += AppInfo.getDensityCorrection(context);
            }
        }
        this.dpi = dpi;
        this.cachedDpi = dpi;
        this.knownDevice = knownDevice;
        return dpi;
    }

    /**
     * @return dpi value chosen for this device
     */
    public int getDpi() {
        // Returns the value fixed at construction; computeDpi is called only from the constructor,
        // so it does not change afterwards.
        return dpi;
    }

    /**
     * @return whether the device model is flagged as known
     */
    public boolean isKnownDevice() {
        // True only when a flagged table entry matched; the fallback path always leaves it false,
        // because every entry that sets the flag also sets a dpi.
        return knownDevice;
    }
}
