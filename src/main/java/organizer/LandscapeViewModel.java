package organizer;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model3.RequestState;
import app.model3.Resource;
import currentlandscape.LandscapeOrganizerArgs;
import editor.EditorOption;
import extras.ExtraBundle;
import i18n.Localizer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import permissionui.PermissionDialogRequest;
import permissions.PermissionType;
import rs.lib.mp.event.ObservableValue;
import rs.lib.mp.event.Signal;
import rs.lib.mp.task.Task;
import uistate.ActivityAction;
import uistate.ActivityResult;
import uistate.ListItem;
import uistate.PermissionRequest;
import uistate.ProgressState;
import uistate.ToastMessage;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;
import yo.lib.mp.model.landscape.showcase.GroupModel;
import yo.lib.mp.model.landscape.showcase.LandscapeShowcaseRepository;

/**
 * The landscape organizer's state and rules. load() builds the rows from the landscape model:
 * "current" (the landscape the caller shows, when it gave one), "create_landscape", "author" (the
 * landscapes the user made, editable: edit, tap a card, confirm, and it is removed), "native" (the
 * landscapes shipped with the app, two-row grid), one row per showcase group, and an ad banner for
 * the free edition. The showcase load runs each time; an empty or failed load leaves the built
 * rows and shows the retry row (retry loads again).
 * A tap on an enabled card picks it: onResult tells the host the picked id (extra
 * selectedLandscapeId); leaving without a pick tells null. Creating a landscape asks for a photo
 * (camera rc 2, picker rc 4, gallery rc 11); the photo goes to the editor (rc 7, the picker's by
 * the editor's intent action rc 9), and a landscape the editor saved is added and picked.
 * Info (rc 6, the card's info button) and the card screen (rc 16, a long tap) show a landscape's
 * card, whose Select answers a pick too. The current landscape's section offers its surprises: a chosen one is answered with
 * the current landscape (extra surpriseActionId).
 */
public class LandscapeViewModel extends ViewModel {
    public static final String AUTHOR = "author";
    public static final String NATIVE = "native";

    public final ObservableValue<Boolean> showCurrentLandscape = new ObservableValue<>(false);
    public final ObservableValue<CurrentLandscape> currentLandscape = new ObservableValue<>(null);
    public final Signal<String> onTitleChange = new Signal<>();
    public final Signal<RequestState> onShowSelectionDialog = new Signal<>();
    public final Signal<Object> onAdEvent = new Signal<>();
    public final Signal<CreateLandscapeRequest> onCreateLandscapeRequest = new Signal<>();
    public final Signal<ToastMessage> onMessage = new Signal<>();
    /** The organizer's answer: the pick's extras, or null for none. */
    public final Signal<ExtraBundle> onResult = new Signal<>();

    public Function1<ActivityAction, Unit> onAction;
    public Function1<CategoryState, Unit> onCategoryStateChange;
    public Function1<ToastMessage, Unit> onToast;
    public Function1<ProgressState, Unit> onProgress;
    public Function1<PermissionRequest, Unit> onPermissionRequest;

    private Function1<ScrollState, Unit> onScrollStateChange;
    private Function1<RequestState, Unit> onConfirmDialog;
    private Function1<RequestState, Unit> onDialogStateChange;
    private Function1<PermissionDialogRequest, Unit> onPermissionDialog;
    private Function1<Integer, Unit> onScrollToCategory;
    private Function0<Unit> onCategoriesChange;
    private Function1<Resource<?>, Unit> onLoadingStateChange;

    private final ObservableValue<List<CategoryItem>> categories = new ObservableValue<>(Collections.emptyList());
    private final ObservableValue<SelectionInfo> selection = new ObservableValue<>(null);
    private final Signal<ItemStateChange> itemStateChange = new Signal<>();
    private LandscapeOrganizerArgs args = new LandscapeOrganizerArgs(null);
    private final LandscapeShowcaseRepository repo = YoModel.INSTANCE.getShowcaseRepo();
    private Runnable pendingConfirm;
    private boolean started;
    private boolean disposed;

    private final rs.lib.mp.event.EventListener<Task> showcaseListener = task -> onShowcaseLoaded(task);

    public void start(LandscapeOrganizerArgs args, ExtraBundle savedState) {
        this.args = args;
        started = true;
        selection.setValue(new SelectionInfo(args.selectionMode, args.openEnabled, args.cameraEnabled));
        String id = args.getLandscapeId();
        if (id != null) {
            currentLandscape.setValue(new CurrentLandscape(new LandscapeCard("current", id)));
            showCurrentLandscape.setValue(LandscapeInfoCollection.get(id) != null);
        }
        onTitleChange.dispatch(Localizer.get(args.selectionMode ? "Select a landscape" : "Landscapes"));
    }

    public LandscapeOrganizerArgs getArgs() {
        return args;
    }

    public ObservableValue<List<CategoryItem>> getCategories() {
        return categories;
    }

    public ObservableValue<SelectionInfo> getSelection() {
        return selection;
    }

    public Signal<ItemStateChange> getItemStateChange() {
        return itemStateChange;
    }

    /** Builds the rows from the model now and starts the showcase load, whose end decides the loading row. */
    public void load() {
        setCategories(buildCategories());
        if (onCategoriesChange != null) onCategoriesChange.invoke();
        scrollToSelected();
        setLoadingState(Resource.loading());
        repo.onShowcaseLoadFinished.remove(showcaseListener);
        repo.onShowcaseLoadFinished.add(showcaseListener);
        repo.requestLoadShowcaseTask(true);
    }

    private void onShowcaseLoaded(Task task) {
        repo.onShowcaseLoadFinished.remove(showcaseListener);
        if (disposed) return;
        List<GroupModel> groups = repo.getShowcaseModel().getGroups();
        if (task.getError() != null || groups.isEmpty()) {
            setLoadingState(Resource.error(Localizer.get("Error")));
            return;
        }
        setCategories(buildCategories());
        if (onCategoriesChange != null) onCategoriesChange.invoke();
        setLoadingState(Resource.success(null));
    }

    private void setLoadingState(Resource<?> state) {
        if (onLoadingStateChange != null) onLoadingStateChange.invoke(state);
    }

    private void setCategories(List<CategoryItem> list) {
        categories.setValue(Collections.unmodifiableList(list));
    }

    List<CategoryItem> buildCategories() {
        List<CategoryItem> list = new ArrayList<>();
        String current = args.getLandscapeId();
        if (current != null) {
            list.add(new CategoryItem("current", "Current"));
        }
        list.add(new CategoryItem("create_landscape", "Create landscape"));
        CategoryItem author = new CategoryItem(AUTHOR, "My landscapes");
        CategoryItem natives = new CategoryItem(NATIVE, "Landscapes");
        natives.layoutType = 0;
        CategoryItem old = find(AUTHOR);
        author.editing = old != null && old.editing;
        for (String id : LandscapeInfoCollection.getIds()) {
            if (LandscapeInfo.isLocal(id) || LandscapeInfo.isContentUrl(id)) {
                author.items.add(card(AUTHOR, id));
            } else if (LandscapeInfo.isNative(id)) {
                natives.items.add(card(NATIVE, id));
            }
        }
        author.editable = !author.items.isEmpty();
        author.showLink = author.items.isEmpty();
        list.add(author);
        if (!natives.items.isEmpty()) list.add(natives);
        List<GroupModel> groups = repo.getShowcaseModel().getGroups();
        for (int i = 0; i < groups.size(); i++) {
            CategoryItem group = new CategoryItem("showcase_" + i, "Showcase");
            group.isNew = groups.get(i).getLocalModel().isNew;
            for (GroupModel.Landscape l : groups.get(i).serverModel.landscapes) {
                group.items.add(card(group.id, String.valueOf(l.id)));
            }
            list.add(group);
        }
        if (YoModel.INSTANCE.isFree() && !args.selectionMode) {
            list.add(new CategoryItem("banner", ""));
        }
        return list;
    }

    private LandscapeCard card(String categoryId, String id) {
        LandscapeCard card = new LandscapeCard(categoryId, id);
        card.setTitle(nameOf(id));
        card.setThumbnailUrl(LandscapeInfo.isNative(id) ? thumbnail.NativeLandscapeThumbnails.resolveUrl(id) : id);
        card.selected = id.equals(args.getLandscapeId());
        return card;
    }

    /** The landscape's manifest name, else its title made from its id (titleOf). */
    public static String nameOf(String id) {
        LandscapeInfo info = LandscapeInfoCollection.get(id);
        String name = info != null && info.hasManifest ? info.getManifest().getName() : null;
        return name != null ? name : titleOf(id);
    }

    /** "com.yowindow.town" gives "Town"; "file:///photos/lake.jpg" gives "Lake". */
    public static String titleOf(String id) {
        String s = id;
        if (s.indexOf('/') >= 0) {
            s = s.substring(s.lastIndexOf('/') + 1);
            if (s.lastIndexOf('.') > 0) s = s.substring(0, s.lastIndexOf('.'));
        } else {
            s = s.substring(s.lastIndexOf('.') + 1);
        }
        if (s.isEmpty()) s = id;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private CategoryItem find(String id) {
        for (CategoryItem c : categories.getValue()) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    private void scrollToSelected() {
        if (onScrollStateChange == null) return;
        for (CategoryItem c : categories.getValue()) {
            for (int i = 0; i < c.items.size(); i++) {
                if (c.items.get(i).selected) {
                    ScrollState state = new ScrollState(c.id, i);
                    state.scrollToCategory = true;
                    onScrollStateChange.invoke(state);
                    return;
                }
            }
        }
    }

    private void action(ActivityAction action) {
        if (onAction != null) onAction.invoke(action);
    }

    private void pick(String landscapeId, String surpriseActionId) {
        ExtraBundle result = new ExtraBundle();
        result.putString("selectedLandscapeId", landscapeId);
        if (surpriseActionId != null) result.putString("surpriseActionId", surpriseActionId);
        onResult.dispatch(result);
    }

    // Clicks

    public void onItemClick(int itemIndex, LandscapeCard card) {
        CategoryItem category = find(card.categoryId);
        if (category != null && category.editing) {
            RequestState confirm = new RequestState(true);
            confirm.message = Localizer.get("Remove landscape?");
            pendingConfirm = () -> removeCard(category, card);
            if (onConfirmDialog != null) onConfirmDialog.invoke(confirm);
            return;
        }
        if (!card.isEnabled()) {
            onMessage.dispatch(new ToastMessage(Localizer.get("Landscape is locked"), false));
            return;
        }
        pick(card.landscapeId, null);
    }

    private void removeCard(CategoryItem category, LandscapeCard card) {
        int position = category.items.indexOf(card);
        if (position < 0) return;
        category.items.remove(position);
        LandscapeInfoCollection.remove(card.landscapeId);
        ItemStateChange change = new ItemStateChange(card, position);
        change.removed = true;
        itemStateChange.dispatch(change);
    }

    /** A long tap opens the card screen (rc 16), whose Select answers a pick. */
    public boolean onItemLongClick(int itemIndex, LandscapeCard card) {
        ActivityAction action = new ActivityAction(16);
        action.extras = new ExtraBundle();
        action.extras.putString("landscapeId", card.landscapeId);
        action(action);
        return true;
    }

    public void onItemInfoClick(LandscapeCard card) {
        ActivityAction action = new ActivityAction(6);
        action.extras = new ExtraBundle();
        action.extras.putString("landscapeId", card.landscapeId);
        action(action);
    }

    public void onCategoryHeaderClick(CategoryItem category) {
        // No row is expandable here, so the header leads nowhere.
    }

    public void onCategoryEditClick() {
        setEditing(true);
    }

    public void onCategoryDoneClick() {
        setEditing(false);
    }

    private void setEditing(boolean editing) {
        CategoryItem author = find(AUTHOR);
        if (author == null || author.editing == editing) return;
        List<CategoryItem> list = new ArrayList<>(categories.getValue());
        CategoryItem copy = author.copy();
        copy.editing = editing;
        list.set(list.indexOf(author), copy);
        setCategories(list);
        CategoryState state = new CategoryState(AUTHOR);
        state.updated = true;
        if (onCategoryStateChange != null) onCategoryStateChange.invoke(state);
    }

    public void onCreateLinkClick() {
        onCreateLandscapeRequest.dispatch(new CreateLandscapeRequest(new RequestState(true)));
    }

    /** The create-landscape choices, each a request code: camera (only when enabled), picker, gallery. */
    private int[] createChoices() {
        return args.cameraEnabled ? new int[]{2, 4, 11} : new int[]{4, 11};
    }

    public void onCreateLandscapeClick() {
        int[] codes = createChoices();
        ListItem[] items = new ListItem[codes.length];
        for (int i = 0; i < codes.length; i++) {
            items[i] = new ListItem(Localizer.get(codes[i] == 2 ? "Camera" : codes[i] == 4 ? "Photo" : "Gallery"));
        }
        RequestState request = new RequestState(true);
        request.entries = items;
        onShowSelectionDialog.dispatch(request);
    }

    public void onSelectionItemClick(int index) {
        action(new ActivityAction(createChoices()[index]));
    }

    public void onOpenLandscapeClick() {
        action(new ActivityAction(3));
    }

    public void onCancelSelectionClick() {
        onResult.dispatch(null);
    }

    public void onConfirmYes() {
        Runnable r = pendingConfirm;
        pendingConfirm = null;
        if (r != null) r.run();
    }

    // Results

    /** A photo or landscape file came back: rc 4 and 3 go to the editor by its intent action (9), the gallery's by its intent (7). */
    public void onActivityResultReceived(ActivityResult result) {
        int rc = result.requestCode;
        // The info screen is the card screen too: its Select answers a pick.
        if (rc == 6 && result.ok) onCardResult(result);
        if (!result.ok || result.dataUrl == null) return;
        if (rc == 3 || rc == 4) {
            openEditor(9, result.dataUrl, false);
        } else if (rc >= 11 && rc <= 13) {
            openEditor(7, result.dataUrl, false);
        }
    }

    /** A camera photo tells the editor so ("extra_is_camera_photo"): it starts on the rotate step. */
    private void openEditor(int requestCode, String uri, boolean cameraPhoto) {
        ActivityAction action = new ActivityAction(requestCode);
        action.url = uri;
        action.extras = new ExtraBundle();
        action.extras.putBoolean("newLandscape", true);
        if (cameraPhoto) action.extras.putBoolean("extra_is_camera_photo", true);
        action(action);
    }

    public void onPhotoCaptured(String uri) {
        openEditor(7, uri, true);
    }

    /** A landscape the editor saved (option.title is its id) joins the model and is picked. */
    public void onEditorResult(int requestCode, EditorOption option) {
        if (option == null || !option.enabled) return;
        if (LandscapeInfoCollection.get(option.title) == null) {
            new LandscapeInfo(option.title).apply();
        }
        setCategories(buildCategories());
        if (onCategoriesChange != null) onCategoriesChange.invoke();
        pick(option.title, null);
    }

    public void onCardResult(ActivityResult result) {
        String id = result.getExtras().getString("selectedLandscapeId");
        if (id != null) pick(id, null);
    }

    public void onActionHandled(ActivityAction action) {
    }

    public void onPermissionDialogResult(boolean granted) {
        if (granted) load();
    }

    public PermissionRequest getStoragePermissionRequest() {
        return new PermissionRequest(123, new PermissionType[]{PermissionType.STORAGE}, "Storage access is needed to restore the landscapes.", grants -> load());
    }

    public PermissionRequest getMovePermissionRequest() {
        return new PermissionRequest(124, new PermissionType[]{PermissionType.STORAGE}, "Storage access is needed to move the landscapes.", grants -> load());
    }

    // Surprise menu and hints

    public void onSurpriseItemClick(int id) {
    }

    public void onSurpriseActionSelected(String actionId) {
        pick(args.getLandscapeId(), actionId);
    }

    public void onSurpriseMenuDismiss() {
        showCurrentLandscape.setValue(false);
    }

    public void onHintDismissed() {
    }

    // Other events

    public void onCategoriesScrollStarted() {
    }

    public void onItemsScrollStarted() {
    }

    public void onRetryClick() {
        load();
    }

    public void onThumbnailLoaderChange() {
        if (onCategoriesChange != null && started) onCategoriesChange.invoke();
    }

    public void onProgressCancel() {
        if (onProgress != null) onProgress.invoke(new ProgressState(false));
    }

    public void onTestButtonClick() {
    }

    public void onToolbarItemClick(int code) {
    }

    public void onToolbarClose() {
        onResult.dispatch(null);
    }

    /** Back leaves the edit mode first; otherwise it is not consumed. */
    public boolean handleBackPressed() {
        CategoryItem author = find(AUTHOR);
        if (author != null && author.editing) {
            setEditing(false);
            return true;
        }
        return false;
    }

    // Lifecycle

    public void saveState(ExtraBundle bundle) {
    }

    public void onViewDestroyed() {
        repo.onShowcaseLoadFinished.remove(showcaseListener);
    }

    public void onResume() {
    }

    public void onHidden() {
    }

    public void onShown() {
    }

    public void onConfigurationChanged() {
    }

    public void dispose() {
        disposed = true;
        repo.onShowcaseLoadFinished.remove(showcaseListener);
        onResult.clearListeners();
    }

    // Callback setters

    public void setOnScrollStateChange(Function1<ScrollState, Unit> f) {
        onScrollStateChange = f;
    }

    public void setOnConfirmDialog(Function1<RequestState, Unit> f) {
        onConfirmDialog = f;
    }

    public void setOnDialogStateChange(Function1<RequestState, Unit> f) {
        onDialogStateChange = f;
    }

    public void setOnPermissionDialog(Function1<PermissionDialogRequest, Unit> f) {
        onPermissionDialog = f;
    }

    public void setOnScrollToCategory(Function1<Integer, Unit> f) {
        onScrollToCategory = f;
    }

    public void setOnCategoriesChange(Function0<Unit> f) {
        onCategoriesChange = f;
    }

    public void setOnLoadingStateChange(Function1<Resource<?>, Unit> f) {
        onLoadingStateChange = f;
    }
}
