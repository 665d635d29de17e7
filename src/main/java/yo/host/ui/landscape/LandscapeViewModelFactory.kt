/*
 * Supplies view models through one lazily created shared factory: a LandscapeViewModel request
 * goes to LandscapeViewModelCreator, and any other class is built reflectively.
 */
package yo.host.ui.landscape

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import organizer.LandscapeViewModel
import modelfactory.LandscapeViewModelCreator

/**
 * View model factory
 */
class LandscapeViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == LandscapeViewModel::class.java) {
            return LandscapeViewModelCreator.instance.create(modelClass)
        }
        // Throws if the requested class lacks a public no-argument constructor.
        return modelClass.getConstructor().newInstance()
    }

    companion object {

        private val instanceHolder = lazy { LandscapeViewModelFactory() }

        val instance: LandscapeViewModelFactory by instanceHolder
    }
}
