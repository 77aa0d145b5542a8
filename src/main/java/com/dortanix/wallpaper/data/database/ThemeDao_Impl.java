/*
 * Keeps Theme rows in `theme_table` and offers several filtered views of them through a Room
 * database handle. Writes use an insertion adapter that replaces any row with the same key and a
 * deletion adapter keyed on `id`, each run in its own transaction. Read queries pick themes by
 * whether `name` contains "vip" or "promo", or by a category id found in the comma-joined
 * `categories` text. One read is blocking and the others return RxJava Singles that run the query
 * on subscription. The shared Converters instance turns the screenshot and category lists into
 * strings for storage and back into lists when each row is mapped.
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

public final class ThemeDao_Impl implements ThemeDao {
  private final RoomDatabase __db;

  /**
   * Reused for every insert; binds nine values in the order of the column list in its query.
   */
  private final EntityInsertionAdapter<Theme> __insertionAdapterOfTheme;

  /**
   * Identifies the row to delete only by `id`.
   */
  private final EntityDeletionOrUpdateAdapter<Theme> __deletionAdapterOfTheme;

  /**
   * Shared by insert and every read, so the string form written for a list must parse back into
   * the same list.
   */
  private final Converters __converters = new Converters();

  public ThemeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTheme = new EntityInsertionAdapter<Theme>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes a stored row that clashes on a key and writes the new one, so
        // inserting a theme with an existing id overwrites it.
        return "INSERT OR REPLACE INTO `theme_table` (`id`,`name`,`store_link`,`extraData`,`recommended_rank`,`thumbnail`,`screenshots`,`categories`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Theme value) {
        // The id is bound as a long at position 1; positions follow the column list, and each
        // nullable string falls back to bindNull.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getStoreLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoreLink());
        }
        if (value.getExtraData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExtraData());
        }
        stmt.bindLong(5, value.getRecommendedRank());
        if (value.getThumbnail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbnail());
        }
        // The screenshot list is serialised to one string; if the converter yields null, the
        // column gets NULL.
        final String _tmp;
        _tmp = __converters.fromArray(value.getScreenshots());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // The category list is stored as text, and getThemesByCategoryId matches ids inside this
        // text with LIKE.
        final String _tmp_1;
        _tmp_1 = __converters.fromIntArray(value.getCategories());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        // The timestamp is bound as a long and is read back with getLong, so its full range is
        // kept.
        stmt.bindLong(9, value.getTimestamp());
      }
    };
    this.__deletionAdapterOfTheme = new EntityDeletionOrUpdateAdapter<Theme>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `theme_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Theme value) {
        // Only the id is bound, so a Theme with matching id but different other fields still
        // deletes the stored row.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(Theme theme) {
    // Same begin, mark successful, end pattern as delete; a failed insert leaves the transaction
    // unmarked and it rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTheme.insert(theme);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Theme theme) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTheme.handle(theme);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Theme> allThemes() {
    // LIKE here is case-insensitive for ASCII in SQLite, so "VIP" is also excluded; a NULL name
    // makes NOT LIKE yield NULL, so such rows are dropped too. RANDOM() reshuffles the order on
    // every run.
    final String _sql = "SELECT * FROM theme_table WHERE name NOT like '%vip%' AND name NOT like '%promo%' ORDER BY RANDOM() ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs at once on the calling thread and blocks until every row is mapped.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once before the loop; any missing column throws before rows are read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "store_link");
      final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
      final int _cursorIndexOfRecommendedRank = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_rank");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfScreenshots = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshots");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // Pre-sized to the row count; no matching rows gives an empty list, not null.
      final List<Theme> _result = new ArrayList<Theme>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Theme _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpStoreLink;
        _tmpStoreLink = _cursor.getString(_cursorIndexOfStoreLink);
        final String _tmpExtraData;
        _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
        final int _tmpRecommendedRank;
        _tmpRecommendedRank = _cursor.getInt(_cursorIndexOfRecommendedRank);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        final List<String> _tmpScreenshots;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfScreenshots);
        // Screenshot and category strings go back through the same Converters used on insert.
        _tmpScreenshots = __converters.toArray(_tmp);
        final List<Integer> _tmpCategories;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
        _tmpCategories = __converters.toIntArray(_tmp_1);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        // Constructor argument order must match Theme's constructor, which differs from cursor
        // column positions only by name lookup above.
        _item = new Theme(_tmpId,_tmpName,_tmpStoreLink,_tmpExtraData,_tmpRecommendedRank,_tmpThumbnail,_tmpScreenshots,_tmpCategories,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released here because this blocking query runs only once.
      _statement.release();
    }
  }

  @Override
  public Single<List<Theme>> getAllThemes() {
    // Same filter and random order as allThemes, but deferred until a subscriber arrives.
    final String _sql = "SELECT * FROM theme_table WHERE name NOT like '%vip%' AND name NOT like '%promo%' ORDER BY RANDOM() ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable may run once per subscription with the same statement, so release waits for
    // finalize instead of the end of call().
    return RxRoom.createSingle(new Callable<List<Theme>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Theme> call() throws Exception {
        // Each run executes the query again, so a resubscribed Single yields a freshly shuffled
        // list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "store_link");
          final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
          final int _cursorIndexOfRecommendedRank = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_rank");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfScreenshots = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshots");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<Theme> _result = new ArrayList<Theme>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Theme _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpStoreLink;
            _tmpStoreLink = _cursor.getString(_cursorIndexOfStoreLink);
            final String _tmpExtraData;
            _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
            final int _tmpRecommendedRank;
            _tmpRecommendedRank = _cursor.getInt(_cursorIndexOfRecommendedRank);
            final String _tmpThumbnail;
            _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            final List<String> _tmpScreenshots;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfScreenshots);
            _tmpScreenshots = __converters.toArray(_tmp);
            final List<Integer> _tmpCategories;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
            _tmpCategories = __converters.toIntArray(_tmp_1);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new Theme(_tmpId,_tmpName,_tmpStoreLink,_tmpExtraData,_tmpRecommendedRank,_tmpThumbnail,_tmpScreenshots,_tmpCategories,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays for later subscriptions.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<Theme>> getPremiumThemes() {
    // Keeps only names containing "vip", case-insensitive for ASCII, highest recommended_rank
    // first; equal ranks come back in no set order.
    final String _sql = "SELECT * FROM theme_table WHERE name like '%vip%'  ORDER BY  recommended_rank DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Theme>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Theme> call() throws Exception {
        // The cursor is opened per subscription and closed in finally even when a converter
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "store_link");
          final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
          final int _cursorIndexOfRecommendedRank = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_rank");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfScreenshots = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshots");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<Theme> _result = new ArrayList<Theme>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Theme _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpStoreLink;
            _tmpStoreLink = _cursor.getString(_cursorIndexOfStoreLink);
            final String _tmpExtraData;
            _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
            final int _tmpRecommendedRank;
            _tmpRecommendedRank = _cursor.getInt(_cursorIndexOfRecommendedRank);
            final String _tmpThumbnail;
            _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            final List<String> _tmpScreenshots;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfScreenshots);
            _tmpScreenshots = __converters.toArray(_tmp);
            final List<Integer> _tmpCategories;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
            _tmpCategories = __converters.toIntArray(_tmp_1);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new Theme(_tmpId,_tmpName,_tmpStoreLink,_tmpExtraData,_tmpRecommendedRank,_tmpThumbnail,_tmpScreenshots,_tmpCategories,_tmpTimestamp);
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
  public Single<List<Theme>> getThemesByCategoryId(int categoryId) {
    // A leading comma is joined to the stored text and the id is wrapped in commas, so an id
    // matches only as a whole entry followed by a comma. For stored "3,12," the text becomes
    // ",3,12,", which contains ",12," for id 12 and ",3," for id 3, but not ",2," for id 2. A NULL
    // `categories` gives NULL and matches nothing.
    final String _sql = "SELECT * FROM theme_table WHERE ',' || categories LIKE '%,' || ? || ',%'  ORDER BY  recommended_rank DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a number, and SQLite turns it into text when `||` joins it with the
    // commas.
    _statement.bindLong(_argIndex, categoryId);
    return RxRoom.createSingle(new Callable<List<Theme>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Theme> call() throws Exception {
        // Each subscription queries again with the id bound once above, so later runs reuse the
        // same category.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "store_link");
          final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
          final int _cursorIndexOfRecommendedRank = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_rank");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfScreenshots = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshots");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<Theme> _result = new ArrayList<Theme>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Theme _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpStoreLink;
            _tmpStoreLink = _cursor.getString(_cursorIndexOfStoreLink);
            final String _tmpExtraData;
            _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
            final int _tmpRecommendedRank;
            _tmpRecommendedRank = _cursor.getInt(_cursorIndexOfRecommendedRank);
            final String _tmpThumbnail;
            _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            final List<String> _tmpScreenshots;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfScreenshots);
            _tmpScreenshots = __converters.toArray(_tmp);
            final List<Integer> _tmpCategories;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
            _tmpCategories = __converters.toIntArray(_tmp_1);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new Theme(_tmpId,_tmpName,_tmpStoreLink,_tmpExtraData,_tmpRecommendedRank,_tmpThumbnail,_tmpScreenshots,_tmpCategories,_tmpTimestamp);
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
  public Single<List<Theme>> getTopThemes() {
    // Keeps only names containing "promo", case-insensitive for ASCII, ordered by recommended_rank
    // from highest down.
    final String _sql = "SELECT * FROM theme_table WHERE name like '%promo%' ORDER BY  recommended_rank DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Theme>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Theme> call() throws Exception {
        // Mapping here is the same as in the other readers, so a change to Theme's columns must be
        // made in each copy of this loop.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "store_link");
          final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
          final int _cursorIndexOfRecommendedRank = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_rank");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfScreenshots = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshots");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<Theme> _result = new ArrayList<Theme>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Theme _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpStoreLink;
            _tmpStoreLink = _cursor.getString(_cursorIndexOfStoreLink);
            final String _tmpExtraData;
            _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
            final int _tmpRecommendedRank;
            _tmpRecommendedRank = _cursor.getInt(_cursorIndexOfRecommendedRank);
            final String _tmpThumbnail;
            _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            final List<String> _tmpScreenshots;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfScreenshots);
            _tmpScreenshots = __converters.toArray(_tmp);
            final List<Integer> _tmpCategories;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
            _tmpCategories = __converters.toIntArray(_tmp_1);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new Theme(_tmpId,_tmpName,_tmpStoreLink,_tmpExtraData,_tmpRecommendedRank,_tmpThumbnail,_tmpScreenshots,_tmpCategories,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here returns the cursor's resources after each run, while the statement lives
          // until the callable is collected.
          _cursor.close();
        }
      }
    });
  }
}
