package app.guide;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import i18n.Localizer;
import organizer.CategoryItem;
import organizer.LandscapeCard;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.ObservableValue;
import rs.lib.mp.event.Signal;
import rs.lib.mp.task.Task;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;
import yo.lib.mp.model.landscape.LandscapeServer;
import yo.lib.mp.model.landscape.showcase.GroupModel;
import yo.lib.mp.model.landscape.showcase.LandscapeShowcaseRepository;

/**
 * The view model of the new-landscapes dialog's category fragment. It reads the showcase once;
 * categories stays null until the read ends, then holds the category "newww" with a card for each
 * landscape not notified yet that is new or in a new group (no category when there is none). A
 * picked card is dispatched on landscapeSelected. The selected landscape is the picked card's,
 * else the first card's, else null.
 */
public class ActivityController extends ViewModel {
    public final Signal<LandscapeCard> landscapeSelected = new Signal<>();
    public final ObservableValue<List<CategoryItem>> categories = new ObservableValue<>(null);
    private final LandscapeShowcaseRepository repo = YoModel.INSTANCE.getShowcaseRepo();
    private final EventListener<Task> readListener = task -> onShowcaseRead();

    public ActivityController() {
        repo.onReadShowcaseFinished.add(readListener);
        repo.readShowcaseDatabase();
    }

    private void onShowcaseRead() {
        repo.onReadShowcaseFinished.remove(readListener);
        CategoryItem category = new CategoryItem("newww", Localizer.translate("New"));
        category.isNew = true;
        for (GroupModel group : repo.getShowcaseModel().getGroups()) {
            boolean newGroup = group.getLocalModel().isNew && !group.getLocalModel().isNotified;
            for (GroupModel.Landscape landscape : group.serverModel.landscapes) {
                String id = LandscapeServer.resolvePhotoLandscapeUrl(Integer.toString(landscape.id));
                LandscapeInfo info = LandscapeInfoCollection.get(id);
                boolean newLandscape = info != null && info.isNew() && !info.isNotified();
                if (newGroup || newLandscape) {
                    category.items.add(new LandscapeCard(category.id, id));
                }
            }
        }
        categories.setValue(category.items.isEmpty() ? Collections.emptyList() : Collections.singletonList(category));
    }

    /** The user picked this card: it becomes the selected one and is dispatched. */
    public void selectLandscape(LandscapeCard card) {
        for (LandscapeCard c : cards()) {
            c.selected = c == card;
        }
        landscapeSelected.dispatch(card);
    }

    public String getSelectedLandscapeId() {
        List<LandscapeCard> cards = cards();
        for (LandscapeCard c : cards) {
            if (c.selected) return c.landscapeId;
        }
        return cards.isEmpty() ? null : cards.get(0).landscapeId;
    }

    /** The guide has ended (cancelled or not): a showcase read still running changes nothing any more. */
    public void onGuideFinished(boolean cancelled) {
        repo.onReadShowcaseFinished.remove(readListener);
    }

    private List<LandscapeCard> cards() {
        List<LandscapeCard> cards = new ArrayList<>();
        List<CategoryItem> list = categories.getValue();
        if (list != null) {
            for (CategoryItem item : list) cards.addAll(item.items);
        }
        return cards;
    }

    @Override
    protected void onCleared() {
        repo.onReadShowcaseFinished.remove(readListener);
    }
}
