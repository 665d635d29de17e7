package app.db;

import store.RowQuery;
import store.TransactionalStore;

/**
 * Sync rows are written one at a time, read in bulk, or cleared together.
 */
public interface SyncStore extends TransactionalStore {
  void clear();

  void insertRecord(long id, String srcUri, long srcTime, long time, long dbId, String accountName);

  RowQuery<SyncRow> loadAll();
}
