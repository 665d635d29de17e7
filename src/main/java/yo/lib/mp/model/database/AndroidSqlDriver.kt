/*
 * Adapts SQLDelight's driver calls to an Android SQLiteDatabase. Every query and statement first
 * goes through bind, which gathers the binder's values into an array ordered by parameter index.
 * Queries then go to rawQuery and read rows through AndroidCursor; other statements go to execSQL.
 * Each thread keeps its own chain of transactions: newTransaction links the new level to the
 * current one, and endTransaction goes back to it. Listeners are kept per query key.
 */
package yo.lib.mp.model.database

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * SQLDelight driver over an Android SQLite database. Values are bound as statement parameters,
 * never written into the SQL. Transactions nest: each level begins and ends its own SQLite
 * transaction, and a level that fails rolls back the whole outer one, as SQLite does.
 */
class AndroidSqlDriver(private val database: SQLiteDatabase) : SqlDriver {
    /**
     * Per thread, so the transaction one thread opens is never the current transaction of another
     * thread.
     */
    private val transactions = ThreadLocal<Transacter.Transaction?>()
    private val listeners = HashMap<String, MutableSet<Query.Listener>>()

    private inner class Transaction(override val enclosingTransaction: Transacter.Transaction?) : Transacter.Transaction() {
        // Success is marked only when asked, so ending without the mark rolls back. The thread's
        // current transaction then becomes the enclosing one, which is null after the outermost
        // level ends.
        override fun endTransaction(successful: Boolean): QueryResult<Unit> {
            if (successful) database.setTransactionSuccessful()
            database.endTransaction()
            transactions.set(enclosingTransaction)
            return QueryResult.Value(Unit)
        }
    }

    /**
     * The array has count slots, so binding an index at or above count throws.
     */
    private class Arguments(count: Int) : SqlPreparedStatement {
        val values = arrayOfNulls<Any?>(count)
        override fun bindBytes(index: Int, bytes: ByteArray?) { values[index] = bytes }
        override fun bindLong(index: Int, long: Long?) { values[index] = long }
        override fun bindDouble(index: Int, double: Double?) { values[index] = double }
        override fun bindString(index: Int, string: String?) { values[index] = string }
        /**
         * SQLite has no boolean type, so true is stored as 1, false as 0, and null stays null.
         */
        override fun bindBoolean(index: Int, boolean: Boolean?) { values[index] = boolean?.let { if (it) 1L else 0L } }
    }

    private class AndroidCursor(private val cursor: Cursor) : SqlCursor {
        override fun next(): QueryResult<Boolean> = QueryResult.Value(cursor.moveToNext())
        override fun getString(index: Int): String? = if (cursor.isNull(index)) null else cursor.getString(index)
        override fun getLong(index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)
        override fun getBytes(index: Int): ByteArray? = if (cursor.isNull(index)) null else cursor.getBlob(index)
        override fun getDouble(index: Int): Double? = if (cursor.isNull(index)) null else cursor.getDouble(index)
        /**
         * Only exactly 1 reads as true: a stored 2 reads as false, and NULL reads as null.
         */
        override fun getBoolean(index: Int): Boolean? = getLong(index)?.let { it == 1L }
    }

    /**
     * Slots the binder does not set stay null. For example, 2 parameters with only bindString(0,
     * "a") give ["a", null].
     */
    private fun bind(parameters: Int, binders: (SqlPreparedStatement.() -> Unit)?): Array<Any?> {
        val arguments = Arguments(parameters)
        binders?.invoke(arguments)
        return arguments.values
    }

    override fun <R> executeQuery(
        identifier: Int?,
        sql: String,
        mapper: (SqlCursor) -> QueryResult<R>,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<R> {
        // rawQuery binds text only; the stores here keep text keys.
        val args = bind(parameters, binders).map { it?.toString() }.toTypedArray()
        // The cursor is closed when the mapper returns, so the mapper must read every row it needs
        // before returning.
        database.rawQuery(sql, args).use { cursor ->
            return QueryResult.Value(mapper(AndroidCursor(cursor)).value)
        }
    }

    override fun execute(
        identifier: Int?,
        sql: String,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<Long> {
        database.execSQL(sql, bind(parameters, binders))
        return QueryResult.Value(0L)
    }

    override fun newTransaction(): QueryResult<Transacter.Transaction> {
        // A begin on each call makes an inner level open its own SQLite transaction inside the
        // outer one.
        database.beginTransaction()
        val transaction = Transaction(transactions.get())
        transactions.set(transaction)
        return QueryResult.Value(transaction)
    }

    override fun currentTransaction(): Transacter.Transaction? = transactions.get()

    override fun addListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) {
            for (key in queryKeys) listeners.getOrPut(key) { LinkedHashSet() }.add(listener)
        }
    }

    override fun removeListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) {
            for (key in queryKeys) listeners[key]?.remove(listener)
        }
    }

    override fun notifyListeners(vararg queryKeys: String) {
        // Listeners are collected under the lock and called outside it, so a listener may add or
        // remove listeners. A set calls a listener once even when several of the keys hold it.
        val toNotify = LinkedHashSet<Query.Listener>()
        synchronized(listeners) {
            for (key in queryKeys) listeners[key]?.let { toNotify.addAll(it) }
        }
        toNotify.forEach { it.queryResultsChanged() }
    }

    override fun close() {
        database.close()
    }
}
