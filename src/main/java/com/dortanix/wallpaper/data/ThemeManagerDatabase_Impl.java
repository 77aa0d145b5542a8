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

import l.s.f;
import l.s.h;

/**
 * Holds one lazily created DAO per entity table and sets up, validates, drops and clears the five
 * tables they use.
 */
public final class ThemeManagerDatabase_Impl extends ThemeManagerDatabase {
  /**
   * These fields are volatile so that the unsynchronized first read in each accessor sees a fully
   * constructed DAO.
   */
  private volatile ThemeDao _themeDao;

  private volatile InstalledWallpaperDao _installedWallpaperDao;

  private volatile WallpaperDao _wallpaperDao;

  private volatile UserDao _userDao;

  private volatile WallpaperCategoryDao _wallpaperCategoryDao;

  @Override
  public l.u.a.c_2 createOpenHelper(l.s.a configuration) {
    final l.s.i _openCallback = new l.s.i(configuration, new l.s.i.a(2) {
      @Override
      public void createAllTables(l.u.a.b db) {
        final l.u.a.g.a _database = (l.u.a.g.a) db;
        _database.b.execSQL("CREATE TABLE IF NOT EXISTS `theme_table` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `store_link` TEXT NOT NULL, `extraData` TEXT NOT NULL, `recommended_rank` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `screenshots` TEXT NOT NULL, `categories` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This table is keyed by the TEXT `name` rather than an integer id, so a second row with
        // the same name conflicts on insert.
        _database.b.execSQL("CREATE TABLE IF NOT EXISTS `installed_wallpapers_table` (`name` TEXT NOT NULL, `dashId` INTEGER NOT NULL, `path` TEXT, `thumbnail` TEXT, `type` INTEGER NOT NULL, `applied` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        _database.b.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_table` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `store_link` TEXT NOT NULL, `recommended_rank` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `icon` TEXT NOT NULL, `screenshots` TEXT NOT NULL, `categories` TEXT NOT NULL, `videoPath` TEXT, `video` INTEGER, `categoryId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.b.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`id` INTEGER NOT NULL, `vip` INTEGER NOT NULL, `onboarded` INTEGER NOT NULL, `iconPack` TEXT NOT NULL, `emojiPack` TEXT NOT NULL, `custom_bubble_received_color` INTEGER NOT NULL, `custom_bubble_send_color` INTEGER NOT NULL, `custom_date_color` INTEGER NOT NULL, `custom_bubble_chat` TEXT, `custom_font` TEXT, `custom_font_path` TEXT, `custom_font_size` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.b.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_category_table` (`id` INTEGER NOT NULL, `name` TEXT, `rank` INTEGER NOT NULL, `image_url` TEXT, `nr_themes` INTEGER NOT NULL, `isSelected` INTEGER, PRIMARY KEY(`id`))");
        _database.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first string passed to the open callback below.
        // Keep the two in step whenever the schema changes. INSERT OR REPLACE on the fixed id 42
        // keeps room_master_table at one row, however often this runs.
        _database.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ccd8d5ca8859a67626de13da46d67cf')");
      }

      @Override
      public void dropAllTables(l.u.a.b db) {
        final l.u.a.g.a _database = (l.u.a.g.a) db;
        // No table declares foreign keys, so the drop order carries no dependency.
        _database.b.execSQL("DROP TABLE IF EXISTS `theme_table`");
        _database.b.execSQL("DROP TABLE IF EXISTS `installed_wallpapers_table`");
        _database.b.execSQL("DROP TABLE IF EXISTS `wallpaper_table`");
        _database.b.execSQL("DROP TABLE IF EXISTS `user_table`");
        _database.b.execSQL("DROP TABLE IF EXISTS `wallpaper_category_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // the callbacks do nothing here; only their presence is checked
            Objects.requireNonNull((h.b) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(l.u.a.b db) {
        // As in dropAllTables, each callback is only dereferenced. A null entry in mCallbacks
        // throws NullPointerException here.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((h.b) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(l.u.a.b db) {
        // The database is stored and the invalidation tracker set up before the callbacks run, so
        // each callback receives a database that is already tracked.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((h.b) mCallbacks.get(_i)).a(db);
          }
        }
      }

      @Override
      public void onPreMigrate(l.u.a.b db) {
        l.s.p.b.a(db);
      }

      // Checks the five tables in the order they are created and stops at the first mismatch, so
      // later tables go unchecked. The failure message names the table and entity class and prints
      // the expected and found descriptions.
      @Override
      public l.s.i.b onValidateSchema(l.u.a.b db) {
        // The capacity equals this table's column count (9 here, 6, 11, 12 and 6 for the others).
        final HashMap<String, l.s.p.d.a> _columnsTheme = new HashMap<String, l.s.p.d.a>(9);
        // Each entry must mirror createAllTables. The boolean is true exactly for NOT NULL
        // columns, and the fourth argument is 1 only on the PRIMARY KEY column. A column made
        // nullable in the CREATE statement, like `path`, must be false here or validation fails.
        _columnsTheme.put("id", new l.s.p.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsTheme.put("name", new l.s.p.d.a("name", "TEXT", true, 0, null, 1));
        _columnsTheme.put("store_link", new l.s.p.d.a("store_link", "TEXT", true, 0, null, 1));
        _columnsTheme.put("extraData", new l.s.p.d.a("extraData", "TEXT", true, 0, null, 1));
        _columnsTheme.put("recommended_rank", new l.s.p.d.a("recommended_rank", "INTEGER", true, 0, null, 1));
        _columnsTheme.put("thumbnail", new l.s.p.d.a("thumbnail", "TEXT", true, 0, null, 1));
        _columnsTheme.put("screenshots", new l.s.p.d.a("screenshots", "TEXT", true, 0, null, 1));
        _columnsTheme.put("categories", new l.s.p.d.a("categories", "TEXT", true, 0, null, 1));
        _columnsTheme.put("timestamp", new l.s.p.d.a("timestamp", "INTEGER", true, 0, null, 1));
        // The foreign key and index sets stay empty because no CREATE statement declares either.
        // Adding one means listing it here too, or the equals check fails.
        final HashSet<l.s.p.d.b> _foreignKeysTheme = new HashSet<l.s.p.d.b>(0);
        final HashSet<l.s.p.d.d_2> _indicesTheme = new HashSet<l.s.p.d.d_2>(0);
        final l.s.p.d _infoTheme = new l.s.p.d("theme_table", _columnsTheme, _foreignKeysTheme, _indicesTheme);
        final l.s.p.d _existingTheme = l.s.p.d.a(db, "theme_table");
        if (! _infoTheme.equals(_existingTheme)) {
          return new l.s.i.b(false, "theme_table(com.dortanix.wallpaper.data.database.Theme).\n"
                  + " Expected:\n" + _infoTheme + "\n"
                  + " Found:\n" + _existingTheme);
        }
        final HashMap<String, l.s.p.d.a> _columnsInstalledWallpapersTable = new HashMap<String, l.s.p.d.a>(6);
        _columnsInstalledWallpapersTable.put("name", new l.s.p.d.a("name", "TEXT", true, 1, null, 1));
        _columnsInstalledWallpapersTable.put("dashId", new l.s.p.d.a("dashId", "INTEGER", true, 0, null, 1));
        _columnsInstalledWallpapersTable.put("path", new l.s.p.d.a("path", "TEXT", false, 0, null, 1));
        _columnsInstalledWallpapersTable.put("thumbnail", new l.s.p.d.a("thumbnail", "TEXT", false, 0, null, 1));
        _columnsInstalledWallpapersTable.put("type", new l.s.p.d.a("type", "INTEGER", true, 0, null, 1));
        _columnsInstalledWallpapersTable.put("applied", new l.s.p.d.a("applied", "INTEGER", true, 0, null, 1));
        final HashSet<l.s.p.d.b> _foreignKeysInstalledWallpapersTable = new HashSet<l.s.p.d.b>(0);
        final HashSet<l.s.p.d.d_2> _indicesInstalledWallpapersTable = new HashSet<l.s.p.d.d_2>(0);
        final l.s.p.d _infoInstalledWallpapersTable = new l.s.p.d("installed_wallpapers_table", _columnsInstalledWallpapersTable, _foreignKeysInstalledWallpapersTable, _indicesInstalledWallpapersTable);
        final l.s.p.d _existingInstalledWallpapersTable = l.s.p.d.a(db, "installed_wallpapers_table");
        if (! _infoInstalledWallpapersTable.equals(_existingInstalledWallpapersTable)) {
          return new l.s.i.b(false, "installed_wallpapers_table(com.dortanix.wallpaper.data.database.InstalledWallpaper).\n"
                  + " Expected:\n" + _infoInstalledWallpapersTable + "\n"
                  + " Found:\n" + _existingInstalledWallpapersTable);
        }
        final HashMap<String, l.s.p.d.a> _columnsWallpaperTable = new HashMap<String, l.s.p.d.a>(11);
        _columnsWallpaperTable.put("id", new l.s.p.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsWallpaperTable.put("name", new l.s.p.d.a("name", "TEXT", true, 0, null, 1));
        _columnsWallpaperTable.put("store_link", new l.s.p.d.a("store_link", "TEXT", true, 0, null, 1));
        _columnsWallpaperTable.put("recommended_rank", new l.s.p.d.a("recommended_rank", "INTEGER", true, 0, null, 1));
        _columnsWallpaperTable.put("thumbnail", new l.s.p.d.a("thumbnail", "TEXT", true, 0, null, 1));
        _columnsWallpaperTable.put("icon", new l.s.p.d.a("icon", "TEXT", true, 0, null, 1));
        _columnsWallpaperTable.put("screenshots", new l.s.p.d.a("screenshots", "TEXT", true, 0, null, 1));
        _columnsWallpaperTable.put("categories", new l.s.p.d.a("categories", "TEXT", true, 0, null, 1));
        _columnsWallpaperTable.put("videoPath", new l.s.p.d.a("videoPath", "TEXT", false, 0, null, 1));
        _columnsWallpaperTable.put("video", new l.s.p.d.a("video", "INTEGER", false, 0, null, 1));
        _columnsWallpaperTable.put("categoryId", new l.s.p.d.a("categoryId", "INTEGER", true, 0, null, 1));
        final HashSet<l.s.p.d.b> _foreignKeysWallpaperTable = new HashSet<l.s.p.d.b>(0);
        final HashSet<l.s.p.d.d_2> _indicesWallpaperTable = new HashSet<l.s.p.d.d_2>(0);
        final l.s.p.d _infoWallpaperTable = new l.s.p.d("wallpaper_table", _columnsWallpaperTable, _foreignKeysWallpaperTable, _indicesWallpaperTable);
        final l.s.p.d _existingWallpaperTable = l.s.p.d.a(db, "wallpaper_table");
        if (! _infoWallpaperTable.equals(_existingWallpaperTable)) {
          return new l.s.i.b(false, "wallpaper_table(com.dortanix.wallpaper.data.database.Wallpaper).\n"
                  + " Expected:\n" + _infoWallpaperTable + "\n"
                  + " Found:\n" + _existingWallpaperTable);
        }
        final HashMap<String, l.s.p.d.a> _columnsUserTable = new HashMap<String, l.s.p.d.a>(12);
        _columnsUserTable.put("id", new l.s.p.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsUserTable.put("vip", new l.s.p.d.a("vip", "INTEGER", true, 0, null, 1));
        _columnsUserTable.put("onboarded", new l.s.p.d.a("onboarded", "INTEGER", true, 0, null, 1));
        _columnsUserTable.put("iconPack", new l.s.p.d.a("iconPack", "TEXT", true, 0, null, 1));
        _columnsUserTable.put("emojiPack", new l.s.p.d.a("emojiPack", "TEXT", true, 0, null, 1));
        _columnsUserTable.put("custom_bubble_received_color", new l.s.p.d.a("custom_bubble_received_color", "INTEGER", true, 0, null, 1));
        _columnsUserTable.put("custom_bubble_send_color", new l.s.p.d.a("custom_bubble_send_color", "INTEGER", true, 0, null, 1));
        _columnsUserTable.put("custom_date_color", new l.s.p.d.a("custom_date_color", "INTEGER", true, 0, null, 1));
        _columnsUserTable.put("custom_bubble_chat", new l.s.p.d.a("custom_bubble_chat", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("custom_font", new l.s.p.d.a("custom_font", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("custom_font_path", new l.s.p.d.a("custom_font_path", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("custom_font_size", new l.s.p.d.a("custom_font_size", "INTEGER", true, 0, null, 1));
        final HashSet<l.s.p.d.b> _foreignKeysUserTable = new HashSet<l.s.p.d.b>(0);
        final HashSet<l.s.p.d.d_2> _indicesUserTable = new HashSet<l.s.p.d.d_2>(0);
        final l.s.p.d _infoUserTable = new l.s.p.d("user_table", _columnsUserTable, _foreignKeysUserTable, _indicesUserTable);
        final l.s.p.d _existingUserTable = l.s.p.d.a(db, "user_table");
        if (! _infoUserTable.equals(_existingUserTable)) {
          return new l.s.i.b(false, "user_table(com.dortanix.wallpaper.data.database.User).\n"
                  + " Expected:\n" + _infoUserTable + "\n"
                  + " Found:\n" + _existingUserTable);
        }
        final HashMap<String, l.s.p.d.a> _columnsWallpaperCategoryTable = new HashMap<String, l.s.p.d.a>(6);
        _columnsWallpaperCategoryTable.put("id", new l.s.p.d.a("id", "INTEGER", true, 1, null, 1));
        _columnsWallpaperCategoryTable.put("name", new l.s.p.d.a("name", "TEXT", false, 0, null, 1));
        _columnsWallpaperCategoryTable.put("rank", new l.s.p.d.a("rank", "INTEGER", true, 0, null, 1));
        _columnsWallpaperCategoryTable.put("image_url", new l.s.p.d.a("image_url", "TEXT", false, 0, null, 1));
        _columnsWallpaperCategoryTable.put("nr_themes", new l.s.p.d.a("nr_themes", "INTEGER", true, 0, null, 1));
        _columnsWallpaperCategoryTable.put("isSelected", new l.s.p.d.a("isSelected", "INTEGER", false, 0, null, 1));
        final HashSet<l.s.p.d.b> _foreignKeysWallpaperCategoryTable = new HashSet<l.s.p.d.b>(0);
        final HashSet<l.s.p.d.d_2> _indicesWallpaperCategoryTable = new HashSet<l.s.p.d.d_2>(0);
        final l.s.p.d _infoWallpaperCategoryTable = new l.s.p.d("wallpaper_category_table", _columnsWallpaperCategoryTable, _foreignKeysWallpaperCategoryTable, _indicesWallpaperCategoryTable);
        final l.s.p.d _existingWallpaperCategoryTable = l.s.p.d.a(db, "wallpaper_category_table");
        if (! _infoWallpaperCategoryTable.equals(_existingWallpaperCategoryTable)) {
          return new l.s.i.b(false, "wallpaper_category_table(com.dortanix.wallpaper.data.database.WallpaperCategory).\n"
                  + " Expected:\n" + _infoWallpaperCategoryTable + "\n"
                  + " Found:\n" + _existingWallpaperCategoryTable);
        }
        // Reached only when all five tables match their expected column sets.
        return new l.s.i.b(true, null);
      }

      @Override
      public void onPostMigrate(l.u.a.b db) {
      }
    }, "9ccd8d5ca8859a67626de13da46d67cf", "9b8ee50bdea5c28abb4e12427ef560e1");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context fails here, before any helper is built. A null name is passed through
    // unchecked.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final l.u.a.c_2.b _sqliteConfig = new l.u.a.c_2.b(_context, _name, _openCallback);
    // The factory in configuration.a builds the helper, and the open callback is handed in through
    // _sqliteConfig.
    final l.u.a.c_2 _helper = ((l.u.a.g.d) configuration.a).a(_sqliteConfig);
    return _helper;
  }

  @Override
  public f createInvalidationTracker() {
    // Both maps stay empty. The tracker watches exactly the five names listed, which must match
    // the tables created above. A new table has to be added to this list as well.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f(this, _shadowTablesMap, _viewTables, "theme_table","installed_wallpapers_table","wallpaper_table","user_table","wallpaper_category_table");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread. The check comes before any database access.
    super.assertNotMainThread();
    final l.u.a.b _db = super.getOpenHelper().b();
    try {
      // All five deletes share one transaction, so the tables are emptied together or, on failure,
      // left as they were.
      super.beginTransaction();
      ((l.u.a.g.a) _db).b.execSQL("DELETE FROM `theme_table`");
      ((l.u.a.g.a) _db).b.execSQL("DELETE FROM `installed_wallpapers_table`");
      ((l.u.a.g.a) _db).b.execSQL("DELETE FROM `wallpaper_table`");
      ((l.u.a.g.a) _db).b.execSQL("DELETE FROM `user_table`");
      ((l.u.a.g.a) _db).b.execSQL("DELETE FROM `wallpaper_category_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      final l.u.a.g.a _database = (l.u.a.g.a) _db;
      _database.d(new l.u.a.a("PRAGMA wal_checkpoint(FULL)")).close();
      // VACUUM runs only when c() returns false.
      if (!_database.c()) {
        _database.b.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ThemeDao themeDao() {
    if (_themeDao != null) {
      return _themeDao;
    } else {
      synchronized(this) {
        if(_themeDao == null) {
          _themeDao = new ThemeDao_Impl(this);
        }
        return _themeDao;
      }
    }
  }

  @Override
  public InstalledWallpaperDao installedWallpaperDao() {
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
