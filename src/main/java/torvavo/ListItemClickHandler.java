/*
 * Item-click listener holding a ListView and a TorvaVo owner; each click hands both, plus every
 * argument Android supplies, to the static TorvaVo.onListItemClick.
 */
package torvavo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class ListItemClickHandler implements AdapterView.OnItemClickListener {
    public final ListView listView;
    public final TorvaVo owner;

    public ListItemClickHandler(ListView listView2, TorvaVo dialogs) {
        this.listView = listView2;
        this.owner = dialogs;
    }

    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        TorvaVo.onListItemClick(this.listView, this.owner, adapterView, view, i, j);
    }
}
