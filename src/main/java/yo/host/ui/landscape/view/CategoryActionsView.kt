/*
 * Shows the add, restore and edit buttons for one category item and forwards their clicks to a
 * CategoryActionsCallback. The layout is inflated once at construction, and bind must run before
 * any click or updateButtons call, because those read the lateinit item. Button views are looked
 * up on every access rather than cached, so rebuild can replace the inflated layout without
 * leaving stale references. Callback references are dropped when the view is detached from its
 * window.
 */
package yo.host.ui.landscape.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import categories.CategoryActionsCallback
import com.google.android.material.button.MaterialButton
import i18n.Localizer
import organizer.CategoryItem
import yo.app.R
import views.ViewUtils.setVisible

class CategoryActionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Holds -1 until bind stores the caller's position.
     */
    private var position = 0

    private lateinit var item: CategoryItem

    /**
     * Run just before callback.onEdit when the edit button enters edit mode; releaseCallbacks
     * clears it.
     */
    var callbackListener: (()->Unit)? = null

    private var callback: CategoryActionsCallback? = null

    private val add: MaterialButton
        get() = findViewById<MaterialButton>(R.id.add_button)!!

    private val find: MaterialButton
        get() = findViewById<MaterialButton>(R.id.find_button)!!

    private val categoryButtonsDivider: View?
        get() = findViewById(R.id.category_buttons_divider)

    val edit: MaterialButton
        get() = findViewById<MaterialButton>(R.id.edit_button)!!

    init {
        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.category_actions_view, this, true)
        position = -1
    }

    /**
     * Example: canAdd true and canRestore false leave find INVISIBLE and add shown; both false
     * make find GONE and hide add.
     */
    private fun updateButtons() {
        // A hidden find button keeps its place while the add button is shown
        val defaultPosition = if (this.item.canAdd) INVISIBLE else GONE
        find.visibility = if (this.item.canRestore) VISIBLE else defaultPosition
        setVisible(add, this.item.canAdd)
    }

    fun bind(position: Int, categoryItem: CategoryItem, callback: CategoryActionsCallback) {
        this.position = position
        this.item = categoryItem
        this.callback = callback
        // Reset first, because a reused view may still show the divider from an earlier bind; it
        // is shown again below only when both actions are available.
        categoryButtonsDivider?.visibility = GONE
        updateButtons()
        val b = find
        b.setOnClickListener { v: View ->
            notifyRestore(callback, v)
        }
        b.text = Localizer.translate("Restore") + "..."
        b.icon = ContextCompat.getDrawable(context, R.drawable.ic_restore)
        add.setOnClickListener { v ->
            notifyAdd(callback, v)
        }
        add.text = Localizer.translate("Add") + "..."
        add.icon = ContextCompat.getDrawable(context, R.drawable.ic_add)

        // The edit button turns the category's edit mode on and, as "Done", off again.
        edit.text = Localizer.translate(if (categoryItem.editing) "Done" else "Edit")
        // The listener reads the item field at click time, so it follows whatever item the latest
        // bind stored.
        edit.setOnClickListener { if (item.editing) callback.onDone() else { callbackListener?.invoke(); callback.onEdit() } }

        if (categoryItem.canAdd && categoryItem.canRestore) {
            categoryButtonsDivider?.visibility = VISIBLE
        }
    }

    private fun inflateLayout() {
        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.category_actions_view, this, true)
    }

    /**
     * Labels, icons and listeners on the new buttons are empty until bind runs again.
     */
    fun rebuild() {
        this.removeAllViews()
        inflateLayout()
    }

    fun releaseCallbacks() {
        callbackListener = null
        this.callback = null
    }

    /**
     * After this, an edit click skips callbackListener until a caller sets it again.
     */
    override fun onDetachedFromWindow() {
        releaseCallbacks()
        super.onDetachedFromWindow()
    }

    companion object {

        private fun notifyRestore(callback: CategoryActionsCallback, v: View) {
            callback.onRestoreClick()
        }

        private fun notifyAdd(callback: CategoryActionsCallback, v: View) {
            callback.onAddClick()
        }
    }
}
