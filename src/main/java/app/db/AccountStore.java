package app.db;

import store.RowQuery;
import store.TransactionalStore;

/**
 * Account rows are read in bulk, edited by key and removed by id.
 */
public interface AccountStore extends TransactionalStore {
  RowQuery<AccountRow> loadAll();

  void updateField(String key, String value);

  void delete(String id);
}
