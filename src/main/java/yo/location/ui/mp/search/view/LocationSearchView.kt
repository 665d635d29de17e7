/*
 * A search bar for picking a location, built as a RelativeLayout with an editor, voice, clear and
 * back buttons, and sections for progress, error, no results, hint and suggestions. Callers
 * subscribe to the signals declared first; click listeners and the text watcher fire them. The
 * controller then sends results back through showItems, showError, showNoResults, setState and the
 * onItem notifications. initialize() must run once after inflation and before showItems, because
 * it creates the searchConfig that showItems requires. keyboardShown is tracked by this view
 * itself, and hideKeyboard acts only while it is true. clearAll tears the view down by removing
 * every subscriber and releasing the config.
 */
package yo.location.ui.mp.search.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import yo.app.R
import banner.list.BannerAdapter
import banner.list.BaseViewHolder
import banner.list.ItemCallback
import com.google.android.material.button.MaterialButton
import items.SearchItem
import yo.location.ui.mp.search.SearchModel.SearchState
import i18n.Localizer
import rs.lib.mp.event.Signal as Observable
import rs.lib.mp.event.ObservableValue
import app.model2.SearchFlags
import logging.Log2
import profiling.Profiler
import rs.lib.mp.event.Event
import ads.SearchConfig
import yo.lib.mp.ui.view.EditTextWithBackListener
import text.StringUtils

class LocationSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    val searchClicked = Observable<Any>()
    val queryChanges = Observable<String>()
    val clearClicked = Observable<Any>()
    val resetClicked = Observable<Any>()
    val voiceClicked = Observable<Event>()
    val retryClicked = Observable<Any>()

    /**
     * Set to true by showKeyboardTask and by a click on the editor, and to false by hideKeyboard
     * and the IME back key; it is never read back from the input method.
     */
    var keyboardShown = ObservableValue<Boolean>(false)
        private set
    /**
     * Returns -1 while no adapter has been set yet, so it can be told apart from an empty list,
     * which gives 0.
     */
    val itemCount: Int
        get() = mySuggestionList.adapter?.itemCount ?: -1

    /**
     * Starts as STATE_NOT_SET, which setState refuses as a target, so the first setState call from
     * initialize never hits the same-state early return.
     */
    private var currentState = SearchState.STATE_NOT_SET
    private var voiceEnabled = false
    private var personalizedAdsEnabled = false
    private var suggestionsHelper: ItemTouchHelper? = null
    private var searchConfig: SearchConfig? = null
    private val itemCallback = ItemCallback()
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {}
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        // Runs on every change, including setText("") from resetEditor, clearSearch and setText,
        // so subscribers also receive "" when the field is reset.
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            when {
                charSequence.isNotEmpty() -> showClearButton()
                else -> updateVoiceButton()
            }
            myHintSection.visibility = GONE
            queryChanges.fire(charSequence.toString())
        }
    }
    private val imeBackListener: EditTextWithBackListener.OnImeBackListener = object : EditTextWithBackListener.OnImeBackListener {
        // Returning false leaves the back key to the editor's normal handling; this only records
        // that the keyboard is gone.
        override fun onImeBack(listener: EditTextWithBackListener?, s: String?): Boolean {
            keyboardShown.value = false
            return false
        }
    }
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only the start of a finger drag collapses the keyboard; settling or idle states are
            // ignored.
            if (newState != RecyclerView.SCROLL_STATE_DRAGGING) return
            if (!keyboardShown.value) return
            hideKeyboard(true)
        }
    }
    /**
     * Marks the keyboard as shown whether or not showSoftInput succeeded, since its return value
     * is not checked.
     */
    private val showKeyboardTask = Runnable {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(myEditor, InputMethodManager.SHOW_IMPLICIT)
        keyboardShown.value = true
    }
    var isInitialized = false
        private set

    // true only while the editor focus is being requested
    private var focusRequested = false

    /**
     * Each view getter calls findViewById on every access and caches nothing, so it works only
     * after the layout has been inflated into this view.
     */
    private val myBackButton: ImageButton
        @SuppressLint("WrongViewCast")
        get() = findViewById(R.id.back_button)

    private val myButton: Button
        get() = mySuggestionsSection.findViewById(R.id.button)

    private val myClearButton: View
        @SuppressLint("WrongViewCast")
        get() = findViewById(R.id.clear_button)

    private val myEditor: EditTextWithBackListener
        get() = findViewById(R.id.editor)

    private val myErrorMessage: TextView
        @SuppressLint("WrongViewCast")
        get() = findViewById(R.id.erro_message)

    private val myErrorSection: View
        @SuppressLint("WrongViewCast")
        get() = findViewById(R.id.error_section)

    private val myHintSection: View
        @SuppressLint("WrongViewCast")
        get() = findViewById(R.id.hint_section)

    private val myNoResultsMessage: TextView
        get() = myNoResultsSection.findViewById(R.id.message)

    private val myNoResultsSection: View
        @SuppressLint("WrongViewCast")
        get() = findViewById(R.id.no_results_section)

    private val myProgressSection: View
        @SuppressLint("WrongViewCast")
        get() = findViewById(R.id.progress_section)

    private val mySeparator: View
        @SuppressLint("WrongViewCast")
        get() = findViewById(R.id.separator)

    private val mySuggestionList: RecyclerView
        get() = findViewById(R.id.suggestion_list)

    private val mySuggestionsSection: View
        @SuppressLint("WrongViewCast")
        get() = findViewById(R.id.suggestions_section)

    private val myVoiceButton: View
        @SuppressLint("WrongViewCast")
        get() = findViewById(R.id.voice_button)

    val searchViewItemCallback: ItemCallback
        get() = itemCallback

    val state: SearchState get() = currentState

    /**
     * The flag is true only for the synchronous requestFocus call and is reset to false right
     * after, whatever argument was passed.
     */
    fun requestEditorFocus(requested: Boolean) {
        focusRequested = requested
        Profiler.checkThread()
        myEditor.requestFocus()
        focusRequested = false
    }

    /**
     * The helper is kept so the click handler built in showItems can start a drag on the tapped
     * row.
     */
    fun attachSuggestionsHelper(helper: ItemTouchHelper) {
        helper.attachToRecyclerView(mySuggestionList)
        suggestionsHelper = helper
    }

    /**
     * Wired to the back button. Setting the text to empty fires queryChanges with "" before
     * resetClicked is fired last.
     */
    fun cancel() {
        setState(SearchState.STATE_DEFAULT)
        resetEditor()
        setDefaultHint()
        resetClicked.fire(null)
    }

    /**
     * All subscribers are removed first, so the setText("") inside clearSearch at the end notifies
     * no one.
     */
    fun clearAll() {
        if (mySuggestionList.adapter is BannerAdapter)
            (mySuggestionList.adapter as BannerAdapter?)?.clearBanners()
        with(this) {
            retryClicked.clear()
            searchClicked.clear()
            resetClicked.clear()
            queryChanges.clear()
            clearClicked.clear()
            voiceClicked.clear()
            itemCallback.clear()
            keyboardShown.clear()
            searchConfig?.release()
        }
        clearSearch()
    }

    /**
     * The voice button is updated before the text is cleared; the watcher then sees empty text and
     * updates it again.
     */
    private fun resetEditor() {
        updateVoiceButton()
        myEditor.setText("")
    }

    private fun showClearButton() {
        myVoiceButton.visibility = GONE
        myClearButton.visibility = VISIBLE
    }

    private fun updateVoiceButton() {
        myVoiceButton.visibility = if (voiceEnabled) VISIBLE else GONE
        myClearButton.visibility = GONE
    }

    /**
     * Suggestions and separator are hidden explicitly because setState returns early when the view
     * is already in STATE_DEFAULT, which would leave a list shown by showItems visible.
     */
    fun clearSearch() {
        Profiler.checkThread()
        hideKeyboard(true)
        myEditor.setText("")
        setState(SearchState.STATE_DEFAULT)
        mySuggestionsSection.visibility = GONE
        mySeparator.visibility = GONE
        updateVoiceButton()
    }

    private fun setDefaultHint() {
        myEditor.hint = Localizer.localize("Location Search")
    }

    fun showError(s: String) {
        Profiler.checkThread()
        myErrorMessage.text = s
        setState(SearchState.STATE_ERROR)
    }

    /**
     * The hint is independent of the state: the next text change hides it, as do the default,
     * progress, error and no-results states, but the two home states leave it as it is.
     */
    fun showHint(hint: String) {
        myHintSection.visibility = VISIBLE
        val textView = myHintSection.findViewById<TextView>(R.id.hint_text)
        textView.text = hint
    }

    /**
     * Builds a new adapter on every call, replacing the old one, and does not change currentState.
     * checkNotNull throws IllegalStateException if initialize has not run yet.
     */
    fun showItems(aItems: MutableList<SearchItem>) {
        Log2.debugFormat("LocationSearchView", "showItems: count=%d", aItems.size)
        Profiler.checkThread()
        val provider = SuggestionItems(aItems)
        with(mySuggestionList) {
            val adapter = BannerAdapter(itemCallback, checkNotNull(searchConfig), provider)
            // A tap starts a drag when a helper is attached, then marks the row selected 100 ms
            // later through the view's handler.
            adapter.clickHandler = fun(viewHolder: BaseViewHolder<in SearchItem>) {
                val helper = suggestionsHelper
                helper?.startDrag(viewHolder)
                this@LocationSearchView.handler.postDelayed({ viewHolder.setSelected(true) }, 100)
            }
            setAdapter(adapter)
        }
        mySuggestionsSection.visibility = VISIBLE
        mySeparator.visibility = VISIBLE
    }

    fun showKeyboard() {
        Profiler.checkThread()
        Log2.debug("LocationSearchView", "showKeyboard:")
        // The keyboard is requested 100 ms later through showKeyboardTask.
        myEditor.postDelayed(showKeyboardTask, 100)
    }

    fun showNoResults(message: String) {
        Profiler.checkThread()
        myNoResultsMessage.text = message
        setState(SearchState.STATE_NO_RESULTS)
    }

    /**
     * Only notifies the adapter. SuggestionItems hands out the same list it was given, so the
     * caller must already have reordered that list.
     */
    fun swapItems(fromIndex: Int, toIndex: Int) {
        Log2.debugFormat("LocationSearchView", "swapItems: %d -> %d", fromIndex, toIndex)
        mySuggestionList.adapter?.notifyItemMoved(fromIndex, toIndex)
    }

    fun onItemChanged(index: Int) {
        Profiler.checkThread()
        mySuggestionList.adapter?.notifyItemChanged(index)
    }

    /**
     * A negative index, for example -1, falls back to a full data-set refresh.
     */
    fun onItemInserted(index: Int) {
        if (index >= 0) {
            mySuggestionList.adapter?.notifyItemInserted(index)
        } else {
            mySuggestionList.adapter?.notifyDataSetChanged()
        }
    }

    fun onItemMoved(fromIndex: Int, toIndex: Int) {
        Profiler.checkThread()
        mySuggestionList.adapter?.notifyItemMoved(fromIndex, toIndex)
    }

    fun onItemRemoved(index: Int) {
        mySuggestionList.adapter?.notifyItemRemoved(index)
    }

    /**
     * With force false this is always a no-op, as it is when the keyboard is not marked shown;
     * focus is cleared before the window's input is hidden.
     */
    fun hideKeyboard(force: Boolean) {
        Log2.debugFormat("LocationSearchView", "hideKeyboard: force=%b", force)
        if (!force || !keyboardShown.value) return
        myEditor.clearFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(myEditor.windowToken, 0)
        keyboardShown.value = false
    }

    /**
     * Must be called once after inflation. The touch listener consumes every touch on the root so
     * touches do not reach views underneath.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initialize() {
        isInitialized = true
        setOnTouchListener { _, _ -> true }

        myEditor.run {
            setDefaultHint()
            setOnEditTextImeBackListener(imeBackListener)
            setOnClickListener { keyboardShown.value = true }
            addTextChangedListener(textWatcher)
            onFocusChangeListener = onFocusChangeListener
        }
        myBackButton.run {
            setOnClickListener { cancel() }
            // Mirrors the back arrow horizontally in right-to-left layouts.
            if (context.resources.getBoolean(R.bool.is_rtl)) {
                rotationY = 180f
            }
        }
        myVoiceButton.setOnClickListener { voiceClicked.fire(null) }
        myClearButton.setOnClickListener { clearClicked.fire(null) }
        myButton.run {
            text = Localizer.localize("Use current location")
            setOnClickListener { searchClicked.fire(null) }
            (this as MaterialButton).iconPadding = context.resources.getDimensionPixelSize(R.dimen.icon_padding)
        }

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mySuggestionList.run {
            setLayoutManager(layoutManager)
            addOnScrollListener(scrollListener)
        }
        val retryButton = findViewById<Button>(R.id.retry_button)
        retryButton.text = Localizer.localize("Retry")
        // The retry button disables itself on click, and nothing in this view enables it again.
        retryButton.setOnClickListener {
            it.isEnabled = false
            retryClicked.fire()
        }
        myErrorMessage.text = Localizer.localize("Error")
        // Coming from STATE_NOT_SET, this applies STATE_DEFAULT in full and hides every section.
        setState(SearchState.STATE_DEFAULT)

        // personalizedAdsEnabled is read only here, so setPersonalizedAdsEnabled has an effect
        // only when called before initialize.
        searchConfig = SearchConfig(personalizedAdsEnabled)
            .apply {
                setPlacement("locations")
                setFlags(SearchFlags.DEFAULT)
            }
    }

    fun setEditorHint(s: String) {
        myEditor.hint = s
    }

    fun setPersonalizedAdsEnabled(enabled: Boolean) {
        personalizedAdsEnabled = enabled
    }

    /**
     * Returns early when the state is unchanged. The default, progress, error and no-results
     * states each set all seven views, while the two home states change only some and leave the
     * rest as they were.
     */
    fun setState(state: SearchState) {
        Profiler.checkThread()
        StringUtils.assertFalse(state == SearchState.STATE_NOT_SET, "Invalid state")
        if (currentState == state) return
        when (state) {
            SearchState.STATE_DEFAULT -> {
                myErrorSection.visibility = GONE
                myProgressSection.visibility = GONE
                myNoResultsSection.visibility = GONE
                mySuggestionsSection.visibility = GONE
                myHintSection.visibility = GONE
                mySeparator.visibility = GONE
                myButton.visibility = GONE
            }
            SearchState.STATE_PROGRESS -> {
                myErrorSection.visibility = GONE
                myProgressSection.visibility = VISIBLE
                myNoResultsSection.visibility = GONE
                mySuggestionsSection.visibility = GONE
                myHintSection.visibility = GONE
                mySeparator.visibility = VISIBLE
                myButton.visibility = GONE
            }
            SearchState.STATE_ERROR -> {
                myErrorSection.visibility = VISIBLE
                myProgressSection.visibility = GONE
                myNoResultsSection.visibility = GONE
                mySuggestionsSection.visibility = GONE
                myHintSection.visibility = GONE
                mySeparator.visibility = VISIBLE
                myButton.visibility = GONE
            }
            SearchState.STATE_NO_RESULTS -> {
                myErrorSection.visibility = GONE
                myProgressSection.visibility = GONE
                myNoResultsSection.visibility = VISIBLE
                mySuggestionsSection.visibility = GONE
                myHintSection.visibility = GONE
                mySeparator.visibility = VISIBLE
                myButton.visibility = GONE
            }
            // showItems with an empty list needs searchConfig from initialize, and it makes the
            // suggestions section visible, which is where myButton lives.
            SearchState.STATE_HOME_SEARCH -> {
                setEditorHint(Localizer.localize("Home"))
                showItems(mutableListOf())
                myButton.isEnabled = true
                myButton.visibility = VISIBLE
            }
            // Only reveals the button; every other section keeps its current visibility.
            SearchState.STATE_INITIAL_HOME_SEARCH_WITH_GEOLOCATION -> {
                myButton.visibility = VISIBLE
            }
            else -> throw IllegalArgumentException("Unknown state $state")
        }
        currentState = state
    }

    fun setText(text: String) {
        Profiler.checkThread()
        myEditor.setText(text)
        // Moves the caret to the end, so for "Par" the selection becomes 3; the watcher has
        // already fired for the new text.
        if (text.isNotEmpty()) {
            myEditor.setSelection(myEditor.text?.length ?: 0)
        }
    }

    /**
     * Applies the visibility at once without looking at the editor text; updateVoiceButton uses
     * the stored flag later.
     */
    fun setVoiceEnabled(enabled: Boolean) {
        Profiler.checkThread()
        voiceEnabled = enabled
        myVoiceButton.visibility = if (enabled) VISIBLE else GONE
    }

    companion object
}
