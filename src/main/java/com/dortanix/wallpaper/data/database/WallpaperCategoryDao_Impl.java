/*
 * Persists wallpaper categories through Room. insert and delete each run a shared statement
 * adapter inside a transaction. Two reads map rows to WallpaperCategory objects the same way:
 * getAllCategories returns an Rx Single that runs on subscription, and allCategory runs at once on
 * the calling thread. The two reads differ in both filter and order: only allCategory includes the
 * row with id -1.
 */
package com.dortanix.wallpaper.data.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * Data access for wallpaper_category_table. Rows are written and deleted by id; allCategory reads
 * them back ordered by rank.
 */
public final class WallpaperCategoryDao_Impl implements WallpaperCategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WallpaperCategory> __insertionAdapterOfWallpaperCategory;

  private final EntityDeletionOrUpdateAdapter<WallpaperCategory> __deletionAdapterOfWallpaperCategory;

  public WallpaperCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWallpaperCategory = new EntityInsertionAdapter<WallpaperCategory>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, inserting a category with an existing id keeps the stored row.
        // Columns map to bind indexes 1 to 6 in this order.
        return "INSERT OR IGNORE INTO `wallpaper_category_table` (`id`,`name`,`rank`,`image_url`,`nr_themes`,`isSelected`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WallpaperCategory value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getRank());
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        stmt.bindLong(5, value.getNrThemes());
        final Integer _tmp;
        // isSelected has three states: null binds NULL, true binds 1 and false binds 0. The reads
        // keep NULL distinct with an isNull check.
        _tmp = value.isSelected() == null ? null : (value.isSelected() ? 1 : 0);
        if(_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
      }
    };
    this.__deletionAdapterOfWallpaperCategory = new EntityDeletionOrUpdateAdapter<WallpaperCategory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `wallpaper_category_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WallpaperCategory value) {
        // Only the id is bound, so the category's other fields play no part in which row is
        // removed.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final WallpaperCategory category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction commits only if the insert finishes without throwing. Under OR IGNORE, a
      // duplicate id is silently skipped rather than raising an error.
      __insertionAdapterOfWallpaperCategory.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WallpaperCategory category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so deleting a missing id is not reported.
      __deletionAdapterOfWallpaperCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<WallpaperCategory>> getAllCategories() {
    // Rows other than id -1 are ordered by name. The SQL gives no tie-breaker, so equal names can
    // come back in any order.
    final String _sql = "SELECT * FROM wallpaper_category_table where id != -1 ORDER BY name ASC";
    // The SQL has no placeholders, so the query is acquired with zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<WallpaperCategory>>() {
      @Override
      public void finalize() {
        // Releases the pooled query only when the Callable is collected, because each subscription
        // reruns call with it.
        _statement.release();
      }

      @Override
      public List<WallpaperCategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfNrThemes = CursorUtil.getColumnIndexOrThrow(_cursor, "nr_themes");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          // The list is presized from the cursor's row count. An empty table yields an empty list
          // rather than an error.
          final List<WallpaperCategory> _result = new ArrayList<WallpaperCategory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WallpaperCategory _item;
            // The isNull check keeps a stored NULL as null instead of reading it as a number and
            // turning it into false.
            _item = new WallpaperCategory(_cursor.getInt(_cursorIndexOfId),_cursor.getString(_cursorIndexOfName),_cursor.getInt(_cursorIndexOfRank),_cursor.getString(_cursorIndexOfImageUrl),_cursor.getInt(_cursorIndexOfNrThemes),_cursor.isNull(_cursorIndexOfIsSelected) ? null : _cursor.getInt(_cursorIndexOfIsSelected) != 0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<WallpaperCategory> allCategory() {
    // Unlike getAllCategories, this query has no id filter. Rows with equal rank have no
    // tie-breaker, so their order is not fixed.
    final String _sql = "SELECT * FROM wallpaper_category_table ORDER BY rank ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfNrThemes = CursorUtil.getColumnIndexOrThrow(_cursor, "nr_themes");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final List<WallpaperCategory> _result = new ArrayList<WallpaperCategory>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row exactly once and
      // ends at false.
      while(_cursor.moveToNext()) {
        final WallpaperCategory _item;
        _item = new WallpaperCategory(_cursor.getInt(_cursorIndexOfId),_cursor.getString(_cursorIndexOfName),_cursor.getInt(_cursorIndexOfRank),_cursor.getString(_cursorIndexOfImageUrl),_cursor.getInt(_cursorIndexOfNrThemes),_cursor.isNull(_cursorIndexOfIsSelected) ? null : _cursor.getInt(_cursorIndexOfIsSelected) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is used only once here, so it is returned to the pool together with the cursor.
      _statement.release();
    }
  }
}
