package ui

import androidx.fragment.app.Fragment

/** A fragment that lets the user pick a landscape; viewModel holds the picked landscape id. */
open class LandscapeFragment : Fragment() {
    val viewModel = ViewModel()

    class ViewModel {
        var selectedLandscapeId: String? = null
    }
}
