package app.forecast;

import geometry.Layout;
import i18n.Localizer;
import rs.lib.mp.gl.ui.TextBox;
import rs.lib.mp.ui.LayoutContainer;

/**
 * The base of the home screen's forecast view: a panel named by its style that holds a loading
 * indicator ("Loading..."), hidden until the view shows it. The panel takes the size of what it
 * shows, so it has none while the indicator is hidden.
 */
public class ForecastViewBase extends LayoutContainer {
    protected final TextBox loadingController = new TextBox();

    public ForecastViewBase(String style) {
        super(new Layout());
        name = style;
        loadingController.name = "loading";
        loadingController.setInteractive(false);
        loadingController.init();
        loadingController.setText(Localizer.get("Loading..."));
        loadingController.setVisible(false);
        loadingController.onVisibleChange.add(event -> invalidate());
        addChild(loadingController);
    }
}
