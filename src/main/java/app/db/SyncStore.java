/*
 * SQLDelight store for sync rows: clear the table, insert one record, or load all rows.
 */
package app.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.Transacter;

public interface SyncStore extends Transacter {
  void clear();

  void insertRecord(long id, String srcUri, long srcTime, long time, long dbId, String accountName);

  Query<SyncRow> loadAll();
}
