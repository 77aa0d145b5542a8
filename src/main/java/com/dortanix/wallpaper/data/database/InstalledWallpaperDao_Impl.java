/*
 * Stores, removes and reads rows of `installed_wallpapers_table` through a Room database handle,
 * one row per InstalledWallpaper. Writes go through two adapters built once in the constructor: an
 * insertion adapter binding all six columns and a deletion adapter binding only `name`. Each write
 * runs in its own transaction. Reads map cursor rows back to InstalledWallpaper, either at once on
 * the calling thread or later through an RxJava Single. The shared WallpaperTypeConverter turns
 * the `type` value into an int on the way in and back into a WallpaperType on the way out.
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

public final class InstalledWallpaperDao_Impl implements InstalledWallpaperDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; its statement binds the six values in the same order
   * as the column list in its query.
   */
  private final EntityInsertionAdapter<InstalledWallpaper> __insertionAdapterOfInstalledWallpaper;

  /**
   * Deletes by `name` alone, so the other fields of the wallpaper passed in have no effect on
   * which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<InstalledWallpaper> __deletionAdapterOfInstalledWallpaper;

  /**
   * Shared by the bind path and all read paths, so the int written for a type must map back to the
   * same WallpaperType when read.
   */
  private final WallpaperTypeConverter __wallpaperTypeConverter = new WallpaperTypeConverter();

  public InstalledWallpaperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInstalledWallpaper = new EntityInsertionAdapter<InstalledWallpaper>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE keeps the stored row when the new one clashes on a key and drops the
        // new one.
        return "INSERT OR IGNORE INTO `installed_wallpapers_table` (`name`,`dashId`,`path`,`thumbnail`,`type`,`applied`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InstalledWallpaper value) {
        // Bind positions are 1-based and follow the column list above, so position 1 is `name`; a
        // null string is bound as SQL NULL rather than passed to bindString.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindLong(2, value.getDashId());
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPath());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnail());
        }
        // The type is stored as an int code from the converter; the read paths reverse it with
        // intToWallpaperType.
        stmt.bindLong(5, __wallpaperTypeConverter.wallpaperTypeToInt(value.getType()));
        final int _tmp;
        // SQLite has no boolean type, so `applied` is stored as 1 for true and 0 for false.
        _tmp = value.getApplied() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__deletionAdapterOfInstalledWallpaper = new EntityDeletionOrUpdateAdapter<InstalledWallpaper>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `installed_wallpapers_table` WHERE `name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InstalledWallpaper value) {
        // With a null name the statement becomes `name = NULL`, which is never true in SQL, so no
        // row is deleted.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
      }
    };
  }

  @Override
  public void insert(InstalledWallpaper wallpaper) {
    // The room asserts this DAO call is not made from inside a suspending transaction before it
    // opens its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInstalledWallpaper.insert(wallpaper);
      // Marking success before endTransaction commits the insert; if insert throws, this line is
      // skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(InstalledWallpaper wallpaper) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deletion adapter binds the name and runs its DELETE inside the same begin/commit/end
      // pattern as insert.
      __deletionAdapterOfInstalledWallpaper.handle(wallpaper);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<InstalledWallpaper> allWallpapers() {
    // Runs the query at once on the calling thread and returns every row in whatever order SQLite
    // yields, with no ORDER BY.
    final String _sql = "SELECT * FROM installed_wallpapers_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if the
      // table lacks a named column.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDashId = CursorUtil.getColumnIndexOrThrow(_cursor, "dashId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfApplied = CursorUtil.getColumnIndexOrThrow(_cursor, "applied");
      // Sized to the row count so adding every row needs no resizing; an empty table gives an
      // empty list, never null.
      final List<InstalledWallpaper> _result = new ArrayList<InstalledWallpaper>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InstalledWallpaper _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpDashId;
        _tmpDashId = _cursor.getInt(_cursorIndexOfDashId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        final WallpaperType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = __wallpaperTypeConverter.intToWallpaperType(_tmp);
        final boolean _tmpApplied;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfApplied);
        // Any nonzero stored value reads back as true, so a value other than 0 or 1 still maps to
        // a boolean.
        _tmpApplied = _tmp_1 != 0;
        _item = new InstalledWallpaper(_tmpName,_tmpDashId,_tmpPath,_tmpThumbnail,_tmpType,_tmpApplied);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the statement then returned for reuse, both even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<InstalledWallpaper>> getAllWallpapers() {
    final String _sql = "SELECT * FROM installed_wallpapers_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs in call() each time the Single is subscribed, so the statement is not
    // released after one run; it is released in finalize when the callable itself is collected.
    return RxRoom.createSingle(new Callable<List<InstalledWallpaper>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<InstalledWallpaper> call() throws Exception {
        // Unlike the blocking readers, the cursor here is closed per run while the statement stays
        // alive for later subscriptions.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDashId = CursorUtil.getColumnIndexOrThrow(_cursor, "dashId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfApplied = CursorUtil.getColumnIndexOrThrow(_cursor, "applied");
          final List<InstalledWallpaper> _result = new ArrayList<InstalledWallpaper>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InstalledWallpaper _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpDashId;
            _tmpDashId = _cursor.getInt(_cursorIndexOfDashId);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpThumbnail;
            _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            final WallpaperType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfType);
            _tmpType = __wallpaperTypeConverter.intToWallpaperType(_tmp);
            final boolean _tmpApplied;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfApplied);
            _tmpApplied = _tmp_1 != 0;
            _item = new InstalledWallpaper(_tmpName,_tmpDashId,_tmpPath,_tmpThumbnail,_tmpType,_tmpApplied);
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
  public InstalledWallpaper getWallpaper(String name) {
    final String _sql = "SELECT * FROM installed_wallpapers_table WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and `name = NULL` matches no row, so the method then returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDashId = CursorUtil.getColumnIndexOrThrow(_cursor, "dashId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfApplied = CursorUtil.getColumnIndexOrThrow(_cursor, "applied");
      final InstalledWallpaper _result;
      // Only the first matching row is mapped; if no row matches, the result is null instead of an
      // exception.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpDashId;
        _tmpDashId = _cursor.getInt(_cursorIndexOfDashId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        final WallpaperType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = __wallpaperTypeConverter.intToWallpaperType(_tmp);
        final boolean _tmpApplied;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfApplied);
        _tmpApplied = _tmp_1 != 0;
        _result = new InstalledWallpaper(_tmpName,_tmpDashId,_tmpPath,_tmpThumbnail,_tmpType,_tmpApplied);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
