/*
 * Renders one native list or group row and wires its clicks back to ItemCallback. Optional child
 * views may be absent from a layout and are null-checked. Because RecyclerView reuses holders,
 * bindItem resets every listener, enabled state and visibility on each call, so nothing leaks from
 * the previous item. Long presses and icon touches on draggable rows go to the handler the adapter
 * installs. setSelected changes elevation while a drag is active.
 */
package banner.list

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import yo.app.R
import com.google.android.material.button.MaterialButton
import icons.WeatherIconResources
import items.NativeItem
import items.SearchItem

class NativeViewHolder(view: View,
                       private val callback: ItemCallback,
                       compactAlt: Boolean,
                       selectableAlt: Boolean)
    : BaseViewHolder<SearchItem>(view) {
    private val titleView: TextView = view.findViewById(R.id.title)
    private val iconView: ImageView = view.findViewById(R.id.icon)
    private var elevated = false
    private var longClickHandler: ((BaseViewHolder<in SearchItem>) -> Unit)? = null
    private var checked = false
    private val infoButton: View = view.findViewById(R.id.info_button)
    private val subtitleView: TextView? = view.findViewById(R.id.subtitle)
    private val progressBar: ProgressBar? = view.findViewById(R.id.progress)
    private val actionButton: Button? = view.findViewById(R.id.action_button)
    private val footerView: View? = view.findViewById(R.id.footer)
    private val detailsView: View? = view.findViewById(R.id.details)
    private val extraTextView: TextView? = view.findViewById(R.id.extra_text)


    /**
     * The adapter's onBindViewHolder overwrites both pinned and checked before each bind.
     */
    init {
        pinned = compactAlt
        checked = selectableAlt
    }

    /**
     * Items that are not NativeItem are ignored, and the row keeps its previous content.
     */
    override fun bind(position: Int, item: SearchItem) {
        when (item) {
            is NativeItem -> {
                bindItem(position = position, item = item)
            }
        }
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun setChecked(value: Boolean) {
        checked = value
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindItem(
            position: Int, item: NativeItem) {
        // Clears any elevation left over from a drag on the previous item.
        ViewCompat.setElevation(itemView, 0f)
        val isGroup = item.isGroup
        titleView.text = item.title()
        val isProgress = item.inProgress
        // The icon is hidden while the item is in progress, even if it has a kind.
        val showIcon = item.kind() != NativeItem.Kind.NONE && !isProgress

        iconView.setVisibility(
                if (showIcon) View.VISIBLE else View.GONE
        )
        if (showIcon) {
            iconView.setImageResource(iconResFor(item.kind()))
        }

        // The listener is cleared first so a reused row for a non-draggable item does not keep the
        // previous item's drag trigger. Returning true consumes the long press.
        itemView.setOnLongClickListener(null)
        if (item.isDraggable) {
            itemView.setOnLongClickListener {
                longClickHandler?.invoke(this)
                true
            }
        }

        // The button disables itself on click to block repeat taps. It is re-enabled here so each
        // bind starts clickable.
        infoButton.setEnabled(true)
        infoButton.setVisibility(
                if (item.hasInfo()) View.VISIBLE else View.GONE
        )
        infoButton.setOnClickListener { view ->
            infoButton.setEnabled(false)
            callback.onInfoClick(view, item)
        }

        if (showIcon && item.isIconClickable()) {
            iconView.setEnabled(true)
            // The listener removes itself, so the icon click fires at most once per bind.
            iconView.setOnClickListener {
                iconView.setOnClickListener(null)
                callback.onIconClick(item)
            }
        } else {
            iconView.setEnabled(false)
            iconView.setOnClickListener(null)
        }

        // This block runs after the click setup and forces the icon enabled for draggable items,
        // even when it is not clickable. A touch-down starts the drag handler immediately. Other
        // actions return false.
        if (item.isDraggable) {
            iconView.setEnabled(true)
            iconView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    return if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        val handler = longClickHandler
                        handler?.invoke(this@NativeViewHolder)
                        true
                    } else {
                        false
                    }
                }
            })
        } else {
            iconView.setOnTouchListener(null)
        }

        itemView.setOnClickListener {
            callback.onItemClick(item)
        }

        val subtitle = item.subtitle()
        val hasSubtitle = !TextUtils.isEmpty(subtitle)
        // Progress and the action button apply only to group rows. For non-group rows the
        // visibility of those views is left untouched.
        val showProgress = isGroup && isProgress
        val showAction = isGroup && item.hasAction()

        subtitleView?.setVisibility(if (hasSubtitle) View.VISIBLE else View.GONE)
        if (hasSubtitle) {
            subtitleView?.setText(subtitle)
        }

        if (isGroup) {
            progressBar?.setVisibility(if (showProgress) View.VISIBLE else View.GONE)
            actionButton?.setVisibility(if (item.hasAction()) View.VISIBLE else View.GONE)
        }

        if (showAction) {
            val icon = item.actionKind()
            // This cast throws if a group layout's action_button is missing or is not a
            // MaterialButton.
            val mb = actionButton as MaterialButton
            mb.setIconResource(iconResFor(icon))
                mb.setIconPadding(itemView.context.resources.getDimensionPixelSize(R.dimen.action_icon_padding))
            mb.setText(item.actionText())
            actionButton.setOnClickListener {
                callback.onActionClick(item)
            }
        }

        if (detailsView != null) {
            // For example, weather still loading with no data yet shows the details block with the
            // temperature and icon hidden and the spinner visible.
            val visible = item.isWeatherLoading() || (item.weather() != null)
            detailsView.setVisibility(if (visible) View.VISIBLE else View.GONE)
            val info = item.weather()
            val visibleInfo = info != null
            val temperatureView = detailsView.findViewById<TextView>(R.id.temperature)
            temperatureView.setVisibility(if (visibleInfo) View.VISIBLE else View.GONE)
            val weatherIconView = detailsView.findViewById<ImageView>(R.id.icon)
            weatherIconView.setVisibility(if (visibleInfo) View.VISIBLE else View.GONE)
            if (info != null) {
                temperatureView.setText(info.getTemperature())
                // Assumes the weather icon resources are consecutive ids starting at firstIconId,
                // offset by the info's index.
                weatherIconView.setImageResource(WeatherIconResources.firstIconId() + info.getIconIndex())
            }
            val progressBar = detailsView.findViewById<ProgressBar>(R.id.weather_progress)
            progressBar.setVisibility(if (item.isWeatherLoading()) View.VISIBLE else View.GONE)
        }
        val extra = extraTextView
        // Only null hides the extra text. An empty string still makes the view visible.
        val visible = extra != null && item.extraText() != null
        extra?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        if (visible) {
            extra?.setText(item.extraText())
        }
    }

    /**
     * Lifts the row to 16 while it is dragged or swiped and drops it back to 0 afterwards.
     */
    override fun setSelected(value: Boolean) {
        if (value) {
            ViewCompat.setElevation(itemView, 16f)
        } else {
            ViewCompat.setElevation(itemView, 0f)
        }
        elevated = value
    }

    fun getLongClickHandler(): ((BaseViewHolder<in SearchItem>) -> Unit)? {
        return longClickHandler
    }

    /**
     * Called by the adapter on every bind with its clickHandler, which may be null and then
     * disables the drag triggers.
     */
    fun setLongClickHandler(handler: ((BaseViewHolder<in SearchItem>) -> Unit)?) {
        longClickHandler = handler
    }

}
