package app.db;

import store.RowQuery;
import store.TransactionalStore;

/**
 * Preferences are addressed by key, and get returns a query rather than a row.
 */
public interface PreferenceStore extends TransactionalStore {
  void updateField(String key, String value);

  RowQuery<PreferenceRow> get(String key);
}
