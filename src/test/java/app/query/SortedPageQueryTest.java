/*
 * Checks that SortedPageQuery writes its default sort and then the paging values under the server
 * keys page and per_page.
 */
package app.query;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SortedPageQueryTest {
    @Test
    public void pagingFieldsUseServerKeys() {
        SortedPageQuery query = new SortedPageQuery();
        query.setPage(2);
        query.setPerPage(25);
        assertEquals("{\"sort\":\"newest\",\"page\":2,\"per_page\":25}", query.toJsonObject().toString());
    }
}
