package app.db;

import store.RowQuery;
import store.TransactionalStore;

/**
 * Location rows are read in bulk and edited one field at a time by key.
 */
public interface LocationStore extends TransactionalStore {
  RowQuery<LocationRow> loadAll();

  void updateField(String key, String value);
}
