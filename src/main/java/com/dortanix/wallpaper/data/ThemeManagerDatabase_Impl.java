/*
 * Defines the SQLite schema of five tables behind this Room database and hands out one lazily
 * built DAO per table. createOpenHelper wraps a delegate in a RoomOpenHelper. The delegate creates
 * or drops the tables, checks an existing file against the expected columns, and on open stores
 * the database and starts invalidation tracking before any registered callback runs.
 * createInvalidationTracker watches the same five table names that the delegate creates, and
 * clearAllTables empties them in one transaction before checkpointing and compacting the file. The
 * CREATE statements, the column maps in onValidateSchema and the tracker's table list must stay in
 * agreement with each other.
 */
package com.dortanix.wallpaper.data;

import android.content.Context;

import com.dortanix.wallpaper.data.database.InstalledWallpaperDao;
import com.dortanix.wallpaper.data.database.InstalledWallpaperDao_Impl;
import com.dortanix.wallpaper.data.database.ThemeDao;
import com.dortanix.wallpaper.data.database.ThemeDao_Impl;
import com.dortanix.wallpaper.data.database.UserDao;
import com.dortanix.wallpaper.data.database.UserDao_Impl;
import com.dortanix.wallpaper.data.database.WallpaperCategoryDao;
import com.dortanix.wallpaper.data.database.WallpaperCategoryDao_Impl;
import com.dortanix.wallpaper.data.database.WallpaperDao;
import com.dortanix.wallpaper.data.database.WallpaperDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete database whose five DAO fields start null, are filled on first request, and are then
 * shared by every caller of this instance.
 */
public final class ThemeManagerDatabase_Impl extends ThemeManagerDatabase {
  /**
   * Each DAO field is written at most once, under the instance lock; volatile lets the unlocked
   * first read in the getter see a fully built DAO that another thread published.
   */
  private volatile ThemeDao _themeDao;

  private volatile InstalledWallpaperDao _installedWallpaperDao;

  private volatile WallpaperDao _wallpaperDao;

  private volatile UserDao _userDao;

  private volatile WallpaperCategoryDao _wallpaperCategoryDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 given to the delegate is the schema version number; of the two strings passed after
    // the delegate, the first is the same text that createAllTables stores in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        final SupportSQLiteDatabase _database = db;
        // Each column's NOT NULL flag and primary key here must match the TableInfo.Column built
        // for it in onValidateSchema, or a file created by this method fails validation on a later
        // open.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `theme_table` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `store_link` TEXT NOT NULL, `extraData` TEXT NOT NULL, `recommended_rank` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `screenshots` TEXT NOT NULL, `categories` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `installed_wallpapers_table` (`name` TEXT NOT NULL, `dashId` INTEGER NOT NULL, `path` TEXT, `thumbnail` TEXT, `type` INTEGER NOT NULL, `applied` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_table` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `store_link` TEXT NOT NULL, `recommended_rank` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `icon` TEXT NOT NULL, `screenshots` TEXT NOT NULL, `categories` TEXT NOT NULL, `videoPath` TEXT, `video` INTEGER, `categoryId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`id` INTEGER NOT NULL, `vip` INTEGER NOT NULL, `onboarded` INTEGER NOT NULL, `iconPack` TEXT NOT NULL, `emojiPack` TEXT NOT NULL, `custom_bubble_received_color` INTEGER NOT NULL, `custom_bubble_send_color` INTEGER NOT NULL, `custom_date_color` INTEGER NOT NULL, `custom_bubble_chat` TEXT, `custom_font` TEXT, `custom_font_path` TEXT, `custom_font_size` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_category_table` (`id` INTEGER NOT NULL, `name` TEXT, `rank` INTEGER NOT NULL, `image_url` TEXT, `nr_themes` INTEGER NOT NULL, `isSelected` INTEGER, PRIMARY KEY(`id`))");
        // room_master_table holds a single row keyed 42; INSERT OR REPLACE overwrites that row
        // rather than adding a second one if this runs again.
        _database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ccd8d5ca8859a67626de13da46d67cf')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        final SupportSQLiteDatabase _database = db;
        _database.execSQL("DROP TABLE IF EXISTS `theme_table`");
        _database.execSQL("DROP TABLE IF EXISTS `installed_wallpapers_table`");
        _database.execSQL("DROP TABLE IF EXISTS `wallpaper_table`");
        _database.execSQL("DROP TABLE IF EXISTS `user_table`");
        _database.execSQL("DROP TABLE IF EXISTS `wallpaper_category_table`");
        // mCallbacks is null when no callbacks were registered, hence the guard; a null element in
        // the list makes requireNonNull throw NullPointerException.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // the callbacks do nothing here; only their presence is checked
            Objects.requireNonNull((RoomDatabase.Callback) mCallbacks.get(_i));
          }
        }
      }

      // Runs after the tables are first created; like dropAllTables it only checks that every
      // registered callback is non-null, throwing NullPointerException on a null one.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((RoomDatabase.Callback) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is stored and the invalidation tracker initialized before any callback's
        // onOpen, so each callback runs with the database already held by this instance and
        // tracking in place.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(db);
          }
        }
      }

      // Removes FTS sync triggers before a migration starts; none of the CREATE statements in this
      // file declares an FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The expected layout of each table is built by hand and compared with what TableInfo.read
        // finds in the file; the first table that differs ends the check with false, so the tables
        // after it go unchecked. Column arguments are name, SQL type, not-null flag, primary key
        // position (1 for the key column, 0 otherwise), default value (none here) and created-from
        // marker.
        final HashMap<String, TableInfo.Column> _columnsTheme = new HashMap<String, TableInfo.Column>(9);
        _columnsTheme.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTheme.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsTheme.put("store_link", new TableInfo.Column("store_link", "TEXT", true, 0, null, 1));
        _columnsTheme.put("extraData", new TableInfo.Column("extraData", "TEXT", true, 0, null, 1));
        _columnsTheme.put("recommended_rank", new TableInfo.Column("recommended_rank", "INTEGER", true, 0, null, 1));
        _columnsTheme.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
        _columnsTheme.put("screenshots", new TableInfo.Column("screenshots", "TEXT", true, 0, null, 1));
        _columnsTheme.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, null, 1));
        _columnsTheme.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are expected, so a file whose theme_table carries an extra
        // index would not equal this TableInfo.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTheme = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTheme = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTheme = new TableInfo("theme_table", _columnsTheme, _foreignKeysTheme, _indicesTheme);
        final TableInfo _existingTheme = TableInfo.read(db, "theme_table");
        if (! _infoTheme.equals(_existingTheme)) {
          // Example: a file whose theme_table lacks the timestamp column yields a false result
          // whose message names the table and entity and then prints the expected and found
          // layouts.
          return new RoomOpenHelper.ValidationResult(false, "theme_table(com.dortanix.wallpaper.data.database.Theme).\n"
                  + " Expected:\n" + _infoTheme + "\n"
                  + " Found:\n" + _existingTheme);
        }
        final HashMap<String, TableInfo.Column> _columnsInstalledWallpapersTable = new HashMap<String, TableInfo.Column>(6);
        _columnsInstalledWallpapersTable.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        _columnsInstalledWallpapersTable.put("dashId", new TableInfo.Column("dashId", "INTEGER", true, 0, null, 1));
        // path and thumbnail are the only nullable columns of this table, matching the two columns
        // declared without NOT NULL in createAllTables.
        _columnsInstalledWallpapersTable.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnsInstalledWallpapersTable.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
        _columnsInstalledWallpapersTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsInstalledWallpapersTable.put("applied", new TableInfo.Column("applied", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstalledWallpapersTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstalledWallpapersTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstalledWallpapersTable = new TableInfo("installed_wallpapers_table", _columnsInstalledWallpapersTable, _foreignKeysInstalledWallpapersTable, _indicesInstalledWallpapersTable);
        final TableInfo _existingInstalledWallpapersTable = TableInfo.read(db, "installed_wallpapers_table");
        if (! _infoInstalledWallpapersTable.equals(_existingInstalledWallpapersTable)) {
          return new RoomOpenHelper.ValidationResult(false, "installed_wallpapers_table(com.dortanix.wallpaper.data.database.InstalledWallpaper).\n"
                  + " Expected:\n" + _infoInstalledWallpapersTable + "\n"
                  + " Found:\n" + _existingInstalledWallpapersTable);
        }
        final HashMap<String, TableInfo.Column> _columnsWallpaperTable = new HashMap<String, TableInfo.Column>(11);
        _columnsWallpaperTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWallpaperTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsWallpaperTable.put("store_link", new TableInfo.Column("store_link", "TEXT", true, 0, null, 1));
        _columnsWallpaperTable.put("recommended_rank", new TableInfo.Column("recommended_rank", "INTEGER", true, 0, null, 1));
        _columnsWallpaperTable.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
        _columnsWallpaperTable.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
        _columnsWallpaperTable.put("screenshots", new TableInfo.Column("screenshots", "TEXT", true, 0, null, 1));
        _columnsWallpaperTable.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, null, 1));
        _columnsWallpaperTable.put("videoPath", new TableInfo.Column("videoPath", "TEXT", false, 0, null, 1));
        // video is the one INTEGER column of wallpaper_table that is nullable, so a row may hold
        // no value for it, while categoryId must always be set.
        _columnsWallpaperTable.put("video", new TableInfo.Column("video", "INTEGER", false, 0, null, 1));
        _columnsWallpaperTable.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWallpaperTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWallpaperTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWallpaperTable = new TableInfo("wallpaper_table", _columnsWallpaperTable, _foreignKeysWallpaperTable, _indicesWallpaperTable);
        final TableInfo _existingWallpaperTable = TableInfo.read(db, "wallpaper_table");
        if (! _infoWallpaperTable.equals(_existingWallpaperTable)) {
          return new RoomOpenHelper.ValidationResult(false, "wallpaper_table(com.dortanix.wallpaper.data.database.Wallpaper).\n"
                  + " Expected:\n" + _infoWallpaperTable + "\n"
                  + " Found:\n" + _existingWallpaperTable);
        }
        // The initial map capacities follow each table's column count, here 12 for user_table.
        final HashMap<String, TableInfo.Column> _columnsUserTable = new HashMap<String, TableInfo.Column>(12);
        _columnsUserTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserTable.put("vip", new TableInfo.Column("vip", "INTEGER", true, 0, null, 1));
        _columnsUserTable.put("onboarded", new TableInfo.Column("onboarded", "INTEGER", true, 0, null, 1));
        _columnsUserTable.put("iconPack", new TableInfo.Column("iconPack", "TEXT", true, 0, null, 1));
        _columnsUserTable.put("emojiPack", new TableInfo.Column("emojiPack", "TEXT", true, 0, null, 1));
        _columnsUserTable.put("custom_bubble_received_color", new TableInfo.Column("custom_bubble_received_color", "INTEGER", true, 0, null, 1));
        _columnsUserTable.put("custom_bubble_send_color", new TableInfo.Column("custom_bubble_send_color", "INTEGER", true, 0, null, 1));
        _columnsUserTable.put("custom_date_color", new TableInfo.Column("custom_date_color", "INTEGER", true, 0, null, 1));
        // The three custom text columns below are nullable, while the color and font size columns
        // must hold a value.
        _columnsUserTable.put("custom_bubble_chat", new TableInfo.Column("custom_bubble_chat", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("custom_font", new TableInfo.Column("custom_font", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("custom_font_path", new TableInfo.Column("custom_font_path", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("custom_font_size", new TableInfo.Column("custom_font_size", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserTable = new TableInfo("user_table", _columnsUserTable, _foreignKeysUserTable, _indicesUserTable);
        final TableInfo _existingUserTable = TableInfo.read(db, "user_table");
        if (! _infoUserTable.equals(_existingUserTable)) {
          return new RoomOpenHelper.ValidationResult(false, "user_table(com.dortanix.wallpaper.data.database.User).\n"
                  + " Expected:\n" + _infoUserTable + "\n"
                  + " Found:\n" + _existingUserTable);
        }
        final HashMap<String, TableInfo.Column> _columnsWallpaperCategoryTable = new HashMap<String, TableInfo.Column>(6);
        _columnsWallpaperCategoryTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // In wallpaper_category_table only id, rank and nr_themes are required; name, image_url
        // and isSelected may be null, as in the CREATE statement.
        _columnsWallpaperCategoryTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsWallpaperCategoryTable.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, 1));
        _columnsWallpaperCategoryTable.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
        _columnsWallpaperCategoryTable.put("nr_themes", new TableInfo.Column("nr_themes", "INTEGER", true, 0, null, 1));
        _columnsWallpaperCategoryTable.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWallpaperCategoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWallpaperCategoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWallpaperCategoryTable = new TableInfo("wallpaper_category_table", _columnsWallpaperCategoryTable, _foreignKeysWallpaperCategoryTable, _indicesWallpaperCategoryTable);
        final TableInfo _existingWallpaperCategoryTable = TableInfo.read(db, "wallpaper_category_table");
        if (! _infoWallpaperCategoryTable.equals(_existingWallpaperCategoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "wallpaper_category_table(com.dortanix.wallpaper.data.database.WallpaperCategory).\n"
                  + " Expected:\n" + _infoWallpaperCategoryTable + "\n"
                  + " Found:\n" + _existingWallpaperCategoryTable);
        }
        // Reached only when all five tables matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing is done after a migration; the body stays empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }
    }, "9ccd8d5ca8859a67626de13da46d67cf", "9b8ee50bdea5c28abb4e12427ef560e1");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Only the context is checked here; _name is handed to the builder unchanged.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The configuration carries the context, database name and the RoomOpenHelper built above,
    // which receives the lifecycle calls for this database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory in configuration.sqliteOpenHelperFactory builds the helper, and the open callback is handed in through
    // _sqliteConfig.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views; the tracker
    // only watches the five names listed, so a table added to createAllTables must also be added
    // here for its changes to be tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "theme_table","installed_wallpapers_table","wallpaper_table","user_table","wallpaper_category_table");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws when called on the main thread unless main-thread queries were
    // allowed when the database was built.
    super.assertNotMainThread();
    // The writable database is fetched before the transaction so the same handle runs the deletes,
    // the checkpoint and the VACUUM.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five deletes share one transaction, so either every table is emptied or, if one
      // statement throws, all of them are rolled back; with no foreign keys declared, their order
      // does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `theme_table`");
      _db.execSQL("DELETE FROM `installed_wallpapers_table`");
      _db.execSQL("DELETE FROM `wallpaper_table`");
      _db.execSQL("DELETE FROM `user_table`");
      _db.execSQL("DELETE FROM `wallpaper_category_table`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction in finally commits only if setTransactionSuccessful was reached; the
      // checkpoint and VACUUM below run whether or not the deletes succeeded.
      super.endTransaction();
      // A FULL WAL checkpoint moves pending log pages into the main file; the cursor is closed at
      // once since no rows are read. If this call sat inside an outer transaction, the database is
      // still in one after endTransaction, and the VACUUM is skipped.
      _db.query(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
      // VACUUM runs only outside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ThemeDao themeDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second null check
    // inside synchronized(this) stops two threads that both saw null from building two DAOs.
    if (_themeDao != null) {
      return _themeDao;
    } else {
      synchronized(this) {
        if(_themeDao == null) {
          // The DAO is built around this database instance, so each call after the first returns
          // this same object.
          _themeDao = new ThemeDao_Impl(this);
        }
        return _themeDao;
      }
    }
  }

  @Override
  public InstalledWallpaperDao installedWallpaperDao() {
    // Same pattern as themeDao: unlocked read first, then a locked null check so only one
    // InstalledWallpaperDao_Impl is ever built for this instance.
    if (_installedWallpaperDao != null) {
      return _installedWallpaperDao;
    } else {
      synchronized(this) {
        if(_installedWallpaperDao == null) {
          _installedWallpaperDao = new InstalledWallpaperDao_Impl(this);
        }
        return _installedWallpaperDao;
      }
    }
  }

  @Override
  public WallpaperDao wallpaperDao() {
    // Same locking pattern as themeDao; the lock is the instance itself, so building one DAO
    // briefly blocks callers of the other getters that find their field null.
    if (_wallpaperDao != null) {
      return _wallpaperDao;
    } else {
      synchronized(this) {
        if(_wallpaperDao == null) {
          _wallpaperDao = new WallpaperDao_Impl(this);
        }
        return _wallpaperDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Same pattern as themeDao; once _userDao is set, callers take the unlocked path and never
    // enter the synchronized block.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public WallpaperCategoryDao wallpaperCategoryDao() {
    // Same pattern as themeDao; the returned DAO lives as long as this database instance and is
    // never reset here.
    if (_wallpaperCategoryDao != null) {
      return _wallpaperCategoryDao;
    } else {
      synchronized(this) {
        if(_wallpaperCategoryDao == null) {
          _wallpaperCategoryDao = new WallpaperCategoryDao_Impl(this);
        }
        return _wallpaperCategoryDao;
      }
    }
  }
}
