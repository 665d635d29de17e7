package screen;

import app.guide.MainController;
import icon.ArrowIcon;
import location.LocationContext;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.ui.LayoutContainer;
import androidgl.AndroidRenderer;
import task.PreloadTask;
import view.MainView;
import yo.host.ui.AppActivity;
import yo.lib.mp.gl.landscape.core.LandscapeHost;
import yo.lib.mp.gl.landscape.core.LandscapeView;

/**
 * A GL screen of the home window: it fills the stage over the landscape host, holds the HUD in
 * content, and is preloaded (onPreload builds the HUD) once the landscape's view is there. The
 * pager (getPagerController) expands and collapses the screen's panel and calls onExpandChanged,
 * onCursorPhase and onPanelUpdate; the landscape interaction turns the stage's pinch and scroll
 * gestures into the landscape's transform. Children are disposed with the screen, after
 * doBeforeChildrenDispose.
 */
public abstract class BaseScreen extends LayoutContainer {
    protected final Point tempPoint = new Point();
    private final AppActivity appWindow;
    private final ScreenContext screenContext;
    private final Container content = new Container();
    private final Container header = new Container();
    private final AppContext appContext;
    private final Environment environment;
    private final LandscapeInteraction gestureHandler;
    private final PagerController pagerController = new PagerController(this);
    private final UiContext uiContext = new UiContext();
    private final PanelState panelState = new PanelState();
    private boolean preloaded;
    private int orientation;
    private boolean promptShown;
    private ArrowIcon arrow;

    public BaseScreen(AppActivity appWindow) {
        super(new ScreenLayout());
        this.appWindow = appWindow;
        screenContext = new ScreenContext(appWindow);
        appContext = new AppContext(appWindow);
        environment = new Environment(appWindow);
        gestureHandler = new LandscapeInteraction(appWindow);
        name = "homeScreen";
        content.name = "content";
    }

    /** Builds the screen (once): runs onPreload through a PreloadTask. */
    public void preload() {
        if (preloaded) {
            return;
        }
        preloaded = true;
        new PreloadTask(this).start();
    }

    public void onPreload(PreloadTask preloadTask) {
    }

    protected void doBeforeChildrenDispose() {
    }

    @Override
    protected void doDispose() {
        doBeforeChildrenDispose();
        super.doDispose();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int value) {
        orientation = value;
    }

    public void onPanelUpdate() {
    }

    public void onCursorPhase(float v) {
    }

    public void onExpandChanged(float value, boolean expanded) {
    }

    public void setArrow(ArrowIcon icon) {
        if (arrow != null) {
            removeChild(arrow);
        }
        arrow = icon;
        addChild(icon);
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    /** The window controller the screen belongs to. */
    public AppActivity getWindow() {
        return appWindow;
    }

    public ScreenContext getScreenContext() {
        return screenContext;
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Container getContent() {
        return content;
    }

    public Container getContentView() {
        return content;
    }

    public Container getHeader() {
        return header;
    }

    public LandscapeInteraction getGestureHandler() {
        return gestureHandler;
    }

    public LandscapeInteraction getLandscapeInteraction() {
        return gestureHandler;
    }

    public LandscapeHost getLandscapeHost() {
        return appWindow.getEngine().getLandscapeHost();
    }

    public LandscapeHost getLandscapeHolder() {
        return getLandscapeHost();
    }

    public LandscapeHost getLandscapeController() {
        return getLandscapeHost();
    }

    /** The view of the landscape on show. */
    public LandscapeView getLandscape() {
        return getLandscapeHost().getLandscapeView();
    }

    public LandscapeView getLandscapeView() {
        return getLandscape();
    }

    public LocationContext getLocationContext() {
        return appWindow.getLocationContext();
    }

    public AndroidRenderer getRenderer() {
        return appWindow.getRenderer();
    }

    public MainView getMainView() {
        return appWindow.getMainView();
    }

    public PagerController getPagerController() {
        return pagerController;
    }

    public PagerController getMainPanel() {
        return pagerController;
    }

    public UiContext getUiContext() {
        return uiContext;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public boolean isPromptShown() {
        return promptShown;
    }

    public void setPromptShown(boolean value) {
        promptShown = value;
    }

    /** While a prompt shows, the HUD below it takes no input. */
    public void setInputLocked(boolean value) {
        content.setInteractive(!value);
    }
}
