/*
 * Creates and checks the SQLite schema for the two tables and hands out their DAOs.
 * createOpenHelper wraps a RoomOpenHelper delegate whose hooks run as the file is created, opened,
 * migrated or checked. onOpen stores the database and starts the invalidation tracker, which
 * createInvalidationTracker sets to watch both tables so that Flow queries re-emit after writes.
 * Each DAO is built lazily once and kept for the life of this database. clearAllTables empties
 * both tables in one transaction and then reclaims file space.
 */
package com.brimevo.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brimevo.data.dao.AppCategoryDao;
import com.brimevo.data.dao.AppCategoryDao_Impl;
import com.brimevo.data.dao.WebAppDao;
import com.brimevo.data.dao.WebAppDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase, version 1: the schema of web_apps and app_categories, its
 * open helper and the DAO getters. Room.databaseBuilder finds this class by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile, so that a DAO built under the lock in webAppDao is seen whole by threads that read
  // the field without the lock.
  private volatile WebAppDao _webAppDao;

  private volatile AppCategoryDao _appCategoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(1) carries schema version 1, which matches the @Database version. RoomOpenHelper
    // compares it with the file's version to choose between create, migrate and plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Each NOT NULL here must match the not-null flag of the same column in onValidateSchema;
        // otherwise a file created by this statement fails the check on open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `web_apps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `iconPath` TEXT, `packageName` TEXT, `appType` TEXT NOT NULL, `mediaConfig` TEXT, `galleryConfig` TEXT, `htmlConfig` TEXT, `activationEnabled` INTEGER NOT NULL, `activationCodes` TEXT NOT NULL, `activationCodeList` TEXT NOT NULL, `activationRequireEveryTime` INTEGER NOT NULL, `isActivated` INTEGER NOT NULL, `adsEnabled` INTEGER NOT NULL, `adConfig` TEXT, `announcementEnabled` INTEGER NOT NULL, `announcement` TEXT, `adBlockEnabled` INTEGER NOT NULL, `adBlockRules` TEXT NOT NULL, `webViewConfig` TEXT NOT NULL, `splashEnabled` INTEGER NOT NULL, `splashConfig` TEXT, `bgmEnabled` INTEGER NOT NULL, `bgmConfig` TEXT, `apkExportConfig` TEXT, `themeType` TEXT NOT NULL, `translateEnabled` INTEGER NOT NULL, `translateConfig` TEXT, `extensionModuleIds` TEXT NOT NULL, `autoStartConfig` TEXT, `forcedRunConfig` TEXT, `blackTechConfig` TEXT, `disguiseConfig` TEXT, `categoryId` INTEGER, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `app_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT, `color` TEXT, `sortOrder` INTEGER NOT NULL)");
        // Room's master table holds one identity hash row. The string written below is the same
        // one passed to RoomOpenHelper at the end of the delegate, and the two must stay equal.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17db9e867e51b7885b2ac85dc062bcc8')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Used for a destructive migration: both tables are dropped, and then each registered
        // callback receives onDestructiveMigration with the same database.
        db.execSQL("DROP TABLE IF EXISTS `web_apps`");
        db.execSQL("DROP TABLE IF EXISTS `app_categories`");
        // mCallbacks may be null, hence the check before the loop.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // Runs after createAllTables on a fresh file, so the callbacks find the tables already
        // made.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase must be set and the tracker initialized before the callbacks run, so that any
        // query a callback makes is tracked for invalidation.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Drops Room's FTS sync triggers before a migration changes any table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs doing after a migration for this schema.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // The expected shape of web_apps has 37 columns. Each is given by name, SQL type, not-null
        // flag, primary key position (1 for id, 0 elsewhere), no default and an entity origin.
        final HashMap<String, TableInfo.Column> _columnsWebApps = new HashMap<String, TableInfo.Column>(37);
        _columnsWebApps.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("iconPath", new TableInfo.Column("iconPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("appType", new TableInfo.Column("appType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("mediaConfig", new TableInfo.Column("mediaConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("galleryConfig", new TableInfo.Column("galleryConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("htmlConfig", new TableInfo.Column("htmlConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("activationEnabled", new TableInfo.Column("activationEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("activationCodes", new TableInfo.Column("activationCodes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("activationCodeList", new TableInfo.Column("activationCodeList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("activationRequireEveryTime", new TableInfo.Column("activationRequireEveryTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("isActivated", new TableInfo.Column("isActivated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("adsEnabled", new TableInfo.Column("adsEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("adConfig", new TableInfo.Column("adConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("announcementEnabled", new TableInfo.Column("announcementEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("announcement", new TableInfo.Column("announcement", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("adBlockEnabled", new TableInfo.Column("adBlockEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("adBlockRules", new TableInfo.Column("adBlockRules", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("webViewConfig", new TableInfo.Column("webViewConfig", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("splashEnabled", new TableInfo.Column("splashEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("splashConfig", new TableInfo.Column("splashConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("bgmEnabled", new TableInfo.Column("bgmEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("bgmConfig", new TableInfo.Column("bgmConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("apkExportConfig", new TableInfo.Column("apkExportConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("themeType", new TableInfo.Column("themeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("translateEnabled", new TableInfo.Column("translateEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("translateConfig", new TableInfo.Column("translateConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("extensionModuleIds", new TableInfo.Column("extensionModuleIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("autoStartConfig", new TableInfo.Column("autoStartConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("forcedRunConfig", new TableInfo.Column("forcedRunConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("blackTechConfig", new TableInfo.Column("blackTechConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("disguiseConfig", new TableInfo.Column("disguiseConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebApps.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so any that exist in the file make the
        // comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysWebApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWebApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWebApps = new TableInfo("web_apps", _columnsWebApps, _foreignKeysWebApps, _indicesWebApps);
        // Reads the table's actual columns, keys and indices from the open file.
        final TableInfo _existingWebApps = TableInfo.read(db, "web_apps");
        // On a mismatch the open stops with a message that prints the expected table and the found
        // table side by side.
        if (!_infoWebApps.equals(_existingWebApps)) {
          return new RoomOpenHelper.ValidationResult(false, "web_apps(com.brimevo.data.model.WebApp).\n"
                  + " Expected:\n" + _infoWebApps + "\n"
                  + " Found:\n" + _existingWebApps);
        }
        // The same check for app_categories, whose 5 columns match its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsAppCategories = new HashMap<String, TableInfo.Column>(5);
        _columnsAppCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppCategories.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppCategories.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppCategories.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppCategories.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppCategories = new TableInfo("app_categories", _columnsAppCategories, _foreignKeysAppCategories, _indicesAppCategories);
        final TableInfo _existingAppCategories = TableInfo.read(db, "app_categories");
        if (!_infoAppCategories.equals(_existingAppCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "app_categories(com.brimevo.data.model.AppCategory).\n"
                  + " Expected:\n" + _infoAppCategories + "\n"
                  + " Found:\n" + _existingAppCategories);
        }
        // Both tables match, so the open goes on.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "17db9e867e51b7885b2ac85dc062bcc8", "1db8e30b17f2f4b9a3e9041dd4f6705f");
    // The file name and the open helper factory come from the builder's configuration, and the
    // callback above receives the SQLite lifecycle events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty and the tracker watches
    // only the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "web_apps","app_categories");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the vacuum block on disk.
    super.assertNotMainThread();
    // Opens or reuses the writable database before the transaction starts.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together, and if either one fails neither takes effect.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `web_apps`");
      _db.execSQL("DELETE FROM `app_categories`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally so it happens even after a failed delete. The WAL checkpoint writes
      // pending pages into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the vacuum is skipped when this call was
      // made within an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converters it needs, so that Room can check each one was supplied to
    // the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WebAppDao.class, WebAppDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppCategoryDao.class, AppCategoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations exist for version 1.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public WebAppDao webAppDao() {
    // Fast path without the lock; the volatile field makes a DAO set by another thread visible
    // here.
    if (_webAppDao != null) {
      return _webAppDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null build only one
        // WebAppDao_Impl.
        if(_webAppDao == null) {
          _webAppDao = new WebAppDao_Impl(this);
        }
        // Returned while still holding the lock, so the caller gets the instance just stored.
        return _webAppDao;
      }
    }
  }

  @Override
  public AppCategoryDao appCategoryDao() {
    // Uses the same lazy, locked creation as webAppDao, so each database has at most one category
    // DAO.
    if (_appCategoryDao != null) {
      return _appCategoryDao;
    } else {
      synchronized(this) {
        if(_appCategoryDao == null) {
          _appCategoryDao = new AppCategoryDao_Impl(this);
        }
        return _appCategoryDao;
      }
    }
  }
}
