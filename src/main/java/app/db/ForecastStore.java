package app.db;

import store.RowQuery;
import store.TransactionalStore;

/**
 * Forecast rows are written one at a time, read in bulk, or cleared together.
 */
public interface ForecastStore extends TransactionalStore {
  RowQuery<ForecastRow> loadAll();

  void clear();

  void insertRecord(long sourceId, long time, String rawValue, String weatherDirName);
}
