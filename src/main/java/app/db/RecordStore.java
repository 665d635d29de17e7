/*
 * SQLDelight store for record rows: load all, delete by id, or insert a full row. The insert takes
 * every column by position, so the argument order must match. totalSessionCount is the only boxed
 * numeric column, so it alone can be passed as null.
 */
package app.db;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.Transacter;

public interface RecordStore extends Transacter {
  Query<RecordRow> loadAll();

  void insertRecord(String id, long providerId, long value, long lastSectionNumber, long sessionCount, Long totalSessionCount, String totalSessionTime, String provider, long fix, long lastUpdate, long lastTimeApproximation, long lastLocationTime, String lastLatitude, String lastLongitude, String lastGpsTime, long lastGpsAccuracy, long lastTimezone);

  void delete(String id);
}
