/*
 * Base for each row of the phone inspector: attach binds a part to its inspector and adds its view
 * to a parent, detach removes that view, and subclasses supply the view, the refresh logic and the
 * attach and detach hooks.
 */
package yo.lib.gl.ui.inspector.phone

import app.model2.ErrorReporter
import rs.lib.mp.pixi.Container
import rs.lib.mp.pixi.DisplayObject

abstract class PhoneInspectorPart {
	var isAttached = false
	protected lateinit var inspector: PhoneInspector

	fun attach(inspector: PhoneInspector, parent: Container) {
		isAttached = true
		// The inspector must be stored before doAttach and update, because subclass views are
		// built lazily from it; update runs before the view is added.
		this.inspector = inspector
		doAttach()
		update()
		parent.addChild(getView())
	}

	fun detach() {
		// doDetach runs even for a part that is not attached; a view without a parent is reported
		// rather than thrown.
		doDetach()
		if (!isAttached) return
		isAttached = false
		val view = getView()
		val parent = view.parent
		if (parent != null) {
			parent.removeChild(view)
		} else {
			val err = NullPointerException("parent is null")
			ErrorReporter.setExtra("this", "" + this);
			ErrorReporter.report(err)
		}
	}

	abstract fun update()

	open fun onSchemeChange() {
	}

	abstract fun getView(): DisplayObject
	abstract fun doAttach();
	abstract fun doDetach();
}
