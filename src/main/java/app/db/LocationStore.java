/*
 * SQLDelight store for location rows: load all, or update a keyed field.
 */
package app.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.Transacter;

public interface LocationStore extends Transacter {
  Query<LocationRow> loadAll();

  void updateField(String key, String value);
}
