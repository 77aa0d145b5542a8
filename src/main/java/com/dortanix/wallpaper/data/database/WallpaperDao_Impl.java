/*
 * Stores Wallpaper rows in wallpaper_table through a Room database. Insert and delete each wrap a
 * single adapter call in its own transaction. Six readers select rows by category, by the video
 * flag, or by rank. Every reader maps the same eleven cursor columns onto the Wallpaper
 * constructor, uses one shared Converters instance to turn list columns to and from strings, and
 * reads the video integer as a nullable Boolean. The four Single readers bind their arguments when
 * called but query only when subscribed, while the two List readers query at once and release
 * their statement before returning.
 */
package com.dortanix.wallpaper.data.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

/**
 * Maps Wallpaper objects to and from wallpaper_table. Inserts and deletes are done directly on the
 * calling thread. Reads come in two forms: Single-wrapped Callables that query when called, and plain
 * lists queried at once.
 */
public final class WallpaperDao_Impl implements WallpaperDao {
    /**
     * The one database that every adapter and query here goes through: insert and delete open
     * their transactions on it, and every read passes it to DBUtil.query.
     */
    private final RoomDatabase __db;

    /**
     * Binds and runs the INSERT OR REPLACE statement below for each Wallpaper passed to insert,
     * taking its statement from the database given to the constructor.
     */
    private final EntityInsertionAdapter<Wallpaper> __insertionAdapterOfWallpaper;

    /**
     * Runs the id-keyed DELETE below. Its bind step reads only the id, so the other fields of the
     * Wallpaper passed to delete play no part in which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<Wallpaper> __deletionAdapterOfWallpaper;

    /**
     * One Converters instance is shared by the insert binding and all six readers, so the string
     * form written for screenshots and categories is read back through the same instance's toArray
     * and toIntArray.
     */
    private final Converters __converters = new Converters();

    /**
     * Both adapters are set up here, before any DAO method can run. Their SQL comes from
     * createQuery, which the adapters call when they build a statement.
     */
    public WallpaperDao_Impl(RoomDatabase database) {
        this.__db = database;
        __insertionAdapterOfWallpaper = new EntityInsertionAdapter<Wallpaper>(database) {
            @Override
            public String createQuery() {
                // The eleven placeholders follow the column list, so bind must fill positions 1 to
                // 11 in this same order, and adding a column means changing both. OR REPLACE makes
                // a row that clashes on a unique or primary-key column overwrite the old row
                // instead of failing.
                return "INSERT OR REPLACE INTO `wallpaper_table` (`id`,`name`,`store_link`,`recommended_rank`,`thumbnail`,`icon`,`screenshots`,`categories`,`videoPath`,`video`,`categoryId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Wallpaper value) {
                // The id is bound with bindLong and has no null branch, so this column never
                // receives NULL from an insert.
                statement.bindLong(1, value.getId());
                // Every String field follows this pattern: a null value binds SQL NULL, because
                // bindString throws on null, and readers get it back as null from getString.
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getStoreLink() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getStoreLink());
                }
                // The rank has no null branch. It is the value the limited category query sorts
                // by, highest first.
                statement.bindLong(4, value.getRecommendedRank());
                if (value.getThumbnail() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getThumbnail());
                }
                if (value.getIcon() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getIcon());
                }
                // The screenshots list is turned into one string by the shared converter before
                // binding. If the converter hands back null, column 7 gets NULL rather than a
                // string.
                final String _tmp = __converters.fromArray(value.getScreenshots());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp);
                }
                // Categories go through fromIntArray, the counterpart of the toIntArray call each
                // reader makes. A null result binds NULL to column 8.
                final String _tmp_1 = __converters.fromIntArray(value.getCategories());
                if (_tmp_1 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_1);
                }
                if (value.getVideoPath() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getVideoPath());
                }
                // Boolean video is stored as a nullable integer with three states: true binds 1,
                // false binds 0 and null binds NULL. The video = 0 and video = 1 filters below
                // each match one of the first two states and never a NULL row.
                final Integer _tmp_2;
                if (value.getVideo() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.getVideo() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, _tmp_2);
                }
                // categoryId is the column the two category queries filter on. It has no null
                // branch.
                statement.bindLong(11, value.getCategoryId());
            }
        };
        __deletionAdapterOfWallpaper = new EntityDeletionOrUpdateAdapter<Wallpaper>(database) {
            @Override
            public String createQuery() {
                // Only the id decides which row goes. A Wallpaper whose id matches no row deletes
                // nothing.
                return "DELETE FROM `wallpaper_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Wallpaper value) {
                // Position 1 is the only placeholder in the DELETE, so just the id is read from
                // the Wallpaper.
                statement.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public void insert(Wallpaper wallpaper) {
        // Room's check that this blocking call is not made inside a suspending transaction. It
        // throws before any transaction is opened.
        __db.assertNotSuspendingTransaction();
        // The single insert runs in its own transaction and is committed only if
        // setTransactionSuccessful is reached.
        __db.beginTransaction();
        try {
            // The adapter binds the Wallpaper through bind above and executes the insert.
            __insertionAdapterOfWallpaper.insert(wallpaper);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs even when the insert throws. Without the success mark the work
            // is rolled back, and the exception still reaches the caller.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Wallpaper wallpaper) {
        __db.assertNotSuspendingTransaction();
        // Same transaction pattern as insert: if handle throws, setTransactionSuccessful is
        // skipped and endTransaction in finally rolls the delete back.
        __db.beginTransaction();
        try {
            // handle binds the id and runs the DELETE. The count of removed rows it returns is
            // dropped, so a missing row is not reported and the call returns normally.
            __deletionAdapterOfWallpaper.handle(wallpaper);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Single<List<Wallpaper>> getLimitedWallpapersByCategoryId(int categoryId) {
        // One placeholder, for categoryId. Rows are ordered by recommended_rank, highest first,
        // and at most four are returned. With ranks 9, 7, 7, 5 and 2 in a category, the row ranked
        // 2 is left out. Rows tied on rank come back in no set order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM wallpaper_table WHERE categoryId = ?  ORDER BY recommended_rank DESC LIMIT 4 ", 1);
        int _argIndex = 1;
        // categoryId is bound now, when the method is called, so a later subscription still
        // queries the category passed here.
        _statement.bindLong(_argIndex, categoryId);
        // The Callable is wrapped without being run. The query and row mapping happen on the
        // thread where the Single is subscribed, unless a scheduler moves them.
        return RxRoom.createSingle(new Callable<List<Wallpaper>>() {
            @Override
            public List<Wallpaper> call() {
                // false means the cursor is not copied into memory first, and null means no
                // cancellation signal is attached to the query.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per query and reused for every
                    // row, so the loop does not depend on the order SELECT * returns. A missing
                    // column throws here, before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "store_link");
                    final int _cursorIndexOfRecommendedRank = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_rank");
                    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfScreenshots = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshots");
                    final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                    final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
                    final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    // The list is sized to the row count. With no matching rows the loop never
                    // runs and an empty list comes back, never null.
                    final List<Wallpaper> _result = new ArrayList<Wallpaper>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Wallpaper _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpStoreLink;
                        _tmpStoreLink = _cursor.getString(_cursorIndexOfStoreLink);
                        final int _tmpRecommendedRank;
                        _tmpRecommendedRank = _cursor.getInt(_cursorIndexOfRecommendedRank);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final String _tmpIcon;
                        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        final List<String> _tmpScreenshots;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfScreenshots);
                        // A NULL screenshots column reaches toArray as the null that getString
                        // returns. Whatever list the converter gives back goes straight into the
                        // Wallpaper.
                        _tmpScreenshots = __converters.toArray(_tmp);
                        final List<Integer> _tmpCategories;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
                        _tmpCategories = __converters.toIntArray(_tmp_1);
                        final String _tmpVideoPath;
                        _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                        final Boolean _tmpVideo;
                        final Integer _tmp_2;
                        // getInt alone cannot tell a NULL column from a stored 0, so the NULL
                        // check comes first to keep the three states apart.
                        if (_cursor.isNull(_cursorIndexOfVideo)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfVideo);
                        }
                        // Any non-zero integer reads as true: a stored 1 gives true, 0 gives false
                        // and NULL gives null.
                        _tmpVideo = _tmp_2 == null ? null : _tmp_2 != 0;
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        // The arguments follow the table's column order, the same order bind uses
                        // for positions 1 to 11.
                        _item = new Wallpaper(_tmpId,_tmpName,_tmpStoreLink,_tmpRecommendedRank,_tmpThumbnail,_tmpIcon,_tmpScreenshots,_tmpCategories,_tmpVideoPath,_tmpVideo,_tmpCategoryId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally, so a throwing converter still frees the cursor before the
                    // error reaches the subscriber.
                    _cursor.close();
                }
            }

            // _statement.release() is deferred to finalization of this Callable, not run at the end of
            // call(). The same statement therefore stays in place for every call() and each one
            // reruns the query. The synchronous methods below run it in finally instead.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<Wallpaper>> getAllWallpapers() {
        // Selects non-video rows in a fresh random order on each subscription. A row whose video
        // is NULL fails both video = 0 and video = 1 in SQL, so it appears in neither this list
        // nor the video lists.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM wallpaper_table  WHERE video = 0 ORDER BY RANDOM()", 0);
        return RxRoom.createSingle(new Callable<List<Wallpaper>>() {
            @Override
            public List<Wallpaper> call() {
                // Same column lookup and row mapping as the limited category query; only the SQL
                // differs.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "store_link");
                    final int _cursorIndexOfRecommendedRank = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_rank");
                    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfScreenshots = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshots");
                    final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                    final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
                    final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final List<Wallpaper> _result = new ArrayList<Wallpaper>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Wallpaper _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpStoreLink;
                        _tmpStoreLink = _cursor.getString(_cursorIndexOfStoreLink);
                        final int _tmpRecommendedRank;
                        _tmpRecommendedRank = _cursor.getInt(_cursorIndexOfRecommendedRank);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final String _tmpIcon;
                        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        final List<String> _tmpScreenshots;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfScreenshots);
                        _tmpScreenshots = __converters.toArray(_tmp);
                        final List<Integer> _tmpCategories;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
                        _tmpCategories = __converters.toIntArray(_tmp_1);
                        final String _tmpVideoPath;
                        _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                        final Boolean _tmpVideo;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfVideo)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfVideo);
                        }
                        // Every row that passes video = 0 reads back here with _tmpVideo false.
                        _tmpVideo = _tmp_2 == null ? null : _tmp_2 != 0;
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        _item = new Wallpaper(_tmpId,_tmpName,_tmpStoreLink,_tmpRecommendedRank,_tmpThumbnail,_tmpIcon,_tmpScreenshots,_tmpCategories,_tmpVideoPath,_tmpVideo,_tmpCategoryId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Each call of getAllWallpapers acquires its own statement, so each returned
                // Single holds and releases a separate one.
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<Wallpaper>> getVideoWallpapers() {
        // Mirror of getAllWallpapers with video = 1: only rows bound from a true value come back,
        // shuffled again on each subscription.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM wallpaper_table WHERE video = 1 ORDER BY RANDOM()", 0);
        return RxRoom.createSingle(new Callable<List<Wallpaper>>() {
            @Override
            public List<Wallpaper> call() {
                // No assertNotSuspendingTransaction check runs before this query, unlike the two
                // blocking readers below.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "store_link");
                    final int _cursorIndexOfRecommendedRank = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_rank");
                    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfScreenshots = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshots");
                    final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                    final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
                    final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final List<Wallpaper> _result = new ArrayList<Wallpaper>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Wallpaper _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpStoreLink;
                        _tmpStoreLink = _cursor.getString(_cursorIndexOfStoreLink);
                        final int _tmpRecommendedRank;
                        _tmpRecommendedRank = _cursor.getInt(_cursorIndexOfRecommendedRank);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final String _tmpIcon;
                        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        final List<String> _tmpScreenshots;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfScreenshots);
                        _tmpScreenshots = __converters.toArray(_tmp);
                        final List<Integer> _tmpCategories;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
                        _tmpCategories = __converters.toIntArray(_tmp_1);
                        final String _tmpVideoPath;
                        _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                        final Boolean _tmpVideo;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfVideo)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfVideo);
                        }
                        // Rows kept by video = 1 read back here with _tmpVideo true.
                        _tmpVideo = _tmp_2 == null ? null : _tmp_2 != 0;
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        _item = new Wallpaper(_tmpId,_tmpName,_tmpStoreLink,_tmpRecommendedRank,_tmpThumbnail,_tmpIcon,_tmpScreenshots,_tmpCategories,_tmpVideoPath,_tmpVideo,_tmpCategoryId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<Wallpaper>> getWallpapersByCategoryId(int categoryId) {
        // Every row of one category, shuffled by RANDOM() each time the Single runs. Unlike the
        // limited query, there is no row cap and rank plays no part.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM wallpaper_table WHERE categoryId = ? ORDER BY RANDOM()", 1);
        int _argIndex = 1;
        // Bound at call time, so each Single keeps the category it was created with even if it is
        // subscribed much later.
        _statement.bindLong(_argIndex, categoryId);
        return RxRoom.createSingle(new Callable<List<Wallpaper>>() {
            @Override
            public List<Wallpaper> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "store_link");
                    final int _cursorIndexOfRecommendedRank = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_rank");
                    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfScreenshots = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshots");
                    final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                    final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
                    final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final List<Wallpaper> _result = new ArrayList<Wallpaper>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Wallpaper _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpStoreLink;
                        _tmpStoreLink = _cursor.getString(_cursorIndexOfStoreLink);
                        final int _tmpRecommendedRank;
                        _tmpRecommendedRank = _cursor.getInt(_cursorIndexOfRecommendedRank);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final String _tmpIcon;
                        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        final List<String> _tmpScreenshots;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfScreenshots);
                        _tmpScreenshots = __converters.toArray(_tmp);
                        final List<Integer> _tmpCategories;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
                        _tmpCategories = __converters.toIntArray(_tmp_1);
                        final String _tmpVideoPath;
                        _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                        final Boolean _tmpVideo;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfVideo)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfVideo);
                        }
                        // Rows here can carry any of the three video states, since this query
                        // filters on category alone.
                        _tmpVideo = _tmp_2 == null ? null : _tmp_2 != 0;
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        _item = new Wallpaper(_tmpId,_tmpName,_tmpStoreLink,_tmpRecommendedRank,_tmpThumbnail,_tmpIcon,_tmpScreenshots,_tmpCategories,_tmpVideoPath,_tmpVideo,_tmpCategoryId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<Wallpaper> allWallpapers() {
        // Same SQL as getAllWallpapers, but the query runs immediately on the calling thread and a
        // plain list is returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM wallpaper_table WHERE video = 0 ORDER BY RANDOM()", 0);
        // Unlike the Single readers, this blocking read checks that it is not inside a suspending
        // transaction before querying.
        __db.assertNotSuspendingTransaction();
        // The calling thread blocks here and through the loop until every matching row is mapped.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "store_link");
            final int _cursorIndexOfRecommendedRank = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_rank");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfScreenshots = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshots");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            // Pre-sized list: no rows give an empty list, not null.
            final List<Wallpaper> _result = new ArrayList<Wallpaper>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Wallpaper _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpStoreLink;
                _tmpStoreLink = _cursor.getString(_cursorIndexOfStoreLink);
                final int _tmpRecommendedRank;
                _tmpRecommendedRank = _cursor.getInt(_cursorIndexOfRecommendedRank);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                final List<String> _tmpScreenshots;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfScreenshots);
                _tmpScreenshots = __converters.toArray(_tmp);
                final List<Integer> _tmpCategories;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
                _tmpCategories = __converters.toIntArray(_tmp_1);
                final String _tmpVideoPath;
                _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                final Boolean _tmpVideo;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfVideo);
                }
                _tmpVideo = _tmp_2 == null ? null : _tmp_2 != 0;
                final int _tmpCategoryId;
                _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                _item = new Wallpaper(_tmpId,_tmpName,_tmpStoreLink,_tmpRecommendedRank,_tmpThumbnail,_tmpIcon,_tmpScreenshots,_tmpCategories,_tmpVideoPath,_tmpVideo,_tmpCategoryId);
                _result.add(_item);
            }
            // The list holds only values already read out of the cursor, so it stays usable after
            // the cursor is closed below.
            return _result;
        } finally {
            // The cursor is closed before _statement.release(), and both run whether the loop finishes
            // or throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Wallpaper> allVideoWallpapers() {
        // Blocking counterpart of getVideoWallpapers: same SQL, with results returned directly
        // instead of through a Single.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM wallpaper_table WHERE video = 1 ORDER BY RANDOM()", 0);
        __db.assertNotSuspendingTransaction();
        // No arguments are bound, since the acquired statement was created with zero placeholders.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "store_link");
            final int _cursorIndexOfRecommendedRank = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_rank");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfScreenshots = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshots");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            // Sized to the row count; an empty video set yields an empty list.
            final List<Wallpaper> _result = new ArrayList<Wallpaper>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Wallpaper _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpStoreLink;
                _tmpStoreLink = _cursor.getString(_cursorIndexOfStoreLink);
                final int _tmpRecommendedRank;
                _tmpRecommendedRank = _cursor.getInt(_cursorIndexOfRecommendedRank);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                final List<String> _tmpScreenshots;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfScreenshots);
                _tmpScreenshots = __converters.toArray(_tmp);
                final List<Integer> _tmpCategories;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfCategories);
                _tmpCategories = __converters.toIntArray(_tmp_1);
                final String _tmpVideoPath;
                _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                final Boolean _tmpVideo;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfVideo);
                }
                // Every row kept by video = 1 reaches this line with a non-null integer, so
                // _tmpVideo is true here.
                _tmpVideo = _tmp_2 == null ? null : _tmp_2 != 0;
                final int _tmpCategoryId;
                _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                _item = new Wallpaper(_tmpId,_tmpName,_tmpStoreLink,_tmpRecommendedRank,_tmpThumbnail,_tmpIcon,_tmpScreenshots,_tmpCategories,_tmpVideoPath,_tmpVideo,_tmpCategoryId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike the Single readers, this statement is handed back through release as soon as
            // the one query is done.
            _statement.release();
        }
    }
}
