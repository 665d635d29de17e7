package rs.lib.mp.gl.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import font.FontStyle;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.RsKeyEvent;
import rs.lib.mp.pixi.RsMotionEvent;
import rs.lib.mp.pixi.Sprite;
import rs.lib.mp.pixi.SubTexture;
import rs.lib.mp.pixi.TouchEvent;
import text.TextLabel;

/**
 * Stand-in for the GL button (see rs.lib.mp.pixi.DisplayObject): a skin behind an icon and a text
 * label, laid out in one row (icon first, then label, gap between), or behind a content control,
 * inside the paddings, at least minWidth by minHeight. init() makes the label and runs doInit once. A touch the stage gets that
 * goes down on the button presses it (state 2, else 1) and one going up on it taps it: a tap runs
 * onButtonClick and then dispatches onAction and onClick, unless the button is disabled. Center or
 * Enter on the focused button (see yo.lib.mp.gl.core.GlStage) taps it too.
 */
public class Button extends UiControl {
    public static final int STATE_NORMAL = 1;
    public static final int STATE_PRESSED = 2;

    public boolean primary;
    public FontStyle fontStyle;
    public final Signal<Event> onAction = new Signal<>();
    public final Signal<Event> onClick = new Signal<>();
    public final Signal<Event> onStateChange = new Signal<>();
    public final Signal<RsMotionEvent> onMotion = new Signal<>();
    private final ButtonSkin skin;
    private final UiControl content;
    private final Cell iconContainer = new Cell();
    private final Cell labelContainer = new Cell();
    private TextLabel label;
    private DisplayObject icon;
    private boolean initialized;
    private boolean tracking;
    private boolean hit;
    private boolean enabled = true;
    private boolean iconButton;
    private boolean flat;
    private boolean sizeToContent;
    private int state = STATE_NORMAL;
    private int iconAlign;
    private int iconPosition;
    private float gap;
    private float paddingTop;
    private float paddingBottom;
    private float paddingLeft;
    private float paddingRight;
    private float minWidth;
    private float minHeight;
    private float minTouchWidth;
    private float minTouchHeight;
    private String pressedEffect;
    private String hoverEffect;
    private String focusEffect;
    private SelectionState hudReadConflict;
    private String backgroundSkinName;
    private String foregroundSkinName;
    /**
     * A touch going down on the button presses it and is followed (onMotion) until it goes up;
     * going up on it while pressed taps it.
     */
    private final EventListener<TouchEvent> touchListener = touch -> {
        hit = hitTest(touch.x, touch.y);
        if (touch.action == MotionEvent.ACTION_DOWN) {
            tracking = isInteractive() && hit;
            if (tracking) {
                setPressed(true);
            }
        }
        if (!tracking) {
            return;
        }
        onMotion.dispatch(new RsMotionEvent(touch));
        if (touch.action == MotionEvent.ACTION_UP || touch.action == MotionEvent.ACTION_CANCEL) {
            tracking = false;
            boolean tapped = isPressed() && touch.action == MotionEvent.ACTION_UP && hit;
            setPressed(false);
            if (tapped) {
                tap();
            }
        }
    };

    /**
     * A padded box holding the icon or the label.
     */
    public static class Cell extends Container {
        private int padding;

        public void setPadding(int padding) {
            this.padding = padding;
        }
    }

    public Button() {
        this(null);
    }

    /**
     * A button showing the content control in place of an icon and label, shaded by an alpha skin.
     */
    public Button(UiControl content) {
        this.content = content;
        skin = content == null ? new ButtonSkin() : new AlphaSkin();
        setInteractive(true);
        addChild(skin);
        addChild(iconContainer);
        addChild(labelContainer);
        if (content != null) {
            addChild(content);
        }
    }

    public UiControl getContent() {
        return content;
    }

    /**
     * Marks this button and every control under it for a new layout.
     */
    public void invalidateAll() {
        invalidateDeep(this);
    }

    private static void invalidateDeep(DisplayObject dob) {
        if (dob instanceof Control) {
            ((Control) dob).invalidate();
        }
        if (dob instanceof Container) {
            for (DisplayObject child : ((Container) dob).getChildren()) {
                invalidateDeep(child);
            }
        }
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        requireLabel();
        doInit();
    }

    protected void doInit() {
    }

    /**
     * Sets what the fields ask for and lays the button out now.
     */
    public void apply() {
        if (label != null && fontStyle != null) {
            label.setFontStyle(fontStyle);
        }
        invalidate();
        validate();
    }

    public TextLabel getLabel() {
        return requireLabel();
    }

    public TextLabel requireLabel() {
        if (label == null) {
            label = new TextLabel(fontStyle);
            labelContainer.addChild(label);
        }
        return label;
    }

    public TextLabel getTextSettings() {
        return requireLabel();
    }

    public TextLabel getTextField() {
        return requireLabel();
    }

    public void setText(String text) {
        requireLabel().setText(text);
        invalidate();
    }

    public void setMessage(String message) {
        setText(message);
    }

    public void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
        requireLabel().setFontStyle(fontStyle);
        invalidate();
    }

    public void setIcon(DisplayObject icon) {
        if (this.icon != null) {
            iconContainer.removeChild(this.icon);
        }
        this.icon = icon;
        if (icon != null) {
            iconContainer.addChild(icon);
        }
        invalidate();
    }

    public void setIcon(SubTexture texture) {
        setIcon(new Sprite(texture));
    }

    public DisplayObject getPicture() {
        return icon;
    }

    public void setPicture(DisplayObject picture) {
        setIcon(picture);
    }

    public Cell getIconContainer() {
        return iconContainer;
    }

    public Cell getLabelContainer() {
        return labelContainer;
    }

    /**
     * The theme skin the button's background is drawn with (kept only; no skin is drawn here).
     */
    public void setBackgroundSkinName(String name) {
        backgroundSkinName = name;
    }

    /**
     * The theme skin the button's text and icon are drawn with (kept only).
     */
    public void setForegroundSkinName(String name) {
        foregroundSkinName = name;
    }

    public DisplayObject getDefaultSkin() {
        return skin;
    }

    @Override
    protected void doStageAdded() {
        super.doStageAdded();
        getStage().onTouchEvent.add(touchListener);
    }

    @Override
    protected void doStageRemoved() {
        super.doStageRemoved();
        getStage().onTouchEvent.remove(touchListener);
        setPressed(false);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isIconButton() {
        return iconButton;
    }

    public void setIconButton(boolean iconButton) {
        this.iconButton = iconButton;
    }

    public boolean getFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public boolean getSizeToContent() {
        return sizeToContent;
    }

    public void setSizeToContent(boolean sizeToContent) {
        this.sizeToContent = sizeToContent;
    }

    public void setIconAlign(int iconAlign) {
        this.iconAlign = iconAlign;
    }

    public void setIconPosition(int iconPosition) {
        this.iconPosition = iconPosition;
    }

    public void setGap(float gap) {
        this.gap = gap;
        invalidate();
    }

    public void setPaddingTop(float padding) {
        paddingTop = padding;
        invalidate();
    }

    public void setPaddingBottom(float padding) {
        paddingBottom = padding;
        invalidate();
    }

    public void setPaddingLeft(float padding) {
        paddingLeft = padding;
        invalidate();
    }

    public void setPaddingRight(float padding) {
        paddingRight = padding;
        invalidate();
    }

    public float getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
        invalidate();
    }

    public float getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
        invalidate();
    }

    public float getMinTouchWidth() {
        return minTouchWidth;
    }

    public void setMinTouchWidth(float minTouchWidth) {
        this.minTouchWidth = minTouchWidth;
    }

    public float getMinTouchHeight() {
        return minTouchHeight;
    }

    public void setMinTouchHeight(float minTouchHeight) {
        this.minTouchHeight = minTouchHeight;
    }

    public void setPressEffect(String effect) {
        pressedEffect = effect;
    }

    public void setPressedEffect(String effect) {
        pressedEffect = effect;
    }

    public void setHoverEffect(String effect) {
        hoverEffect = effect;
    }

    public void setFocusEffect(String effect) {
        focusEffect = effect;
    }

    public void setHudReadConflict(SelectionState hudReadConflict) {
        this.hudReadConflict = hudReadConflict;
    }

    /**
     * Whether the last touch the button followed was on it.
     */
    public boolean isHit() {
        return hit;
    }

    @Override
    public void setInteractive(boolean interactive) {
        super.setInteractive(interactive);
        doSetInteractive(interactive);
    }

    protected void doSetInteractive(boolean interactive) {
    }

    /**
     * A key the stage gives the focused button: doKeyEvent sees it first; Center or Enter going
     * down that it leaves runs doKeyAction.
     */
    public void handleKeyEvent(RsKeyEvent event) {
        doKeyEvent(event);
        int code = event.getKeyCode();
        if (!event.consumed && event.getAction() == KeyEvent.ACTION_DOWN && (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER)) {
            doKeyAction(event);
        }
    }

    /**
     * The focused button's key action: a tap, and the key is taken.
     */
    protected void doKeyAction(RsKeyEvent event) {
        tap();
        event.consumed = true;
    }

    protected void doKeyEvent(RsKeyEvent event) {
    }

    public int getState() {
        return state;
    }

    public boolean isPressed() {
        return state == STATE_PRESSED;
    }

    public void setPressed(boolean pressed) {
        int newState = pressed ? STATE_PRESSED : STATE_NORMAL;
        if (state == newState) {
            return;
        }
        state = newState;
        onStateChange.dispatch(new Event("stateChange"));
    }

    /**
     * A tap on the button: runs onButtonClick, then onAction and onClick, when it is enabled and
     * interactive.
     */
    private void tap() {
        if (!enabled || !isInteractive() || isDisposed()) {
            return;
        }
        onButtonClick();
        onAction.dispatch(new Event("action"));
        onClick.dispatch(new Event("click"));
    }

    protected void onButtonClick() {
    }

    @Override
    protected void doLayout() {
        if (content != null) {
            content.validate();
            float width = Math.max(minWidth, paddingLeft + content.getWidth() + paddingRight);
            float height = Math.max(minHeight, paddingTop + content.getHeight() + paddingBottom);
            content.setX(paddingLeft);
            content.setY(paddingTop);
            skin.setSize(width, height);
            setSizeInternal(width, height, false);
            return;
        }
        float iconWidth = icon == null || !icon.isVisible() ? 0.0f : icon.getWidth();
        float iconHeight = icon == null || !icon.isVisible() ? 0.0f : icon.getHeight();
        float labelWidth = label == null ? 0.0f : label.getWidth();
        float labelHeight = label == null ? 0.0f : label.getHeight();
        float contentGap = iconWidth > 0.0f && labelWidth > 0.0f ? gap : 0.0f;
        float width = Math.max(minWidth, paddingLeft + iconWidth + contentGap + labelWidth + paddingRight);
        float height = Math.max(minHeight, paddingTop + Math.max(iconHeight, labelHeight) + paddingBottom);
        iconContainer.setX(paddingLeft);
        iconContainer.setY(paddingTop + (height - paddingTop - paddingBottom - iconHeight) / 2.0f);
        labelContainer.setX(paddingLeft + iconWidth + contentGap);
        labelContainer.setY(paddingTop + (height - paddingTop - paddingBottom - labelHeight) / 2.0f);
        skin.setSize(width, height);
        setSizeInternal(width, height, false);
    }
}
