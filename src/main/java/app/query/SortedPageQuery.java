/*
 * Builds the JSON body for a paged, sorted query. sort starts as "newest", while page and perPage
 * stay 0 until they are set.
 */
package app.query;

import java.util.Map;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

import kotlin.collections.MapsKt;

import rs.lib.mp.json.JsonUtils;

public final class SortedPageQuery extends QueryParams {
    private String sort = "newest";
    private int page;
    private int perPage;

    @Override
    public JsonObject toJsonObject() {
        // The parent's fields are copied into a mutable map first, so the sort, page and per_page
        // entries are added on top of whatever the superclass produced.
        Map<String, JsonElement> data= MapsKt.toMutableMap(super.toJsonObject());
        JsonUtils.putString(data, "sort", sort);
        JsonUtils.putInt(data, "page", page);
        JsonUtils.putInt(data, "per_page", perPage);
        return new JsonObject(data);
    }

    public final void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public final void setSort(String sort) {
        this.sort = sort;
    }

    public final void setPage(int page) {
        this.page = page;
    }
}
