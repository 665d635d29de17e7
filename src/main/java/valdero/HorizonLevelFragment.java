/*
 * Preview fragment that sets horizon-level mode right after construction.
 */
package valdero;

public class HorizonLevelFragment extends ValdeRoPreviewFragment {
	public HorizonLevelFragment() {
		 super("HorizonLevelFragment");
		 this.setMode(Mode.MODE_HORIZON_LEVEL);
	  }
}
