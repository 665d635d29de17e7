/*
 * Chooses which trial dialog to show for one landscape and applies the outcome. onStart takes one
 * of three paths from the landscape's LandscapeInfo. A trial counter of 0 leads to a modal
 * TrialDialog with unlock and selection choices. A rewarded trial goes straight to the unlocked
 * alert. Anything else shows a TrialDialog with the remaining day count. When the landscape is
 * given up, replaceWithVillage swaps it for the village landscape in the main and geo locations.
 */
package app.guide

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import app.alarm.HomeScreen
import app.base.GuideDialog
import app.host.HostApp
import i18n.Localizer
import app.model2.ErrorReporter
import app.model2.Platform
import app.result.ResultCallback
import app.reward.TrialResults
import app.trial.TrialDialog
import rs.lib.mp.event.EventListener
import yo.host.ui.AppActivity
import yo.lib.mp.model.landscape.LandscapeInfo
import yo.lib.mp.model.landscape.LandscapeInfoCollection

class LandscapeTrialController(host: MainController, private val landscapeId: String) : GuideDialog(host) {
    @JvmField
    var trialDialogOpen: Boolean = false

    /** Set by the caller: true skips the trial dialogs and closes the guide; nothing is unlocked. */
    var skipTrial = false

    override fun onStart() {
        if (skipTrial) {
            close()
            return
        }
        val info = LandscapeInfoCollection.get(landscapeId) as LandscapeInfo
        // The checks run in order, so a counter of 0 wins over the rewarded flag: counter 0 with
        // isRewardedTrial true still opens the purchase dialog.
        if (info.trialDaysCounter == 0) {
            showTrialPurchaseDialog()
            return
        }
        if (info.isRewardedTrial) {
            showUnlockedDialog()
            return
        }

        showTrialOverDialog()
    }

    private fun showTrialPurchaseDialog() {
        val window = (win as AppActivity).window as HomeScreen
        val info = checkNotNull(LandscapeInfoCollection.get(landscapeId))
        // The dialog is modal and its close and back controls are hidden. It is left only through
        // the result handler, the neutral button or dismissal.
        val dialog = TrialDialog(window, Localizer.localize("Landscape trial period is over"), null, 1)
        dialog.setModal(true)
        dialog.setPositiveLabel(Localizer.localize("Unlock landscape"))
        dialog.build()
        val header = Localizer.label(3)
        dialog.setHeader(header)
        // Codes 6, 2 and 5 fall back to the village landscape. Any other code is applied through
        // TrialResults, stamped with the current time and saved with info.apply, and then the
        // unlocked alert follows.
        dialog.setResultHandler { result ->
            when(result.code()) {
                6, 2, 5 -> {
                    replaceWithVillage()
                    return@setResultHandler
                }
                else -> {
                    TrialResults.applyResult(info, result)
                    info.trialTimestamp = Platform.currentTime()
                    info.apply()
                    showUnlockedDialog()
                }
            }
        }
        dialog.setCloseVisible(false)
        dialog.setBackVisible(false)
        dialog.setNeutralVisible(true)
        dialog.setNeutralLabel(Localizer.localize("Select a landscape"))
        // The dialog is hidden rather than dismissed, so it can be shown again if the selection
        // returns no landscape id. The UI stays paused until the result arrives and is resumed in
        // both branches.
        dialog.setOnNeutral {
            dialog.dialog.hide()
            window.pauseUi()
            window.alarmHost.requestResult(null, object : ResultCallback() {
                override fun onResult(data: Intent) {
                    if (data.getStringExtra("selectedLandscapeId") == null) {
                        dialog.dialog.show()
                    } else {
                        // When a landscape is chosen and the counter is still 0, the trial fields
                        // are cleared. The dismiss that follows fires setOnDismiss, which runs
                        // replaceWithVillage.
                        if (info.trialDaysCounter == 0) {
                            info.trialTimestamp = 0L
                            info.isRewardedTrial = false
                        }
                        dialog.dialog.dismiss()
                    }
                    window.resumeUi()
                }
            })
        }
        dialog.setOnDismiss { replaceWithVillage() }
        dialog.setOnSecondary { }
    }

    private fun showTrialOverDialog() {
        val info = LandscapeInfoCollection.get(landscapeId) as LandscapeInfo
        val landscapeName: String
        val landscapeImage: Int
        // Without a loaded manifest the error is reported, but the dialog is still built, with "?"
        // as the name and -1 as the image.
        if (info.hasManifest) {
            val manifestName = checkNotNull(info.manifest.name)
            landscapeName = Localizer.localize(manifestName)
            landscapeImage = info.manifest.drawableId
        } else {
            ErrorReporter.report(IllegalStateException("manifest is not loaded yet, trial dialog skipped"))
            landscapeName = "?"
            landscapeImage = -1
        }
        val description = Localizer.format("\"{0}\" landscape is a part of Full Version.", landscapeName) +
                " " +
                Localizer.localize("However, you can try it now.")

        val window = (host.win as AppActivity).window as HomeScreen
        val dialog = TrialDialog(window, landscapeName, description, 1)
        dialog.setPositiveLabel(Localizer.localize("Unlock landscape"))
        dialog.setDescription(Localizer.localize("All the landscapes available in Full Version of YoWindow"))
        dialog.setNeutralVisible(false)
        dialog.setImage(landscapeImage)
        dialog.setDayCount(info.trialDaysCounter)
        dialog.setOnSecondary { }
        dialog.build()
        // Any event from the dialog closes the guide. The closed check keeps a later event from
        // closing it a second time.
        dialog.events.add(object : EventListener<Any> {
            override fun onEvent(event: Any?) {
                if (closed) return
                close()
            }
        })
    }

    /**
     * A counter of 0 clears the trial timestamp and rewarded flag. Each of the two locations is
     * switched to the village id only if it currently uses this landscape, so other landscape
     * choices are kept.
     */
    private fun replaceWithVillage() {
        val info = LandscapeInfoCollection.get(landscapeId) as LandscapeInfo
        if (info.trialDaysCounter == 0) {
            info.trialTimestamp = 0L
            info.isRewardedTrial = false
        }
        val locationManager = HostApp.getInstance().model.locationManager
        val locationInfo = checkNotNull(win.locationContext.location.mainInfo)
        val cityLocation = locationInfo.resolveCityInfo()
        // After the city info is changed and applied, a delta with all set to true is requested on
        // the main info before that info is applied.
        if (cityLocation.landscapeId == landscapeId) {
            cityLocation.landscapeId = "com.yowindow.village"
            cityLocation.apply()
            val delta = locationInfo.requestDelta()
            delta.all = true
            locationInfo.apply()
        }
        val geoLocationLocation = locationManager.getGeoLocationInfo()
        if (geoLocationLocation.landscape == landscapeId) {
            geoLocationLocation.landscape = "com.yowindow.village"
            geoLocationLocation.apply()
        }
        // locationManager.apply runs whether or not either location was changed.
        locationManager.apply()
    }

    private fun showUnlockedDialog() {
        val info = LandscapeInfoCollection.get(landscapeId) as LandscapeInfo
        val landscapeName: String
        if (info.hasManifest) {
            val manifestName = checkNotNull(info.manifest.name)
            landscapeName = Localizer.localize(manifestName)
        } else {
            ErrorReporter.report(IllegalStateException("manifest is not loaded yet, trial dialog skipped"))
            landscapeName = "?"
        }
        val window = win as AppActivity
        val builder = AlertDialog.Builder(window.context)
        builder.setTitle(Localizer.format("Landscape \"{0}\" unlocked.", landscapeName))
        builder.setMessage(Localizer.message(3))
        val dialog = builder.create()
        // Dismissing the alert in any way closes the guide, unless it is already closed.
        dialog.setOnDismissListener {
            if (!closed) {
                close()
            }
        }
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun onResetRequested(controller: LandscapeTrialController) = controller.replaceWithVillage()

        /**
         * Applies the same closed check as the unlocked alert's dismiss listener, so close() runs
         * at most once through either path.
         */
        @JvmStatic
        fun onDismissHandler(controller: LandscapeTrialController, dialog: DialogInterface) {
            if (!controller.closed) {
                controller.close()
            }
        }
    }
}
