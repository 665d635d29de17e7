/*
 * SQLDelight store for preference rows: update a field by key, or query one key.
 */
package app.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.Transacter;

public interface PreferenceStore extends Transacter {
  void updateField(String key, String value);

  Query<PreferenceRow> get(String key);
}
