package yo.lib.mp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * An editor that tells its listener when Back is pressed while the keyboard is up (before the IME
 * takes it), with the text it holds. The listener's true answer consumes the key.
 */
class EditTextWithBackListener @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    interface OnImeBackListener {
        fun onImeBack(listener: EditTextWithBackListener?, s: String?): Boolean
    }

    private var imeBackListener: OnImeBackListener? = null

    fun setOnEditTextImeBackListener(listener: OnImeBackListener?) {
        imeBackListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            val listener = imeBackListener
            if (listener != null && listener.onImeBack(this, text?.toString())) return true
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
