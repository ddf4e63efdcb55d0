/*
 * Implements the two category queries on the given RoomDatabase. Inserts go through one insertion
 * adapter, which binds an AppCategory to the INSERT statement inside a write transaction. Reads
 * build one AppCategory per cursor row inside a Flow that Room reruns whenever app_categories
 * changes. The query statement is taken from Room's pool and goes back to the pool when the Flow's
 * callable is finalized.
 */
package com.brimevo.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brimevo.data.model.AppCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/** Room implementation of AppCategoryDao over the app_categories table (5 columns). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppCategoryDao_Impl implements AppCategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppCategory> __insertionAdapterOfAppCategory;

  public AppCategoryDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppCategory = new EntityInsertionAdapter<AppCategory>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL so that SQLite assigns the next id. An id of 0
        // therefore inserts a new row, while an id of 7 writes row 7, and OR ABORT fails the
        // insert if row 7 already exists.
        return "INSERT OR ABORT INTO `app_categories` (`id`,`name`,`icon`,`color`,`sortOrder`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final AppCategory entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        // Icon and color are nullable columns, so a null value binds SQL NULL rather than a
        // string.
        if (entity.getIcon() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIcon());
        }
        if (entity.getColor() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getColor());
        }
        statement.bindLong(5, entity.getSortOrder());
      }
    };
  }

  @Override
  public Object insert(final AppCategory category, final Continuation<? super Long> $completion) {
    // The true flag runs the callable in Room's transaction context, off the caller's thread. The
    // explicit begin and end keep the insert atomic, and endTransaction rolls back if
    // insertAndReturnId throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfAppCategory.insertAndReturnId(category);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<AppCategory>> getAllCategories() {
    final String _sql = "SELECT * FROM app_categories ORDER BY sortOrder ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells Room which table's invalidations rerun the query and emit a fresh
    // list. The false flag means the read isn't wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"app_categories"}, new Callable<List<AppCategory>>() {
      @Override
      public List<AppCategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so a missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          // The list is sized from the row count; an empty table yields an empty list, never null.
          final List<AppCategory> _result = new ArrayList<AppCategory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AppCategory _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item = new AppCategory(_tmpId,_tmpName,_tmpIcon,_tmpColor,_tmpSortOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally so that a failed row read doesn't leak it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only once the callable is garbage-collected, because the
        // Flow may rerun the query any number of times before then.
        _statement.release();
      }
    });
  }

  // The columns of this table need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
