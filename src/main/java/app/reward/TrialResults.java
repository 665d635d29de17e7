package app.reward;

import app.trial.TrialDialog;
import yo.lib.mp.model.landscape.LandscapeInfo;

/**
 * Applies the answer of the landscape trial dialog to the landscape: only OK (the unlock went
 * through) opens it, as a rewarded trial; every other code leaves the landscape as it was.
 */
public final class TrialResults {

    private TrialResults() {
    }

    public static void applyResult(LandscapeInfo info, TrialDialog.Result result) {
        if (result.code() == TrialDialog.Result.OK) {
            info.setRewardedTrial(true);
        }
    }
}
