/*
 * SQLDelight store for account rows: load all, update a keyed field, delete by id.
 */
package app.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.Transacter;

public interface AccountStore extends Transacter {
  Query<AccountRow> loadAll();

  void updateField(String key, String value);

  void delete(String id);
}
