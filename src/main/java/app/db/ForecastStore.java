/*
 * SQLDelight store for forecast rows: load all, clear the table, or insert one record.
 */
package app.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.Transacter;

public interface ForecastStore extends Transacter {
  Query<ForecastRow> loadAll();

  void clear();

  void insertRecord(long sourceId, long time, String rawValue, String weatherDirName);
}
