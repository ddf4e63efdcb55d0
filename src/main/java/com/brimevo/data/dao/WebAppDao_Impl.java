/*
 * Stores WebApp records in the web_apps table of a Room database and reads them back, either once
 * through methods that take a Continuation or continuously through Flows that run again whenever
 * web_apps changes. Writes go through adapters and shared statements built in the constructor, and
 * each write runs inside its own transaction on Room's coroutine executor. Reads run a SELECT,
 * look up each column index once, then rebuild every WebApp field by field. Structured values such
 * as configs and string lists are stored as strings through the one Converters instance, with SQL
 * NULL standing for an absent config. The 37 columns keep one order across the INSERT, the UPDATE,
 * both bind methods and every WebApp constructor call, so all of them must change together.
 */
package com.brimevo.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brimevo.core.activation.ActivationCode;
import com.brimevo.core.blacktech.BlackTechConfig;
import com.brimevo.core.disguise.DisguiseConfig;
import com.brimevo.core.forcedrun.ForcedRunConfig;
import com.brimevo.data.model.AdConfig;
import com.brimevo.data.model.Announcement;
import com.brimevo.data.model.ApkExportConfig;
import com.brimevo.data.model.AppType;
import com.brimevo.data.model.AutoStartConfig;
import com.brimevo.data.model.BgmConfig;
import com.brimevo.data.model.GalleryConfig;
import com.brimevo.data.model.HtmlConfig;
import com.brimevo.data.model.MediaConfig;
import com.brimevo.data.model.SplashConfig;
import com.brimevo.data.model.TranslateConfig;
import com.brimevo.data.model.WebApp;
import com.brimevo.data.model.WebViewConfig;
import com.brimevo.ui.data.converter.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Unchecked and deprecation warnings are silenced for the whole class, so code added here will not
 * report those warnings either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WebAppDao_Impl implements WebAppDao {
  // The database that every adapter, shared statement and query in this class runs against. It
  // also supplies the transactions around each write and the table tracking that makes the Flow
  // methods run again.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and binds one WebApp into it. insert and insertAll both
  // use it and pass on the row ids it returns.
  private final EntityInsertionAdapter<WebApp> __insertionAdapterOfWebApp;

  // Deletes a row by primary key only. Its bind reads nothing but getId, so every other field of
  // the WebApp passed to delete or deleteAll is ignored.
  private final EntityDeletionOrUpdateAdapter<WebApp> __deletionAdapterOfWebApp;

  // Rewrites every column of the row whose id equals the entity's id. update and updateAll share
  // it, and its parameter layout is separate from the insert adapter's, so both must be edited
  // when a column changes.
  private final EntityDeletionOrUpdateAdapter<WebApp> __updateAdapterOfWebApp;

  // One compiled DELETE-by-id statement that deleteById acquires before binding and releases
  // afterwards. The acquire/release pairing lets calls reuse the statement without sharing
  // arguments while it is in use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable statement for updateActivationStatus. Like the delete statement, it must be released
  // after each use so the next call can acquire it again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateActivationStatus;

  // The single converter instance used by every bind and every read in this class. Each config,
  // string list and the AppType cross the database boundary as a string through its from… and to…
  // methods, so a format change there affects stored rows and all readers alike.
  private final Converters __converters = new Converters();

  // Stores the database and builds the adapters and shared statements that the write methods use
  // later. Each object's SQL comes from its createQuery.
  public WebAppDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter shared by insert and insertAll. Its query text and its bind method must
    // list the same 37 columns in the same order.
    this.__insertionAdapterOfWebApp = new EntityInsertionAdapter<WebApp>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so a WebApp whose id is still 0 is not stored
        // under id 0 but under a key the database picks. Any non-zero id is inserted as given. If
        // it conflicts with an existing row, OR REPLACE deletes that row first, so the insert
        // overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `web_apps` (`id`,`name`,`url`,`iconPath`,`packageName`,`appType`,`mediaConfig`,`galleryConfig`,`htmlConfig`,`activationEnabled`,`activationCodes`,`activationCodeList`,`activationRequireEveryTime`,`isActivated`,`adsEnabled`,`adConfig`,`announcementEnabled`,`announcement`,`adBlockEnabled`,`adBlockRules`,`webViewConfig`,`splashEnabled`,`splashConfig`,`bgmEnabled`,`bgmConfig`,`apkExportConfig`,`themeType`,`translateEnabled`,`translateConfig`,`extensionModuleIds`,`autoStartConfig`,`forcedRunConfig`,`blackTechConfig`,`disguiseConfig`,`categoryId`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final WebApp entity) {
        // The raw id goes in here, and the nullif in the SQL turns 0 into NULL. For example, id 0
        // lets the database choose the key, while id 12 inserts or replaces row 12.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getUrl());
        // iconPath is optional: a null path becomes SQL NULL, and the readers turn NULL back into
        // null.
        if (entity.getIconPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIconPath());
        }
        // packageName follows the same optional pattern as iconPath, with NULL meaning no package
        // name was set.
        if (entity.getPackageName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPackageName());
        }
        // appType has no null branch. The converter's string is bound directly, so the converter
        // must return a non-null string for every AppType it receives.
        statement.bindString(6, __converters.fromAppType(entity.getAppType()));
        // Each optional config is first turned into a string. A null result is bound as SQL NULL,
        // which the read paths turn back into a null config without calling the converter.
        final String _tmp = __converters.fromMediaConfig(entity.getMediaConfig());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        // The gallery config is stored the same way as the media config: either a converter string
        // or NULL.
        final String _tmp_1 = __converters.fromGalleryConfig(entity.getGalleryConfig());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
        // HTML config, optional in the same way as the other config columns bound before it.
        final String _tmp_2 = __converters.fromHtmlConfig(entity.getHtmlConfig());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        // Booleans are stored as 1 or 0. Readers treat any non-zero value as true, and
        // getActivatedWebApps filters on exactly 1.
        final int _tmp_3 = entity.getActivationEnabled() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        // The list of activation codes is stored as one string made by fromStringList. There is no
        // null branch, so both the list and the converter's result must be non-null.
        statement.bindString(11, __converters.fromStringList(entity.getActivationCodes()));
        // The structured activation code list has its own converter, separate from the plain
        // string list bound just above. Both columns are always bound as strings, never NULL.
        statement.bindString(12, __converters.fromActivationCodeList(entity.getActivationCodeList()));
        final int _tmp_4 = entity.getActivationRequireEveryTime() ? 1 : 0;
        statement.bindLong(13, _tmp_4);
        // isActivated is bound from the entity's own flag here. updateActivationStatus can later
        // change this column alone, without rewriting the rest of the row.
        final int _tmp_5 = entity.isActivated() ? 1 : 0;
        statement.bindLong(14, _tmp_5);
        final int _tmp_6 = entity.getAdsEnabled() ? 1 : 0;
        statement.bindLong(15, _tmp_6);
        // Ad config is optional: a null converter result is stored as NULL.
        final String _tmp_7 = __converters.fromAdConfig(entity.getAdConfig());
        if (_tmp_7 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_7);
        }
        final int _tmp_8 = entity.getAnnouncementEnabled() ? 1 : 0;
        statement.bindLong(17, _tmp_8);
        // The announcement object is optional and stored like the configs. announcementEnabled,
        // bound just above, is a separate flag column.
        final String _tmp_9 = __converters.fromAnnouncement(entity.getAnnouncement());
        if (_tmp_9 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_9);
        }
        final int _tmp_10 = entity.getAdBlockEnabled() ? 1 : 0;
        statement.bindLong(19, _tmp_10);
        // adBlockRules uses the same fromStringList encoding as activationCodes and
        // extensionModuleIds, so changing that converter changes how all three columns are stored.
        statement.bindString(20, __converters.fromStringList(entity.getAdBlockRules()));
        // Unlike the other configs, webViewConfig has no null branch. Its converter string is
        // bound directly, so this column is always written as text.
        statement.bindString(21, __converters.fromWebViewConfig(entity.getWebViewConfig()));
        final int _tmp_11 = entity.getSplashEnabled() ? 1 : 0;
        statement.bindLong(22, _tmp_11);
        // Splash config, optional, with NULL standing for no config.
        final String _tmp_12 = __converters.fromSplashConfig(entity.getSplashConfig());
        if (_tmp_12 == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, _tmp_12);
        }
        final int _tmp_13 = entity.getBgmEnabled() ? 1 : 0;
        statement.bindLong(24, _tmp_13);
        // Background-music config, stored optionally like the other configs.
        final String _tmp_14 = __converters.fromBgmConfig(entity.getBgmConfig());
        if (_tmp_14 == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, _tmp_14);
        }
        // APK export config, optional; NULL here decodes to a null config on read.
        final String _tmp_15 = __converters.fromApkExportConfig(entity.getApkExportConfig());
        if (_tmp_15 == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, _tmp_15);
        }
        // themeType is a plain string with no converter and no null branch, so the entity must
        // supply a value.
        statement.bindString(27, entity.getThemeType());
        final int _tmp_16 = entity.getTranslateEnabled() ? 1 : 0;
        statement.bindLong(28, _tmp_16);
        // Translate config is optional, like the configs bound before it.
        final String _tmp_17 = __converters.fromTranslateConfig(entity.getTranslateConfig());
        if (_tmp_17 == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, _tmp_17);
        }
        // Extension module ids share the string-list encoding and, like the other two lists, are
        // never bound as NULL.
        statement.bindString(30, __converters.fromStringList(entity.getExtensionModuleIds()));
        // The four configs bound from here to parameter 34 are all optional and follow the same
        // pattern: convert, then bind NULL when the converter returns null.
        final String _tmp_18 = __converters.fromAutoStartConfig(entity.getAutoStartConfig());
        if (_tmp_18 == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, _tmp_18);
        }
        final String _tmp_19 = __converters.fromForcedRunConfig(entity.getForcedRunConfig());
        if (_tmp_19 == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, _tmp_19);
        }
        final String _tmp_20 = __converters.fromBlackTechConfig(entity.getBlackTechConfig());
        if (_tmp_20 == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, _tmp_20);
        }
        final String _tmp_21 = __converters.fromDisguiseConfig(entity.getDisguiseConfig());
        if (_tmp_21 == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, _tmp_21);
        }
        // categoryId is a boxed Long: null is stored as NULL, which the readers keep as null. Any
        // other value is unboxed and stored as a number.
        if (entity.getCategoryId() == null) {
          statement.bindNull(35);
        } else {
          statement.bindLong(35, entity.getCategoryId());
        }
        // Both timestamps are stored exactly as the entity carries them, since nothing in this
        // class sets them. updatedAt decides the order in getAllWebApps, getActivatedWebApps and
        // getRecentWebApps.
        statement.bindLong(36, entity.getCreatedAt());
        statement.bindLong(37, entity.getUpdatedAt());
      }
    };
    // Deletion adapter used by delete and deleteAll. It only needs the primary key of each entity.
    this.__deletionAdapterOfWebApp = new EntityDeletionOrUpdateAdapter<WebApp>(__db) {
      @Override
      protected String createQuery() {
        // Removes at most the row with the bound id, since the match is on that id alone.
        return "DELETE FROM `web_apps` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final WebApp entity) {
        // Only the id is bound. A WebApp with id 0, or with an id that is not in the table,
        // matches nothing and is skipped without error.
        statement.bindLong(1, entity.getId());
      }
    };
    // Update adapter shared by update and updateAll. Its bind repeats the insert binding and then
    // adds the WHERE id.
    this.__updateAdapterOfWebApp = new EntityDeletionOrUpdateAdapter<WebApp>(__db) {
      @Override
      protected String createQuery() {
        // Has 38 parameters: the 37 columns in insert order, then the id for the WHERE clause. OR
        // ABORT means a constraint violation stops this statement with an error, and the calling
        // transaction then ends without being marked successful.
        return "UPDATE OR ABORT `web_apps` SET `id` = ?,`name` = ?,`url` = ?,`iconPath` = ?,`packageName` = ?,`appType` = ?,`mediaConfig` = ?,`galleryConfig` = ?,`htmlConfig` = ?,`activationEnabled` = ?,`activationCodes` = ?,`activationCodeList` = ?,`activationRequireEveryTime` = ?,`isActivated` = ?,`adsEnabled` = ?,`adConfig` = ?,`announcementEnabled` = ?,`announcement` = ?,`adBlockEnabled` = ?,`adBlockRules` = ?,`webViewConfig` = ?,`splashEnabled` = ?,`splashConfig` = ?,`bgmEnabled` = ?,`bgmConfig` = ?,`apkExportConfig` = ?,`themeType` = ?,`translateEnabled` = ?,`translateConfig` = ?,`extensionModuleIds` = ?,`autoStartConfig` = ?,`forcedRunConfig` = ?,`blackTechConfig` = ?,`disguiseConfig` = ?,`categoryId` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final WebApp entity) {
        // The id is written back into itself. There is no nullif here, so an entity with id 0
        // matches no row, and update leaves the table unchanged.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getUrl());
        if (entity.getIconPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIconPath());
        }
        if (entity.getPackageName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPackageName());
        }
        // appType must again come out of the converter as a non-null string, because there is no
        // null branch.
        statement.bindString(6, __converters.fromAppType(entity.getAppType()));
        // Optional configs are encoded exactly as in the insert bind, so a null config clears the
        // stored value to NULL on update.
        final String _tmp = __converters.fromMediaConfig(entity.getMediaConfig());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        final String _tmp_1 = __converters.fromGalleryConfig(entity.getGalleryConfig());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
        final String _tmp_2 = __converters.fromHtmlConfig(entity.getHtmlConfig());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        final int _tmp_3 = entity.getActivationEnabled() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        // An update always replaces the whole activation code list and string list with the
        // entity's values. Nothing is merged with what was stored before.
        statement.bindString(11, __converters.fromStringList(entity.getActivationCodes()));
        statement.bindString(12, __converters.fromActivationCodeList(entity.getActivationCodeList()));
        final int _tmp_4 = entity.getActivationRequireEveryTime() ? 1 : 0;
        statement.bindLong(13, _tmp_4);
        // An update writes isActivated from the entity. If the entity was read before a later
        // updateActivationStatus call, updating it restores the older flag.
        final int _tmp_5 = entity.isActivated() ? 1 : 0;
        statement.bindLong(14, _tmp_5);
        final int _tmp_6 = entity.getAdsEnabled() ? 1 : 0;
        statement.bindLong(15, _tmp_6);
        final String _tmp_7 = __converters.fromAdConfig(entity.getAdConfig());
        if (_tmp_7 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_7);
        }
        final int _tmp_8 = entity.getAnnouncementEnabled() ? 1 : 0;
        statement.bindLong(17, _tmp_8);
        final String _tmp_9 = __converters.fromAnnouncement(entity.getAnnouncement());
        if (_tmp_9 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_9);
        }
        final int _tmp_10 = entity.getAdBlockEnabled() ? 1 : 0;
        statement.bindLong(19, _tmp_10);
        statement.bindString(20, __converters.fromStringList(entity.getAdBlockRules()));
        // webViewConfig is bound without a null branch, in the same way as in the insert.
        statement.bindString(21, __converters.fromWebViewConfig(entity.getWebViewConfig()));
        final int _tmp_11 = entity.getSplashEnabled() ? 1 : 0;
        statement.bindLong(22, _tmp_11);
        final String _tmp_12 = __converters.fromSplashConfig(entity.getSplashConfig());
        if (_tmp_12 == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, _tmp_12);
        }
        final int _tmp_13 = entity.getBgmEnabled() ? 1 : 0;
        statement.bindLong(24, _tmp_13);
        final String _tmp_14 = __converters.fromBgmConfig(entity.getBgmConfig());
        if (_tmp_14 == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, _tmp_14);
        }
        final String _tmp_15 = __converters.fromApkExportConfig(entity.getApkExportConfig());
        if (_tmp_15 == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, _tmp_15);
        }
        // themeType is overwritten with the entity's string on every update.
        statement.bindString(27, entity.getThemeType());
        final int _tmp_16 = entity.getTranslateEnabled() ? 1 : 0;
        statement.bindLong(28, _tmp_16);
        final String _tmp_17 = __converters.fromTranslateConfig(entity.getTranslateConfig());
        if (_tmp_17 == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, _tmp_17);
        }
        statement.bindString(30, __converters.fromStringList(entity.getExtensionModuleIds()));
        final String _tmp_18 = __converters.fromAutoStartConfig(entity.getAutoStartConfig());
        if (_tmp_18 == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, _tmp_18);
        }
        final String _tmp_19 = __converters.fromForcedRunConfig(entity.getForcedRunConfig());
        if (_tmp_19 == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, _tmp_19);
        }
        final String _tmp_20 = __converters.fromBlackTechConfig(entity.getBlackTechConfig());
        if (_tmp_20 == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, _tmp_20);
        }
        final String _tmp_21 = __converters.fromDisguiseConfig(entity.getDisguiseConfig());
        if (_tmp_21 == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, _tmp_21);
        }
        if (entity.getCategoryId() == null) {
          statement.bindNull(35);
        } else {
          statement.bindLong(35, entity.getCategoryId());
        }
        // createdAt is replaced by whatever the entity carries, so updating with an object built
        // from scratch overwrites the original creation time.
        statement.bindLong(36, entity.getCreatedAt());
        // updatedAt is written as given. To make an edited app rise to the top of the
        // updatedAt-ordered lists, the caller has to set a newer value before calling update.
        statement.bindLong(37, entity.getUpdatedAt());
        // Parameter 38 is the WHERE id. It is the same value as parameter 1, so the row keeps its
        // key and only the other columns change.
        statement.bindLong(38, entity.getId());
      }
    };
    // Shared delete used by deleteById. Unlike the deletion adapter, it takes a bare id and needs
    // no WebApp object.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by id; an id that is not present deletes nothing.
        final String _query = "DELETE FROM web_apps WHERE id = ?";
        return _query;
      }
    };
    // Shared statement for flipping the activation flag of one row without rewriting the rest of
    // it.
    this.__preparedStmtOfUpdateActivationStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the flag and parameter 2 is the id. Only isActivated changes, so
        // updatedAt stays the same and the row keeps its place in the updatedAt-ordered lists.
        final String _query = "UPDATE web_apps SET isActivated = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Suspend-style insert of one WebApp. It returns a Long through the Continuation once the
  // transaction has committed.
  @Override
  public Object insert(final WebApp webApp, final Continuation<? super Long> $completion) {
    // The true flag tells Room this callable writes inside a transaction, so it runs on Room's
    // transaction executor rather than the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // begin, mark successful, then end in finally: an exception from converting, binding or
        // inserting skips setTransactionSuccessful, so endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
          // Returns the row id SQLite reports for the new row. When the entity's id was 0, this
          // result is the only place the assigned id appears, because this method does not change
          // the WebApp it was given.
          final Long _result = __insertionAdapterOfWebApp.insertAndReturnId(webApp);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts a list of WebApps in one transaction and returns their row ids in list order. An empty
  // list inserts nothing.
  @Override
  public Object insertAll(final List<WebApp> webApps,
      final Continuation<? super List<Long>> $completion) {
    // As in insert, the true flag routes the work to Room's transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Every element is inserted inside the same transaction. If one fails, the exception
          // skips setTransactionSuccessful and none of the rows are kept.
          final List<Long> _result = __insertionAdapterOfWebApp.insertAndReturnIdsList(webApps);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the row matching webApp's id and resumes with Unit.
  @Override
  public Object delete(final WebApp webApp, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted, but the count is dropped here, so callers
          // cannot tell whether the id existed.
          __deletionAdapterOfWebApp.handle(webApp);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes every listed WebApp by id inside a single transaction.
  @Override
  public Object deleteAll(final List<WebApp> webApps,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per element. A failure partway through rolls back
          // the earlier deletes in the same call.
          __deletionAdapterOfWebApp.handleMultiple(webApps);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Replaces all stored columns of the row with webApp's id.
  @Override
  public Object update(final WebApp webApp, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Rows changed are not reported. An entity whose id is absent or 0 updates nothing and
          // raises no error.
          __updateAdapterOfWebApp.handle(webApp);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Updates every listed WebApp inside one transaction.
  @Override
  public Object updateAll(final List<WebApp> webApps,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If one element aborts on a constraint, the exception leaves the transaction unmarked,
          // so the updates already applied to earlier elements are rolled back as well.
          __updateAdapterOfWebApp.handleMultiple(webApps);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes a single row given only its id, using the shared delete statement.
  @Override
  public Object deleteById(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts. The outer try exists
        // only so release happens on every path, including a failed transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // The number of rows affected is not checked, so a missing id completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releasing gives the statement back for the next deleteById call. Skipping this would
          // make later calls unable to reuse it.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets or clears isActivated for one row, leaving every other column as it is.
  @Override
  public Object updateActivationStatus(final long id, final boolean activated,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActivationStatus.acquire();
        int _argIndex = 1;
        // The boolean becomes 1 or 0 to match what the adapters write. For example, id 7 with
        // activated true binds parameter 1 to 1 and parameter 2 to 7.
        final int _tmp = activated ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Runs inside its own transaction, so the flag change commits before the Flows on
            // web_apps run again and emit the new value.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released in the outer finally so the shared statement comes back even when the update
          // throws.
          __preparedStmtOfUpdateActivationStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // Emits the full list of apps, most recently updated first, and emits again after each committed
  // change to web_apps.
  @Override
  public Flow<List<WebApp>> getAllWebApps() {
    // Sorts only by updatedAt descending. Apps with equal updatedAt values have no fixed relative
    // order.
    final String _sql = "SELECT * FROM web_apps ORDER BY updatedAt DESC";
    // The statement has no arguments and is acquired once per Flow. Every re-run of call below
    // reuses this same statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means no transaction around the read. The table list tells Room to run call again
    // whenever web_apps is invalidated by any insert, update or delete.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"web_apps"}, new Callable<List<WebApp>>() {
      @Override
      public List<WebApp> call() throws Exception {
        // Opens a cursor over the prepared statement with no cancellation signal. The cursor must
        // be closed before call returns, which the finally below ensures.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run rather than per row, so the order
          // of columns in SELECT * does not matter. A missing column makes the lookup throw and
          // the run fails.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
          final int _cursorIndexOfMediaConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaConfig");
          final int _cursorIndexOfGalleryConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryConfig");
          final int _cursorIndexOfHtmlConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlConfig");
          final int _cursorIndexOfActivationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "activationEnabled");
          final int _cursorIndexOfActivationCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodes");
          final int _cursorIndexOfActivationCodeList = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodeList");
          final int _cursorIndexOfActivationRequireEveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activationRequireEveryTime");
          final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
          final int _cursorIndexOfAdsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adsEnabled");
          final int _cursorIndexOfAdConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "adConfig");
          final int _cursorIndexOfAnnouncementEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementEnabled");
          final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
          final int _cursorIndexOfAdBlockEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockEnabled");
          final int _cursorIndexOfAdBlockRules = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockRules");
          final int _cursorIndexOfWebViewConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "webViewConfig");
          final int _cursorIndexOfSplashEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "splashEnabled");
          final int _cursorIndexOfSplashConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "splashConfig");
          final int _cursorIndexOfBgmEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmEnabled");
          final int _cursorIndexOfBgmConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmConfig");
          final int _cursorIndexOfApkExportConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "apkExportConfig");
          final int _cursorIndexOfThemeType = CursorUtil.getColumnIndexOrThrow(_cursor, "themeType");
          final int _cursorIndexOfTranslateEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "translateEnabled");
          final int _cursorIndexOfTranslateConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "translateConfig");
          final int _cursorIndexOfExtensionModuleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionModuleIds");
          final int _cursorIndexOfAutoStartConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "autoStartConfig");
          final int _cursorIndexOfForcedRunConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "forcedRunConfig");
          final int _cursorIndexOfBlackTechConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "blackTechConfig");
          final int _cursorIndexOfDisguiseConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "disguiseConfig");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // Sized from the row count up front. An empty table yields an empty list, never null.
          final List<WebApp> _result = new ArrayList<WebApp>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row once and is
          // skipped entirely when there are none.
          while (_cursor.moveToNext()) {
            final WebApp _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            // name and url are read with no isNull check, so these columns are assumed never to
            // hold NULL, which matches the insert binding them without a null branch.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpIconPath;
            // Nullable text columns are checked with isNull first, so a stored NULL comes back as
            // null.
            if (_cursor.isNull(_cursorIndexOfIconPath)) {
              _tmpIconPath = null;
            } else {
              _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
            }
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final AppType _tmpAppType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppType);
            // The stored appType string goes straight to toAppType, so whatever string fromAppType
            // wrote must be one that toAppType accepts.
            _tmpAppType = __converters.toAppType(_tmp);
            final MediaConfig _tmpMediaConfig;
            final String _tmp_1;
            // Optional configs decode in two steps: NULL becomes a null string, and a null string
            // becomes a null config without calling the converter. The converter therefore only
            // ever sees non-null text.
            if (_cursor.isNull(_cursorIndexOfMediaConfig)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMediaConfig);
            }
            if (_tmp_1 == null) {
              _tmpMediaConfig = null;
            } else {
              _tmpMediaConfig = __converters.toMediaConfig(_tmp_1);
            }
            final GalleryConfig _tmpGalleryConfig;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfGalleryConfig)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfGalleryConfig);
            }
            if (_tmp_2 == null) {
              _tmpGalleryConfig = null;
            } else {
              _tmpGalleryConfig = __converters.toGalleryConfig(_tmp_2);
            }
            final HtmlConfig _tmpHtmlConfig;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHtmlConfig)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfHtmlConfig);
            }
            if (_tmp_3 == null) {
              _tmpHtmlConfig = null;
            } else {
              _tmpHtmlConfig = __converters.toHtmlConfig(_tmp_3);
            }
            final boolean _tmpActivationEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfActivationEnabled);
            // 1 reads back as true and 0 as false, and any other non-zero value also counts as
            // true.
            _tmpActivationEnabled = _tmp_4 != 0;
            final List<String> _tmpActivationCodes;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfActivationCodes);
            // The activation codes column is passed to toStringList with no null check, matching
            // the write side, which never stores NULL here.
            _tmpActivationCodes = __converters.toStringList(_tmp_5);
            final List<ActivationCode> _tmpActivationCodeList;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfActivationCodeList);
            _tmpActivationCodeList = __converters.toActivationCodeList(_tmp_6);
            final boolean _tmpActivationRequireEveryTime;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfActivationRequireEveryTime);
            _tmpActivationRequireEveryTime = _tmp_7 != 0;
            final boolean _tmpIsActivated;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsActivated);
            _tmpIsActivated = _tmp_8 != 0;
            final boolean _tmpAdsEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfAdsEnabled);
            _tmpAdsEnabled = _tmp_9 != 0;
            final AdConfig _tmpAdConfig;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfAdConfig)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfAdConfig);
            }
            if (_tmp_10 == null) {
              _tmpAdConfig = null;
            } else {
              _tmpAdConfig = __converters.toAdConfig(_tmp_10);
            }
            final boolean _tmpAnnouncementEnabled;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfAnnouncementEnabled);
            _tmpAnnouncementEnabled = _tmp_11 != 0;
            final Announcement _tmpAnnouncement;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfAnnouncement)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfAnnouncement);
            }
            if (_tmp_12 == null) {
              _tmpAnnouncement = null;
            } else {
              _tmpAnnouncement = __converters.toAnnouncement(_tmp_12);
            }
            final boolean _tmpAdBlockEnabled;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfAdBlockEnabled);
            _tmpAdBlockEnabled = _tmp_13 != 0;
            final List<String> _tmpAdBlockRules;
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfAdBlockRules);
            _tmpAdBlockRules = __converters.toStringList(_tmp_14);
            final WebViewConfig _tmpWebViewConfig;
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfWebViewConfig);
            // webViewConfig is decoded without a null guard, in line with the write side always
            // storing text for it.
            _tmpWebViewConfig = __converters.toWebViewConfig(_tmp_15);
            final boolean _tmpSplashEnabled;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfSplashEnabled);
            _tmpSplashEnabled = _tmp_16 != 0;
            final SplashConfig _tmpSplashConfig;
            final String _tmp_17;
            if (_cursor.isNull(_cursorIndexOfSplashConfig)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getString(_cursorIndexOfSplashConfig);
            }
            if (_tmp_17 == null) {
              _tmpSplashConfig = null;
            } else {
              _tmpSplashConfig = __converters.toSplashConfig(_tmp_17);
            }
            final boolean _tmpBgmEnabled;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfBgmEnabled);
            _tmpBgmEnabled = _tmp_18 != 0;
            final BgmConfig _tmpBgmConfig;
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfBgmConfig)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfBgmConfig);
            }
            if (_tmp_19 == null) {
              _tmpBgmConfig = null;
            } else {
              _tmpBgmConfig = __converters.toBgmConfig(_tmp_19);
            }
            final ApkExportConfig _tmpApkExportConfig;
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfApkExportConfig)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfApkExportConfig);
            }
            if (_tmp_20 == null) {
              _tmpApkExportConfig = null;
            } else {
              _tmpApkExportConfig = __converters.toApkExportConfig(_tmp_20);
            }
            final String _tmpThemeType;
            // themeType comes back as the raw stored string with no conversion.
            _tmpThemeType = _cursor.getString(_cursorIndexOfThemeType);
            final boolean _tmpTranslateEnabled;
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTranslateEnabled);
            _tmpTranslateEnabled = _tmp_21 != 0;
            final TranslateConfig _tmpTranslateConfig;
            final String _tmp_22;
            if (_cursor.isNull(_cursorIndexOfTranslateConfig)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getString(_cursorIndexOfTranslateConfig);
            }
            if (_tmp_22 == null) {
              _tmpTranslateConfig = null;
            } else {
              _tmpTranslateConfig = __converters.toTranslateConfig(_tmp_22);
            }
            final List<String> _tmpExtensionModuleIds;
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfExtensionModuleIds);
            _tmpExtensionModuleIds = __converters.toStringList(_tmp_23);
            final AutoStartConfig _tmpAutoStartConfig;
            final String _tmp_24;
            if (_cursor.isNull(_cursorIndexOfAutoStartConfig)) {
              _tmp_24 = null;
            } else {
              _tmp_24 = _cursor.getString(_cursorIndexOfAutoStartConfig);
            }
            if (_tmp_24 == null) {
              _tmpAutoStartConfig = null;
            } else {
              _tmpAutoStartConfig = __converters.toAutoStartConfig(_tmp_24);
            }
            final ForcedRunConfig _tmpForcedRunConfig;
            final String _tmp_25;
            if (_cursor.isNull(_cursorIndexOfForcedRunConfig)) {
              _tmp_25 = null;
            } else {
              _tmp_25 = _cursor.getString(_cursorIndexOfForcedRunConfig);
            }
            if (_tmp_25 == null) {
              _tmpForcedRunConfig = null;
            } else {
              _tmpForcedRunConfig = __converters.toForcedRunConfig(_tmp_25);
            }
            final BlackTechConfig _tmpBlackTechConfig;
            final String _tmp_26;
            if (_cursor.isNull(_cursorIndexOfBlackTechConfig)) {
              _tmp_26 = null;
            } else {
              _tmp_26 = _cursor.getString(_cursorIndexOfBlackTechConfig);
            }
            if (_tmp_26 == null) {
              _tmpBlackTechConfig = null;
            } else {
              _tmpBlackTechConfig = __converters.toBlackTechConfig(_tmp_26);
            }
            final DisguiseConfig _tmpDisguiseConfig;
            final String _tmp_27;
            if (_cursor.isNull(_cursorIndexOfDisguiseConfig)) {
              _tmp_27 = null;
            } else {
              _tmp_27 = _cursor.getString(_cursorIndexOfDisguiseConfig);
            }
            if (_tmp_27 == null) {
              _tmpDisguiseConfig = null;
            } else {
              _tmpDisguiseConfig = __converters.toDisguiseConfig(_tmp_27);
            }
            // categoryId uses a boxed Long so that a stored NULL stays null instead of being read
            // as a number.
            final Long _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // The constructor receives the 37 values in column order. Its parameter order must
            // match WebApp's constructor, and a mismatch between two arguments of the same type
            // would not be caught by the compiler.
            _item = new WebApp(_tmpId,_tmpName,_tmpUrl,_tmpIconPath,_tmpPackageName,_tmpAppType,_tmpMediaConfig,_tmpGalleryConfig,_tmpHtmlConfig,_tmpActivationEnabled,_tmpActivationCodes,_tmpActivationCodeList,_tmpActivationRequireEveryTime,_tmpIsActivated,_tmpAdsEnabled,_tmpAdConfig,_tmpAnnouncementEnabled,_tmpAnnouncement,_tmpAdBlockEnabled,_tmpAdBlockRules,_tmpWebViewConfig,_tmpSplashEnabled,_tmpSplashConfig,_tmpBgmEnabled,_tmpBgmConfig,_tmpApkExportConfig,_tmpThemeType,_tmpTranslateEnabled,_tmpTranslateConfig,_tmpExtensionModuleIds,_tmpAutoStartConfig,_tmpForcedRunConfig,_tmpBlackTechConfig,_tmpDisguiseConfig,_tmpCategoryId,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          // Each run builds a new list, so a list already emitted is never changed by a later
          // emission.
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays acquired because the Flow may run
          // this query again.
          _cursor.close();
        }
      }

      // The statement is released only when this callable is garbage-collected. Releasing it after
      // each run would break the next re-run, which binds nothing and reuses it as is.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Loads one WebApp by id once and resumes with it, or with null when no row matches.
  @Override
  public Object getWebAppById(final long id, final Continuation<? super WebApp> $completion) {
    final String _sql = "SELECT * FROM web_apps WHERE id = ?";
    // The statement has one argument slot, filled with the id before the query is handed to Room.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The cancellation signal lets cancelling the caller's coroutine interrupt the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A plain read: false means no transaction, and the signal is passed so cancellation reaches
    // the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WebApp>() {
      @Override
      public WebApp call() throws Exception {
        // Runs the query once; this statement is never re-run, unlike those in the Flow methods.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name, as in the list readers, so this read does not
          // depend on column order.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
          final int _cursorIndexOfMediaConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaConfig");
          final int _cursorIndexOfGalleryConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryConfig");
          final int _cursorIndexOfHtmlConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlConfig");
          final int _cursorIndexOfActivationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "activationEnabled");
          final int _cursorIndexOfActivationCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodes");
          final int _cursorIndexOfActivationCodeList = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodeList");
          final int _cursorIndexOfActivationRequireEveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activationRequireEveryTime");
          final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
          final int _cursorIndexOfAdsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adsEnabled");
          final int _cursorIndexOfAdConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "adConfig");
          final int _cursorIndexOfAnnouncementEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementEnabled");
          final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
          final int _cursorIndexOfAdBlockEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockEnabled");
          final int _cursorIndexOfAdBlockRules = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockRules");
          final int _cursorIndexOfWebViewConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "webViewConfig");
          final int _cursorIndexOfSplashEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "splashEnabled");
          final int _cursorIndexOfSplashConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "splashConfig");
          final int _cursorIndexOfBgmEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmEnabled");
          final int _cursorIndexOfBgmConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmConfig");
          final int _cursorIndexOfApkExportConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "apkExportConfig");
          final int _cursorIndexOfThemeType = CursorUtil.getColumnIndexOrThrow(_cursor, "themeType");
          final int _cursorIndexOfTranslateEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "translateEnabled");
          final int _cursorIndexOfTranslateConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "translateConfig");
          final int _cursorIndexOfExtensionModuleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionModuleIds");
          final int _cursorIndexOfAutoStartConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "autoStartConfig");
          final int _cursorIndexOfForcedRunConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "forcedRunConfig");
          final int _cursorIndexOfBlackTechConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "blackTechConfig");
          final int _cursorIndexOfDisguiseConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "disguiseConfig");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final WebApp _result;
          // Only the first row is read. If no row has the id, moveToFirst fails and the result is
          // null rather than an exception.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpIconPath;
            if (_cursor.isNull(_cursorIndexOfIconPath)) {
              _tmpIconPath = null;
            } else {
              _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
            }
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final AppType _tmpAppType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppType);
            // The stored appType string is turned back into an AppType through the converter, just
            // as the list readers do.
            _tmpAppType = __converters.toAppType(_tmp);
            final MediaConfig _tmpMediaConfig;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMediaConfig)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMediaConfig);
            }
            // A NULL media config is returned as null without the converter being called.
            if (_tmp_1 == null) {
              _tmpMediaConfig = null;
            } else {
              _tmpMediaConfig = __converters.toMediaConfig(_tmp_1);
            }
            final GalleryConfig _tmpGalleryConfig;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfGalleryConfig)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfGalleryConfig);
            }
            if (_tmp_2 == null) {
              _tmpGalleryConfig = null;
            } else {
              _tmpGalleryConfig = __converters.toGalleryConfig(_tmp_2);
            }
            final HtmlConfig _tmpHtmlConfig;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHtmlConfig)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfHtmlConfig);
            }
            if (_tmp_3 == null) {
              _tmpHtmlConfig = null;
            } else {
              _tmpHtmlConfig = __converters.toHtmlConfig(_tmp_3);
            }
            final boolean _tmpActivationEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfActivationEnabled);
            _tmpActivationEnabled = _tmp_4 != 0;
            final List<String> _tmpActivationCodes;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfActivationCodes);
            // The string list is decoded with no null check, relying on the write side never
            // storing NULL in this column.
            _tmpActivationCodes = __converters.toStringList(_tmp_5);
            final List<ActivationCode> _tmpActivationCodeList;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfActivationCodeList);
            _tmpActivationCodeList = __converters.toActivationCodeList(_tmp_6);
            final boolean _tmpActivationRequireEveryTime;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfActivationRequireEveryTime);
            _tmpActivationRequireEveryTime = _tmp_7 != 0;
            final boolean _tmpIsActivated;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsActivated);
            _tmpIsActivated = _tmp_8 != 0;
            final boolean _tmpAdsEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfAdsEnabled);
            _tmpAdsEnabled = _tmp_9 != 0;
            final AdConfig _tmpAdConfig;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfAdConfig)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfAdConfig);
            }
            if (_tmp_10 == null) {
              _tmpAdConfig = null;
            } else {
              _tmpAdConfig = __converters.toAdConfig(_tmp_10);
            }
            final boolean _tmpAnnouncementEnabled;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfAnnouncementEnabled);
            _tmpAnnouncementEnabled = _tmp_11 != 0;
            final Announcement _tmpAnnouncement;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfAnnouncement)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfAnnouncement);
            }
            if (_tmp_12 == null) {
              _tmpAnnouncement = null;
            } else {
              _tmpAnnouncement = __converters.toAnnouncement(_tmp_12);
            }
            final boolean _tmpAdBlockEnabled;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfAdBlockEnabled);
            _tmpAdBlockEnabled = _tmp_13 != 0;
            final List<String> _tmpAdBlockRules;
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfAdBlockRules);
            _tmpAdBlockRules = __converters.toStringList(_tmp_14);
            final WebViewConfig _tmpWebViewConfig;
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfWebViewConfig);
            // webViewConfig is the one config decoded unconditionally.
            _tmpWebViewConfig = __converters.toWebViewConfig(_tmp_15);
            final boolean _tmpSplashEnabled;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfSplashEnabled);
            _tmpSplashEnabled = _tmp_16 != 0;
            final SplashConfig _tmpSplashConfig;
            final String _tmp_17;
            if (_cursor.isNull(_cursorIndexOfSplashConfig)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getString(_cursorIndexOfSplashConfig);
            }
            if (_tmp_17 == null) {
              _tmpSplashConfig = null;
            } else {
              _tmpSplashConfig = __converters.toSplashConfig(_tmp_17);
            }
            final boolean _tmpBgmEnabled;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfBgmEnabled);
            _tmpBgmEnabled = _tmp_18 != 0;
            final BgmConfig _tmpBgmConfig;
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfBgmConfig)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfBgmConfig);
            }
            if (_tmp_19 == null) {
              _tmpBgmConfig = null;
            } else {
              _tmpBgmConfig = __converters.toBgmConfig(_tmp_19);
            }
            final ApkExportConfig _tmpApkExportConfig;
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfApkExportConfig)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfApkExportConfig);
            }
            if (_tmp_20 == null) {
              _tmpApkExportConfig = null;
            } else {
              _tmpApkExportConfig = __converters.toApkExportConfig(_tmp_20);
            }
            final String _tmpThemeType;
            _tmpThemeType = _cursor.getString(_cursorIndexOfThemeType);
            final boolean _tmpTranslateEnabled;
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTranslateEnabled);
            _tmpTranslateEnabled = _tmp_21 != 0;
            final TranslateConfig _tmpTranslateConfig;
            final String _tmp_22;
            if (_cursor.isNull(_cursorIndexOfTranslateConfig)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getString(_cursorIndexOfTranslateConfig);
            }
            if (_tmp_22 == null) {
              _tmpTranslateConfig = null;
            } else {
              _tmpTranslateConfig = __converters.toTranslateConfig(_tmp_22);
            }
            final List<String> _tmpExtensionModuleIds;
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfExtensionModuleIds);
            _tmpExtensionModuleIds = __converters.toStringList(_tmp_23);
            final AutoStartConfig _tmpAutoStartConfig;
            final String _tmp_24;
            if (_cursor.isNull(_cursorIndexOfAutoStartConfig)) {
              _tmp_24 = null;
            } else {
              _tmp_24 = _cursor.getString(_cursorIndexOfAutoStartConfig);
            }
            if (_tmp_24 == null) {
              _tmpAutoStartConfig = null;
            } else {
              _tmpAutoStartConfig = __converters.toAutoStartConfig(_tmp_24);
            }
            final ForcedRunConfig _tmpForcedRunConfig;
            final String _tmp_25;
            if (_cursor.isNull(_cursorIndexOfForcedRunConfig)) {
              _tmp_25 = null;
            } else {
              _tmp_25 = _cursor.getString(_cursorIndexOfForcedRunConfig);
            }
            if (_tmp_25 == null) {
              _tmpForcedRunConfig = null;
            } else {
              _tmpForcedRunConfig = __converters.toForcedRunConfig(_tmp_25);
            }
            final BlackTechConfig _tmpBlackTechConfig;
            final String _tmp_26;
            if (_cursor.isNull(_cursorIndexOfBlackTechConfig)) {
              _tmp_26 = null;
            } else {
              _tmp_26 = _cursor.getString(_cursorIndexOfBlackTechConfig);
            }
            if (_tmp_26 == null) {
              _tmpBlackTechConfig = null;
            } else {
              _tmpBlackTechConfig = __converters.toBlackTechConfig(_tmp_26);
            }
            final DisguiseConfig _tmpDisguiseConfig;
            final String _tmp_27;
            if (_cursor.isNull(_cursorIndexOfDisguiseConfig)) {
              _tmp_27 = null;
            } else {
              _tmp_27 = _cursor.getString(_cursorIndexOfDisguiseConfig);
            }
            if (_tmp_27 == null) {
              _tmpDisguiseConfig = null;
            } else {
              _tmpDisguiseConfig = __converters.toDisguiseConfig(_tmp_27);
            }
            final Long _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // Builds the single result with the same 37 arguments, in the same order, as the list
            // readers.
            _result = new WebApp(_tmpId,_tmpName,_tmpUrl,_tmpIconPath,_tmpPackageName,_tmpAppType,_tmpMediaConfig,_tmpGalleryConfig,_tmpHtmlConfig,_tmpActivationEnabled,_tmpActivationCodes,_tmpActivationCodeList,_tmpActivationRequireEveryTime,_tmpIsActivated,_tmpAdsEnabled,_tmpAdConfig,_tmpAnnouncementEnabled,_tmpAnnouncement,_tmpAdBlockEnabled,_tmpAdBlockRules,_tmpWebViewConfig,_tmpSplashEnabled,_tmpSplashConfig,_tmpBgmEnabled,_tmpBgmConfig,_tmpApkExportConfig,_tmpThemeType,_tmpTranslateEnabled,_tmpTranslateConfig,_tmpExtensionModuleIds,_tmpAutoStartConfig,_tmpForcedRunConfig,_tmpBlackTechConfig,_tmpDisguiseConfig,_tmpCategoryId,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            // A missing row gives null, so callers of getWebAppById must handle a null WebApp.
            _result = null;
          }
          return _result;
        } finally {
          // Both the cursor and the statement are released here because this query runs only once.
          // This is the opposite of the Flow methods, which keep the statement for re-runs.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Observes one WebApp by id. It emits the current row, or null when the row is absent or later
  // deleted, and runs again after every change to web_apps.
  @Override
  public Flow<WebApp> getWebAppByIdFlow(final long id) {
    final String _sql = "SELECT * FROM web_apps WHERE id = ?";
    // The id is bound once here and stays bound for every re-run of the query below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The whole web_apps table is observed, so a change to any other row also re-runs the query,
    // and collectors may receive an equal WebApp again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"web_apps"}, new Callable<WebApp>() {
      @Override
      public WebApp call() throws Exception {
        // Each run opens a new cursor over the same bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
          final int _cursorIndexOfMediaConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaConfig");
          final int _cursorIndexOfGalleryConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryConfig");
          final int _cursorIndexOfHtmlConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlConfig");
          final int _cursorIndexOfActivationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "activationEnabled");
          final int _cursorIndexOfActivationCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodes");
          final int _cursorIndexOfActivationCodeList = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodeList");
          final int _cursorIndexOfActivationRequireEveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activationRequireEveryTime");
          final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
          final int _cursorIndexOfAdsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adsEnabled");
          final int _cursorIndexOfAdConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "adConfig");
          final int _cursorIndexOfAnnouncementEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementEnabled");
          final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
          final int _cursorIndexOfAdBlockEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockEnabled");
          final int _cursorIndexOfAdBlockRules = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockRules");
          final int _cursorIndexOfWebViewConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "webViewConfig");
          final int _cursorIndexOfSplashEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "splashEnabled");
          final int _cursorIndexOfSplashConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "splashConfig");
          final int _cursorIndexOfBgmEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmEnabled");
          final int _cursorIndexOfBgmConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmConfig");
          final int _cursorIndexOfApkExportConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "apkExportConfig");
          final int _cursorIndexOfThemeType = CursorUtil.getColumnIndexOrThrow(_cursor, "themeType");
          final int _cursorIndexOfTranslateEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "translateEnabled");
          final int _cursorIndexOfTranslateConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "translateConfig");
          final int _cursorIndexOfExtensionModuleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionModuleIds");
          final int _cursorIndexOfAutoStartConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "autoStartConfig");
          final int _cursorIndexOfForcedRunConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "forcedRunConfig");
          final int _cursorIndexOfBlackTechConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "blackTechConfig");
          final int _cursorIndexOfDisguiseConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "disguiseConfig");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final WebApp _result;
          // Only the first matching row is mapped; no row gives a null emission.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpIconPath;
            if (_cursor.isNull(_cursorIndexOfIconPath)) {
              _tmpIconPath = null;
            } else {
              _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
            }
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final AppType _tmpAppType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppType);
            // The AppType converter runs on every emission, so the stored string must stay
            // readable by it for as long as the row exists.
            _tmpAppType = __converters.toAppType(_tmp);
            final MediaConfig _tmpMediaConfig;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMediaConfig)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMediaConfig);
            }
            if (_tmp_1 == null) {
              _tmpMediaConfig = null;
            } else {
              // Config conversion happens again on every re-run, producing new config objects each
              // time.
              _tmpMediaConfig = __converters.toMediaConfig(_tmp_1);
            }
            final GalleryConfig _tmpGalleryConfig;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfGalleryConfig)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfGalleryConfig);
            }
            if (_tmp_2 == null) {
              _tmpGalleryConfig = null;
            } else {
              _tmpGalleryConfig = __converters.toGalleryConfig(_tmp_2);
            }
            final HtmlConfig _tmpHtmlConfig;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHtmlConfig)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfHtmlConfig);
            }
            if (_tmp_3 == null) {
              _tmpHtmlConfig = null;
            } else {
              _tmpHtmlConfig = __converters.toHtmlConfig(_tmp_3);
            }
            final boolean _tmpActivationEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfActivationEnabled);
            _tmpActivationEnabled = _tmp_4 != 0;
            final List<String> _tmpActivationCodes;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfActivationCodes);
            _tmpActivationCodes = __converters.toStringList(_tmp_5);
            final List<ActivationCode> _tmpActivationCodeList;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfActivationCodeList);
            _tmpActivationCodeList = __converters.toActivationCodeList(_tmp_6);
            final boolean _tmpActivationRequireEveryTime;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfActivationRequireEveryTime);
            _tmpActivationRequireEveryTime = _tmp_7 != 0;
            final boolean _tmpIsActivated;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsActivated);
            _tmpIsActivated = _tmp_8 != 0;
            final boolean _tmpAdsEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfAdsEnabled);
            _tmpAdsEnabled = _tmp_9 != 0;
            final AdConfig _tmpAdConfig;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfAdConfig)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfAdConfig);
            }
            if (_tmp_10 == null) {
              _tmpAdConfig = null;
            } else {
              _tmpAdConfig = __converters.toAdConfig(_tmp_10);
            }
            final boolean _tmpAnnouncementEnabled;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfAnnouncementEnabled);
            _tmpAnnouncementEnabled = _tmp_11 != 0;
            final Announcement _tmpAnnouncement;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfAnnouncement)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfAnnouncement);
            }
            if (_tmp_12 == null) {
              _tmpAnnouncement = null;
            } else {
              _tmpAnnouncement = __converters.toAnnouncement(_tmp_12);
            }
            final boolean _tmpAdBlockEnabled;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfAdBlockEnabled);
            _tmpAdBlockEnabled = _tmp_13 != 0;
            final List<String> _tmpAdBlockRules;
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfAdBlockRules);
            _tmpAdBlockRules = __converters.toStringList(_tmp_14);
            final WebViewConfig _tmpWebViewConfig;
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfWebViewConfig);
            _tmpWebViewConfig = __converters.toWebViewConfig(_tmp_15);
            final boolean _tmpSplashEnabled;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfSplashEnabled);
            _tmpSplashEnabled = _tmp_16 != 0;
            final SplashConfig _tmpSplashConfig;
            final String _tmp_17;
            if (_cursor.isNull(_cursorIndexOfSplashConfig)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getString(_cursorIndexOfSplashConfig);
            }
            if (_tmp_17 == null) {
              _tmpSplashConfig = null;
            } else {
              _tmpSplashConfig = __converters.toSplashConfig(_tmp_17);
            }
            final boolean _tmpBgmEnabled;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfBgmEnabled);
            _tmpBgmEnabled = _tmp_18 != 0;
            final BgmConfig _tmpBgmConfig;
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfBgmConfig)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfBgmConfig);
            }
            if (_tmp_19 == null) {
              _tmpBgmConfig = null;
            } else {
              _tmpBgmConfig = __converters.toBgmConfig(_tmp_19);
            }
            final ApkExportConfig _tmpApkExportConfig;
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfApkExportConfig)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfApkExportConfig);
            }
            if (_tmp_20 == null) {
              _tmpApkExportConfig = null;
            } else {
              _tmpApkExportConfig = __converters.toApkExportConfig(_tmp_20);
            }
            final String _tmpThemeType;
            _tmpThemeType = _cursor.getString(_cursorIndexOfThemeType);
            final boolean _tmpTranslateEnabled;
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTranslateEnabled);
            _tmpTranslateEnabled = _tmp_21 != 0;
            final TranslateConfig _tmpTranslateConfig;
            final String _tmp_22;
            if (_cursor.isNull(_cursorIndexOfTranslateConfig)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getString(_cursorIndexOfTranslateConfig);
            }
            if (_tmp_22 == null) {
              _tmpTranslateConfig = null;
            } else {
              _tmpTranslateConfig = __converters.toTranslateConfig(_tmp_22);
            }
            final List<String> _tmpExtensionModuleIds;
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfExtensionModuleIds);
            _tmpExtensionModuleIds = __converters.toStringList(_tmp_23);
            final AutoStartConfig _tmpAutoStartConfig;
            final String _tmp_24;
            if (_cursor.isNull(_cursorIndexOfAutoStartConfig)) {
              _tmp_24 = null;
            } else {
              _tmp_24 = _cursor.getString(_cursorIndexOfAutoStartConfig);
            }
            if (_tmp_24 == null) {
              _tmpAutoStartConfig = null;
            } else {
              _tmpAutoStartConfig = __converters.toAutoStartConfig(_tmp_24);
            }
            final ForcedRunConfig _tmpForcedRunConfig;
            final String _tmp_25;
            if (_cursor.isNull(_cursorIndexOfForcedRunConfig)) {
              _tmp_25 = null;
            } else {
              _tmp_25 = _cursor.getString(_cursorIndexOfForcedRunConfig);
            }
            if (_tmp_25 == null) {
              _tmpForcedRunConfig = null;
            } else {
              _tmpForcedRunConfig = __converters.toForcedRunConfig(_tmp_25);
            }
            final BlackTechConfig _tmpBlackTechConfig;
            final String _tmp_26;
            if (_cursor.isNull(_cursorIndexOfBlackTechConfig)) {
              _tmp_26 = null;
            } else {
              _tmp_26 = _cursor.getString(_cursorIndexOfBlackTechConfig);
            }
            if (_tmp_26 == null) {
              _tmpBlackTechConfig = null;
            } else {
              _tmpBlackTechConfig = __converters.toBlackTechConfig(_tmp_26);
            }
            final DisguiseConfig _tmpDisguiseConfig;
            final String _tmp_27;
            if (_cursor.isNull(_cursorIndexOfDisguiseConfig)) {
              _tmp_27 = null;
            } else {
              _tmp_27 = _cursor.getString(_cursorIndexOfDisguiseConfig);
            }
            if (_tmp_27 == null) {
              _tmpDisguiseConfig = null;
            } else {
              _tmpDisguiseConfig = __converters.toDisguiseConfig(_tmp_27);
            }
            final Long _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // The WebApp emitted for this run is rebuilt from scratch, using the same argument
            // order as the other readers.
            _result = new WebApp(_tmpId,_tmpName,_tmpUrl,_tmpIconPath,_tmpPackageName,_tmpAppType,_tmpMediaConfig,_tmpGalleryConfig,_tmpHtmlConfig,_tmpActivationEnabled,_tmpActivationCodes,_tmpActivationCodeList,_tmpActivationRequireEveryTime,_tmpIsActivated,_tmpAdsEnabled,_tmpAdConfig,_tmpAnnouncementEnabled,_tmpAnnouncement,_tmpAdBlockEnabled,_tmpAdBlockRules,_tmpWebViewConfig,_tmpSplashEnabled,_tmpSplashConfig,_tmpBgmEnabled,_tmpBgmConfig,_tmpApkExportConfig,_tmpThemeType,_tmpTranslateEnabled,_tmpTranslateConfig,_tmpExtensionModuleIds,_tmpAutoStartConfig,_tmpForcedRunConfig,_tmpBlackTechConfig,_tmpDisguiseConfig,_tmpCategoryId,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            // After the row is deleted, the next run reaches this branch and the Flow emits null.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the statement stays acquired for the next
          // one.
          _cursor.close();
        }
      }

      // The bound statement lives as long as the callable and is released when it is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts all rows in web_apps once and resumes with the number.
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    // COUNT(*) with no WHERE clause counts every row, whatever its column values are.
    final String _sql = "SELECT COUNT(*) FROM web_apps";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The count query can be cancelled along with the caller's coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns one row even for an empty table, so the first row holds the answer,
          // which is 0 when web_apps is empty.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Index 0 is the only column, the count itself, so no lookup by name is needed.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // Fallback of 0 used only if the cursor has no row at all.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          // A one-shot statement, released as soon as the count has been read.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Live substring search over name and url. The result has no ORDER BY, so rows come in whatever
  // order the database returns them.
  @Override
  public Flow<List<WebApp>> searchWebApps(final String query) {
    // The query string is wrapped in % on both sides, so it matches anywhere in the text. For
    // example, "news" matches a name such as "Daily News", since SQLite's LIKE ignores ASCII case
    // by default. % or _ inside the query act as wildcards, and an empty query matches every row
    // whose name or url is non-null.
    final String _sql = "SELECT * FROM web_apps WHERE name LIKE '%' || ? || '%' OR url LIKE '%' || ? || '%'";
    // Two parameter slots, because the query string is compared against two columns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same string fills both placeholders, first the name pattern and then the url pattern; a
    // row matching either is included.
    _statement.bindString(_argIndex, query);
    _argIndex = 2;
    _statement.bindString(_argIndex, query);
    // Re-runs the search whenever web_apps changes, so edits to names or urls update the results
    // while they are being observed.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"web_apps"}, new Callable<List<WebApp>>() {
      @Override
      public List<WebApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
          final int _cursorIndexOfMediaConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaConfig");
          final int _cursorIndexOfGalleryConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryConfig");
          final int _cursorIndexOfHtmlConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlConfig");
          final int _cursorIndexOfActivationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "activationEnabled");
          final int _cursorIndexOfActivationCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodes");
          final int _cursorIndexOfActivationCodeList = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodeList");
          final int _cursorIndexOfActivationRequireEveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activationRequireEveryTime");
          final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
          final int _cursorIndexOfAdsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adsEnabled");
          final int _cursorIndexOfAdConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "adConfig");
          final int _cursorIndexOfAnnouncementEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementEnabled");
          final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
          final int _cursorIndexOfAdBlockEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockEnabled");
          final int _cursorIndexOfAdBlockRules = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockRules");
          final int _cursorIndexOfWebViewConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "webViewConfig");
          final int _cursorIndexOfSplashEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "splashEnabled");
          final int _cursorIndexOfSplashConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "splashConfig");
          final int _cursorIndexOfBgmEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmEnabled");
          final int _cursorIndexOfBgmConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmConfig");
          final int _cursorIndexOfApkExportConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "apkExportConfig");
          final int _cursorIndexOfThemeType = CursorUtil.getColumnIndexOrThrow(_cursor, "themeType");
          final int _cursorIndexOfTranslateEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "translateEnabled");
          final int _cursorIndexOfTranslateConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "translateConfig");
          final int _cursorIndexOfExtensionModuleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionModuleIds");
          final int _cursorIndexOfAutoStartConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "autoStartConfig");
          final int _cursorIndexOfForcedRunConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "forcedRunConfig");
          final int _cursorIndexOfBlackTechConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "blackTechConfig");
          final int _cursorIndexOfDisguiseConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "disguiseConfig");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // A search that matches nothing emits an empty list.
          final List<WebApp> _result = new ArrayList<WebApp>(_cursor.getCount());
          // Each matching row is mapped with the same field decoding as getAllWebApps.
          while (_cursor.moveToNext()) {
            final WebApp _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpIconPath;
            if (_cursor.isNull(_cursorIndexOfIconPath)) {
              _tmpIconPath = null;
            } else {
              _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
            }
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final AppType _tmpAppType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppType);
            _tmpAppType = __converters.toAppType(_tmp);
            final MediaConfig _tmpMediaConfig;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMediaConfig)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMediaConfig);
            }
            if (_tmp_1 == null) {
              _tmpMediaConfig = null;
            } else {
              _tmpMediaConfig = __converters.toMediaConfig(_tmp_1);
            }
            final GalleryConfig _tmpGalleryConfig;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfGalleryConfig)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfGalleryConfig);
            }
            if (_tmp_2 == null) {
              _tmpGalleryConfig = null;
            } else {
              _tmpGalleryConfig = __converters.toGalleryConfig(_tmp_2);
            }
            final HtmlConfig _tmpHtmlConfig;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHtmlConfig)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfHtmlConfig);
            }
            if (_tmp_3 == null) {
              _tmpHtmlConfig = null;
            } else {
              _tmpHtmlConfig = __converters.toHtmlConfig(_tmp_3);
            }
            final boolean _tmpActivationEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfActivationEnabled);
            _tmpActivationEnabled = _tmp_4 != 0;
            final List<String> _tmpActivationCodes;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfActivationCodes);
            _tmpActivationCodes = __converters.toStringList(_tmp_5);
            final List<ActivationCode> _tmpActivationCodeList;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfActivationCodeList);
            _tmpActivationCodeList = __converters.toActivationCodeList(_tmp_6);
            final boolean _tmpActivationRequireEveryTime;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfActivationRequireEveryTime);
            _tmpActivationRequireEveryTime = _tmp_7 != 0;
            final boolean _tmpIsActivated;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsActivated);
            _tmpIsActivated = _tmp_8 != 0;
            final boolean _tmpAdsEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfAdsEnabled);
            _tmpAdsEnabled = _tmp_9 != 0;
            final AdConfig _tmpAdConfig;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfAdConfig)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfAdConfig);
            }
            if (_tmp_10 == null) {
              _tmpAdConfig = null;
            } else {
              _tmpAdConfig = __converters.toAdConfig(_tmp_10);
            }
            final boolean _tmpAnnouncementEnabled;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfAnnouncementEnabled);
            _tmpAnnouncementEnabled = _tmp_11 != 0;
            final Announcement _tmpAnnouncement;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfAnnouncement)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfAnnouncement);
            }
            if (_tmp_12 == null) {
              _tmpAnnouncement = null;
            } else {
              _tmpAnnouncement = __converters.toAnnouncement(_tmp_12);
            }
            final boolean _tmpAdBlockEnabled;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfAdBlockEnabled);
            _tmpAdBlockEnabled = _tmp_13 != 0;
            final List<String> _tmpAdBlockRules;
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfAdBlockRules);
            _tmpAdBlockRules = __converters.toStringList(_tmp_14);
            final WebViewConfig _tmpWebViewConfig;
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfWebViewConfig);
            _tmpWebViewConfig = __converters.toWebViewConfig(_tmp_15);
            final boolean _tmpSplashEnabled;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfSplashEnabled);
            _tmpSplashEnabled = _tmp_16 != 0;
            final SplashConfig _tmpSplashConfig;
            final String _tmp_17;
            if (_cursor.isNull(_cursorIndexOfSplashConfig)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getString(_cursorIndexOfSplashConfig);
            }
            if (_tmp_17 == null) {
              _tmpSplashConfig = null;
            } else {
              _tmpSplashConfig = __converters.toSplashConfig(_tmp_17);
            }
            final boolean _tmpBgmEnabled;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfBgmEnabled);
            _tmpBgmEnabled = _tmp_18 != 0;
            final BgmConfig _tmpBgmConfig;
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfBgmConfig)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfBgmConfig);
            }
            if (_tmp_19 == null) {
              _tmpBgmConfig = null;
            } else {
              _tmpBgmConfig = __converters.toBgmConfig(_tmp_19);
            }
            final ApkExportConfig _tmpApkExportConfig;
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfApkExportConfig)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfApkExportConfig);
            }
            if (_tmp_20 == null) {
              _tmpApkExportConfig = null;
            } else {
              _tmpApkExportConfig = __converters.toApkExportConfig(_tmp_20);
            }
            final String _tmpThemeType;
            _tmpThemeType = _cursor.getString(_cursorIndexOfThemeType);
            final boolean _tmpTranslateEnabled;
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTranslateEnabled);
            _tmpTranslateEnabled = _tmp_21 != 0;
            final TranslateConfig _tmpTranslateConfig;
            final String _tmp_22;
            if (_cursor.isNull(_cursorIndexOfTranslateConfig)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getString(_cursorIndexOfTranslateConfig);
            }
            if (_tmp_22 == null) {
              _tmpTranslateConfig = null;
            } else {
              _tmpTranslateConfig = __converters.toTranslateConfig(_tmp_22);
            }
            final List<String> _tmpExtensionModuleIds;
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfExtensionModuleIds);
            _tmpExtensionModuleIds = __converters.toStringList(_tmp_23);
            final AutoStartConfig _tmpAutoStartConfig;
            final String _tmp_24;
            if (_cursor.isNull(_cursorIndexOfAutoStartConfig)) {
              _tmp_24 = null;
            } else {
              _tmp_24 = _cursor.getString(_cursorIndexOfAutoStartConfig);
            }
            if (_tmp_24 == null) {
              _tmpAutoStartConfig = null;
            } else {
              _tmpAutoStartConfig = __converters.toAutoStartConfig(_tmp_24);
            }
            final ForcedRunConfig _tmpForcedRunConfig;
            final String _tmp_25;
            if (_cursor.isNull(_cursorIndexOfForcedRunConfig)) {
              _tmp_25 = null;
            } else {
              _tmp_25 = _cursor.getString(_cursorIndexOfForcedRunConfig);
            }
            if (_tmp_25 == null) {
              _tmpForcedRunConfig = null;
            } else {
              _tmpForcedRunConfig = __converters.toForcedRunConfig(_tmp_25);
            }
            final BlackTechConfig _tmpBlackTechConfig;
            final String _tmp_26;
            if (_cursor.isNull(_cursorIndexOfBlackTechConfig)) {
              _tmp_26 = null;
            } else {
              _tmp_26 = _cursor.getString(_cursorIndexOfBlackTechConfig);
            }
            if (_tmp_26 == null) {
              _tmpBlackTechConfig = null;
            } else {
              _tmpBlackTechConfig = __converters.toBlackTechConfig(_tmp_26);
            }
            final DisguiseConfig _tmpDisguiseConfig;
            final String _tmp_27;
            if (_cursor.isNull(_cursorIndexOfDisguiseConfig)) {
              _tmp_27 = null;
            } else {
              _tmp_27 = _cursor.getString(_cursorIndexOfDisguiseConfig);
            }
            if (_tmp_27 == null) {
              _tmpDisguiseConfig = null;
            } else {
              _tmpDisguiseConfig = __converters.toDisguiseConfig(_tmp_27);
            }
            final Long _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new WebApp(_tmpId,_tmpName,_tmpUrl,_tmpIconPath,_tmpPackageName,_tmpAppType,_tmpMediaConfig,_tmpGalleryConfig,_tmpHtmlConfig,_tmpActivationEnabled,_tmpActivationCodes,_tmpActivationCodeList,_tmpActivationRequireEveryTime,_tmpIsActivated,_tmpAdsEnabled,_tmpAdConfig,_tmpAnnouncementEnabled,_tmpAnnouncement,_tmpAdBlockEnabled,_tmpAdBlockRules,_tmpWebViewConfig,_tmpSplashEnabled,_tmpSplashConfig,_tmpBgmEnabled,_tmpBgmConfig,_tmpApkExportConfig,_tmpThemeType,_tmpTranslateEnabled,_tmpTranslateConfig,_tmpExtensionModuleIds,_tmpAutoStartConfig,_tmpForcedRunConfig,_tmpBlackTechConfig,_tmpDisguiseConfig,_tmpCategoryId,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          // Every emission is a new list holding the matches at the time of that run.
          return _result;
        } finally {
          // Only the cursor is closed here; the statement keeps its two bound copies of the query
          // for the next run.
          _cursor.close();
        }
      }

      // The search statement is released when the callable is garbage-collected, not after each
      // run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Loads every WebApp whose id appears in ids, once, building SQL whose placeholder count matches
  // the list size.
  @Override
  public Object getWebAppsByIds(final List<Long> ids, final Continuation<? super List<WebApp>> $completion) {
    // The SQL cannot be a fixed string, because the number of placeholders depends on how many ids
    // are passed.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM web_apps WHERE id IN (");
    final int _inputSize = ids.size();
    // Appends one ? per id, comma-separated. For example, three ids give "SELECT * FROM web_apps
    // WHERE id IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There are no fixed parameters before the list, so the argument count is just the number of
    // ids.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound from index 1 in list order. Unboxing each Long means a null element throws a
    // NullPointerException before any query runs.
    for (long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The lookup is cancellable along with the calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The SQL was built and bound on the calling thread; only the query itself runs on Room's
    // executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WebApp>>() {
      @Override
      public List<WebApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
          final int _cursorIndexOfMediaConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaConfig");
          final int _cursorIndexOfGalleryConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryConfig");
          final int _cursorIndexOfHtmlConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlConfig");
          final int _cursorIndexOfActivationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "activationEnabled");
          final int _cursorIndexOfActivationCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodes");
          final int _cursorIndexOfActivationCodeList = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodeList");
          final int _cursorIndexOfActivationRequireEveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activationRequireEveryTime");
          final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
          final int _cursorIndexOfAdsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adsEnabled");
          final int _cursorIndexOfAdConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "adConfig");
          final int _cursorIndexOfAnnouncementEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementEnabled");
          final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
          final int _cursorIndexOfAdBlockEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockEnabled");
          final int _cursorIndexOfAdBlockRules = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockRules");
          final int _cursorIndexOfWebViewConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "webViewConfig");
          final int _cursorIndexOfSplashEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "splashEnabled");
          final int _cursorIndexOfSplashConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "splashConfig");
          final int _cursorIndexOfBgmEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmEnabled");
          final int _cursorIndexOfBgmConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmConfig");
          final int _cursorIndexOfApkExportConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "apkExportConfig");
          final int _cursorIndexOfThemeType = CursorUtil.getColumnIndexOrThrow(_cursor, "themeType");
          final int _cursorIndexOfTranslateEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "translateEnabled");
          final int _cursorIndexOfTranslateConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "translateConfig");
          final int _cursorIndexOfExtensionModuleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionModuleIds");
          final int _cursorIndexOfAutoStartConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "autoStartConfig");
          final int _cursorIndexOfForcedRunConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "forcedRunConfig");
          final int _cursorIndexOfBlackTechConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "blackTechConfig");
          final int _cursorIndexOfDisguiseConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "disguiseConfig");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // Ids with no matching row are simply missing from the result, so its size can be
          // smaller than ids.size().
          final List<WebApp> _result = new ArrayList<WebApp>(_cursor.getCount());
          // Rows come back in database order, not in the order of ids, and a duplicated id still
          // returns its row only once.
          while (_cursor.moveToNext()) {
            final WebApp _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpIconPath;
            if (_cursor.isNull(_cursorIndexOfIconPath)) {
              _tmpIconPath = null;
            } else {
              _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
            }
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final AppType _tmpAppType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppType);
            _tmpAppType = __converters.toAppType(_tmp);
            final MediaConfig _tmpMediaConfig;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMediaConfig)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMediaConfig);
            }
            if (_tmp_1 == null) {
              _tmpMediaConfig = null;
            } else {
              _tmpMediaConfig = __converters.toMediaConfig(_tmp_1);
            }
            final GalleryConfig _tmpGalleryConfig;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfGalleryConfig)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfGalleryConfig);
            }
            if (_tmp_2 == null) {
              _tmpGalleryConfig = null;
            } else {
              _tmpGalleryConfig = __converters.toGalleryConfig(_tmp_2);
            }
            final HtmlConfig _tmpHtmlConfig;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHtmlConfig)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfHtmlConfig);
            }
            if (_tmp_3 == null) {
              _tmpHtmlConfig = null;
            } else {
              _tmpHtmlConfig = __converters.toHtmlConfig(_tmp_3);
            }
            final boolean _tmpActivationEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfActivationEnabled);
            _tmpActivationEnabled = _tmp_4 != 0;
            final List<String> _tmpActivationCodes;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfActivationCodes);
            _tmpActivationCodes = __converters.toStringList(_tmp_5);
            final List<ActivationCode> _tmpActivationCodeList;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfActivationCodeList);
            _tmpActivationCodeList = __converters.toActivationCodeList(_tmp_6);
            final boolean _tmpActivationRequireEveryTime;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfActivationRequireEveryTime);
            _tmpActivationRequireEveryTime = _tmp_7 != 0;
            final boolean _tmpIsActivated;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsActivated);
            _tmpIsActivated = _tmp_8 != 0;
            final boolean _tmpAdsEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfAdsEnabled);
            _tmpAdsEnabled = _tmp_9 != 0;
            final AdConfig _tmpAdConfig;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfAdConfig)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfAdConfig);
            }
            if (_tmp_10 == null) {
              _tmpAdConfig = null;
            } else {
              _tmpAdConfig = __converters.toAdConfig(_tmp_10);
            }
            final boolean _tmpAnnouncementEnabled;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfAnnouncementEnabled);
            _tmpAnnouncementEnabled = _tmp_11 != 0;
            final Announcement _tmpAnnouncement;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfAnnouncement)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfAnnouncement);
            }
            if (_tmp_12 == null) {
              _tmpAnnouncement = null;
            } else {
              _tmpAnnouncement = __converters.toAnnouncement(_tmp_12);
            }
            final boolean _tmpAdBlockEnabled;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfAdBlockEnabled);
            _tmpAdBlockEnabled = _tmp_13 != 0;
            final List<String> _tmpAdBlockRules;
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfAdBlockRules);
            _tmpAdBlockRules = __converters.toStringList(_tmp_14);
            final WebViewConfig _tmpWebViewConfig;
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfWebViewConfig);
            _tmpWebViewConfig = __converters.toWebViewConfig(_tmp_15);
            final boolean _tmpSplashEnabled;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfSplashEnabled);
            _tmpSplashEnabled = _tmp_16 != 0;
            final SplashConfig _tmpSplashConfig;
            final String _tmp_17;
            if (_cursor.isNull(_cursorIndexOfSplashConfig)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getString(_cursorIndexOfSplashConfig);
            }
            if (_tmp_17 == null) {
              _tmpSplashConfig = null;
            } else {
              _tmpSplashConfig = __converters.toSplashConfig(_tmp_17);
            }
            final boolean _tmpBgmEnabled;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfBgmEnabled);
            _tmpBgmEnabled = _tmp_18 != 0;
            final BgmConfig _tmpBgmConfig;
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfBgmConfig)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfBgmConfig);
            }
            if (_tmp_19 == null) {
              _tmpBgmConfig = null;
            } else {
              _tmpBgmConfig = __converters.toBgmConfig(_tmp_19);
            }
            final ApkExportConfig _tmpApkExportConfig;
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfApkExportConfig)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfApkExportConfig);
            }
            if (_tmp_20 == null) {
              _tmpApkExportConfig = null;
            } else {
              _tmpApkExportConfig = __converters.toApkExportConfig(_tmp_20);
            }
            final String _tmpThemeType;
            _tmpThemeType = _cursor.getString(_cursorIndexOfThemeType);
            final boolean _tmpTranslateEnabled;
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTranslateEnabled);
            _tmpTranslateEnabled = _tmp_21 != 0;
            final TranslateConfig _tmpTranslateConfig;
            final String _tmp_22;
            if (_cursor.isNull(_cursorIndexOfTranslateConfig)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getString(_cursorIndexOfTranslateConfig);
            }
            if (_tmp_22 == null) {
              _tmpTranslateConfig = null;
            } else {
              _tmpTranslateConfig = __converters.toTranslateConfig(_tmp_22);
            }
            final List<String> _tmpExtensionModuleIds;
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfExtensionModuleIds);
            _tmpExtensionModuleIds = __converters.toStringList(_tmp_23);
            final AutoStartConfig _tmpAutoStartConfig;
            final String _tmp_24;
            if (_cursor.isNull(_cursorIndexOfAutoStartConfig)) {
              _tmp_24 = null;
            } else {
              _tmp_24 = _cursor.getString(_cursorIndexOfAutoStartConfig);
            }
            if (_tmp_24 == null) {
              _tmpAutoStartConfig = null;
            } else {
              _tmpAutoStartConfig = __converters.toAutoStartConfig(_tmp_24);
            }
            final ForcedRunConfig _tmpForcedRunConfig;
            final String _tmp_25;
            if (_cursor.isNull(_cursorIndexOfForcedRunConfig)) {
              _tmp_25 = null;
            } else {
              _tmp_25 = _cursor.getString(_cursorIndexOfForcedRunConfig);
            }
            if (_tmp_25 == null) {
              _tmpForcedRunConfig = null;
            } else {
              _tmpForcedRunConfig = __converters.toForcedRunConfig(_tmp_25);
            }
            final BlackTechConfig _tmpBlackTechConfig;
            final String _tmp_26;
            if (_cursor.isNull(_cursorIndexOfBlackTechConfig)) {
              _tmp_26 = null;
            } else {
              _tmp_26 = _cursor.getString(_cursorIndexOfBlackTechConfig);
            }
            if (_tmp_26 == null) {
              _tmpBlackTechConfig = null;
            } else {
              _tmpBlackTechConfig = __converters.toBlackTechConfig(_tmp_26);
            }
            final DisguiseConfig _tmpDisguiseConfig;
            final String _tmp_27;
            if (_cursor.isNull(_cursorIndexOfDisguiseConfig)) {
              _tmp_27 = null;
            } else {
              _tmp_27 = _cursor.getString(_cursorIndexOfDisguiseConfig);
            }
            if (_tmp_27 == null) {
              _tmpDisguiseConfig = null;
            } else {
              _tmpDisguiseConfig = __converters.toDisguiseConfig(_tmp_27);
            }
            final Long _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // Named _item_1 because _item is already the name of the loop variable that bound the
            // ids above.
            _item_1 = new WebApp(_tmpId,_tmpName,_tmpUrl,_tmpIconPath,_tmpPackageName,_tmpAppType,_tmpMediaConfig,_tmpGalleryConfig,_tmpHtmlConfig,_tmpActivationEnabled,_tmpActivationCodes,_tmpActivationCodeList,_tmpActivationRequireEveryTime,_tmpIsActivated,_tmpAdsEnabled,_tmpAdConfig,_tmpAnnouncementEnabled,_tmpAnnouncement,_tmpAdBlockEnabled,_tmpAdBlockRules,_tmpWebViewConfig,_tmpSplashEnabled,_tmpSplashConfig,_tmpBgmEnabled,_tmpBgmConfig,_tmpApkExportConfig,_tmpThemeType,_tmpTranslateEnabled,_tmpTranslateConfig,_tmpExtensionModuleIds,_tmpAutoStartConfig,_tmpForcedRunConfig,_tmpBlackTechConfig,_tmpDisguiseConfig,_tmpCategoryId,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the single run, like the other one-shot reads.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Live list of rows whose activation flag is set, most recently updated first.
  @Override
  public Flow<List<WebApp>> getActivatedWebApps() {
    // Matches isActivated equal to exactly 1, which is what every write in this class stores for
    // true. Rows join or leave this list when updateActivationStatus or
    // updateActivationStatusBatch changes the flag, and the Flow emits again.
    final String _sql = "SELECT * FROM web_apps WHERE isActivated = 1 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes web_apps as a whole, so changes to inactive rows also cause a re-run, even though
    // they cannot appear in the result.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"web_apps"}, new Callable<List<WebApp>>() {
      @Override
      public List<WebApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
          final int _cursorIndexOfMediaConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaConfig");
          final int _cursorIndexOfGalleryConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryConfig");
          final int _cursorIndexOfHtmlConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlConfig");
          final int _cursorIndexOfActivationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "activationEnabled");
          final int _cursorIndexOfActivationCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodes");
          final int _cursorIndexOfActivationCodeList = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodeList");
          final int _cursorIndexOfActivationRequireEveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activationRequireEveryTime");
          final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
          final int _cursorIndexOfAdsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adsEnabled");
          final int _cursorIndexOfAdConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "adConfig");
          final int _cursorIndexOfAnnouncementEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementEnabled");
          final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
          final int _cursorIndexOfAdBlockEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockEnabled");
          final int _cursorIndexOfAdBlockRules = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockRules");
          final int _cursorIndexOfWebViewConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "webViewConfig");
          final int _cursorIndexOfSplashEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "splashEnabled");
          final int _cursorIndexOfSplashConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "splashConfig");
          final int _cursorIndexOfBgmEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmEnabled");
          final int _cursorIndexOfBgmConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmConfig");
          final int _cursorIndexOfApkExportConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "apkExportConfig");
          final int _cursorIndexOfThemeType = CursorUtil.getColumnIndexOrThrow(_cursor, "themeType");
          final int _cursorIndexOfTranslateEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "translateEnabled");
          final int _cursorIndexOfTranslateConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "translateConfig");
          final int _cursorIndexOfExtensionModuleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionModuleIds");
          final int _cursorIndexOfAutoStartConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "autoStartConfig");
          final int _cursorIndexOfForcedRunConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "forcedRunConfig");
          final int _cursorIndexOfBlackTechConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "blackTechConfig");
          final int _cursorIndexOfDisguiseConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "disguiseConfig");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // With no activated rows, this emits an empty list.
          final List<WebApp> _result = new ArrayList<WebApp>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WebApp _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpIconPath;
            if (_cursor.isNull(_cursorIndexOfIconPath)) {
              _tmpIconPath = null;
            } else {
              _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
            }
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final AppType _tmpAppType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppType);
            _tmpAppType = __converters.toAppType(_tmp);
            final MediaConfig _tmpMediaConfig;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMediaConfig)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMediaConfig);
            }
            if (_tmp_1 == null) {
              _tmpMediaConfig = null;
            } else {
              _tmpMediaConfig = __converters.toMediaConfig(_tmp_1);
            }
            final GalleryConfig _tmpGalleryConfig;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfGalleryConfig)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfGalleryConfig);
            }
            if (_tmp_2 == null) {
              _tmpGalleryConfig = null;
            } else {
              _tmpGalleryConfig = __converters.toGalleryConfig(_tmp_2);
            }
            final HtmlConfig _tmpHtmlConfig;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHtmlConfig)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfHtmlConfig);
            }
            if (_tmp_3 == null) {
              _tmpHtmlConfig = null;
            } else {
              _tmpHtmlConfig = __converters.toHtmlConfig(_tmp_3);
            }
            final boolean _tmpActivationEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfActivationEnabled);
            _tmpActivationEnabled = _tmp_4 != 0;
            final List<String> _tmpActivationCodes;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfActivationCodes);
            _tmpActivationCodes = __converters.toStringList(_tmp_5);
            final List<ActivationCode> _tmpActivationCodeList;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfActivationCodeList);
            _tmpActivationCodeList = __converters.toActivationCodeList(_tmp_6);
            final boolean _tmpActivationRequireEveryTime;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfActivationRequireEveryTime);
            _tmpActivationRequireEveryTime = _tmp_7 != 0;
            final boolean _tmpIsActivated;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsActivated);
            // Within this query the flag is always read as true, because the WHERE clause only
            // lets rows with 1 through.
            _tmpIsActivated = _tmp_8 != 0;
            final boolean _tmpAdsEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfAdsEnabled);
            _tmpAdsEnabled = _tmp_9 != 0;
            final AdConfig _tmpAdConfig;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfAdConfig)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfAdConfig);
            }
            if (_tmp_10 == null) {
              _tmpAdConfig = null;
            } else {
              _tmpAdConfig = __converters.toAdConfig(_tmp_10);
            }
            final boolean _tmpAnnouncementEnabled;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfAnnouncementEnabled);
            _tmpAnnouncementEnabled = _tmp_11 != 0;
            final Announcement _tmpAnnouncement;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfAnnouncement)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfAnnouncement);
            }
            if (_tmp_12 == null) {
              _tmpAnnouncement = null;
            } else {
              _tmpAnnouncement = __converters.toAnnouncement(_tmp_12);
            }
            final boolean _tmpAdBlockEnabled;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfAdBlockEnabled);
            _tmpAdBlockEnabled = _tmp_13 != 0;
            final List<String> _tmpAdBlockRules;
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfAdBlockRules);
            _tmpAdBlockRules = __converters.toStringList(_tmp_14);
            final WebViewConfig _tmpWebViewConfig;
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfWebViewConfig);
            _tmpWebViewConfig = __converters.toWebViewConfig(_tmp_15);
            final boolean _tmpSplashEnabled;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfSplashEnabled);
            _tmpSplashEnabled = _tmp_16 != 0;
            final SplashConfig _tmpSplashConfig;
            final String _tmp_17;
            if (_cursor.isNull(_cursorIndexOfSplashConfig)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getString(_cursorIndexOfSplashConfig);
            }
            if (_tmp_17 == null) {
              _tmpSplashConfig = null;
            } else {
              _tmpSplashConfig = __converters.toSplashConfig(_tmp_17);
            }
            final boolean _tmpBgmEnabled;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfBgmEnabled);
            _tmpBgmEnabled = _tmp_18 != 0;
            final BgmConfig _tmpBgmConfig;
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfBgmConfig)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfBgmConfig);
            }
            if (_tmp_19 == null) {
              _tmpBgmConfig = null;
            } else {
              _tmpBgmConfig = __converters.toBgmConfig(_tmp_19);
            }
            final ApkExportConfig _tmpApkExportConfig;
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfApkExportConfig)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfApkExportConfig);
            }
            if (_tmp_20 == null) {
              _tmpApkExportConfig = null;
            } else {
              _tmpApkExportConfig = __converters.toApkExportConfig(_tmp_20);
            }
            final String _tmpThemeType;
            _tmpThemeType = _cursor.getString(_cursorIndexOfThemeType);
            final boolean _tmpTranslateEnabled;
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTranslateEnabled);
            _tmpTranslateEnabled = _tmp_21 != 0;
            final TranslateConfig _tmpTranslateConfig;
            final String _tmp_22;
            if (_cursor.isNull(_cursorIndexOfTranslateConfig)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getString(_cursorIndexOfTranslateConfig);
            }
            if (_tmp_22 == null) {
              _tmpTranslateConfig = null;
            } else {
              _tmpTranslateConfig = __converters.toTranslateConfig(_tmp_22);
            }
            final List<String> _tmpExtensionModuleIds;
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfExtensionModuleIds);
            _tmpExtensionModuleIds = __converters.toStringList(_tmp_23);
            final AutoStartConfig _tmpAutoStartConfig;
            final String _tmp_24;
            if (_cursor.isNull(_cursorIndexOfAutoStartConfig)) {
              _tmp_24 = null;
            } else {
              _tmp_24 = _cursor.getString(_cursorIndexOfAutoStartConfig);
            }
            if (_tmp_24 == null) {
              _tmpAutoStartConfig = null;
            } else {
              _tmpAutoStartConfig = __converters.toAutoStartConfig(_tmp_24);
            }
            final ForcedRunConfig _tmpForcedRunConfig;
            final String _tmp_25;
            if (_cursor.isNull(_cursorIndexOfForcedRunConfig)) {
              _tmp_25 = null;
            } else {
              _tmp_25 = _cursor.getString(_cursorIndexOfForcedRunConfig);
            }
            if (_tmp_25 == null) {
              _tmpForcedRunConfig = null;
            } else {
              _tmpForcedRunConfig = __converters.toForcedRunConfig(_tmp_25);
            }
            final BlackTechConfig _tmpBlackTechConfig;
            final String _tmp_26;
            if (_cursor.isNull(_cursorIndexOfBlackTechConfig)) {
              _tmp_26 = null;
            } else {
              _tmp_26 = _cursor.getString(_cursorIndexOfBlackTechConfig);
            }
            if (_tmp_26 == null) {
              _tmpBlackTechConfig = null;
            } else {
              _tmpBlackTechConfig = __converters.toBlackTechConfig(_tmp_26);
            }
            final DisguiseConfig _tmpDisguiseConfig;
            final String _tmp_27;
            if (_cursor.isNull(_cursorIndexOfDisguiseConfig)) {
              _tmp_27 = null;
            } else {
              _tmp_27 = _cursor.getString(_cursorIndexOfDisguiseConfig);
            }
            if (_tmp_27 == null) {
              _tmpDisguiseConfig = null;
            } else {
              _tmpDisguiseConfig = __converters.toDisguiseConfig(_tmp_27);
            }
            final Long _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // Activated rows are mapped exactly like rows in the unfiltered list.
            _item = new WebApp(_tmpId,_tmpName,_tmpUrl,_tmpIconPath,_tmpPackageName,_tmpAppType,_tmpMediaConfig,_tmpGalleryConfig,_tmpHtmlConfig,_tmpActivationEnabled,_tmpActivationCodes,_tmpActivationCodeList,_tmpActivationRequireEveryTime,_tmpIsActivated,_tmpAdsEnabled,_tmpAdConfig,_tmpAnnouncementEnabled,_tmpAnnouncement,_tmpAdBlockEnabled,_tmpAdBlockRules,_tmpWebViewConfig,_tmpSplashEnabled,_tmpSplashConfig,_tmpBgmEnabled,_tmpBgmConfig,_tmpApkExportConfig,_tmpThemeType,_tmpTranslateEnabled,_tmpTranslateConfig,_tmpExtensionModuleIds,_tmpAutoStartConfig,_tmpForcedRunConfig,_tmpBlackTechConfig,_tmpDisguiseConfig,_tmpCategoryId,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released when the callable is garbage-collected, as in the other Flow methods.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Live list of at most limit apps, ordered by updatedAt from newest.
  @Override
  public Flow<List<WebApp>> getRecentWebApps(final int limit) {
    // LIMIT takes a bound parameter, so the limit is fixed when the Flow is created and cannot
    // change between emissions.
    final String _sql = "SELECT * FROM web_apps ORDER BY updatedAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // For example, a limit of 3 with 5 stored rows emits the 3 with the largest updatedAt. A limit
    // of 0 emits an empty list, and SQLite treats a negative limit as no limit at all.
    _statement.bindLong(_argIndex, limit);
    // Any write to web_apps re-runs the query, so a change to updatedAt can move an app into or
    // out of the limited window.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"web_apps"}, new Callable<List<WebApp>>() {
      @Override
      public List<WebApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
          final int _cursorIndexOfMediaConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaConfig");
          final int _cursorIndexOfGalleryConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryConfig");
          final int _cursorIndexOfHtmlConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlConfig");
          final int _cursorIndexOfActivationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "activationEnabled");
          final int _cursorIndexOfActivationCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodes");
          final int _cursorIndexOfActivationCodeList = CursorUtil.getColumnIndexOrThrow(_cursor, "activationCodeList");
          final int _cursorIndexOfActivationRequireEveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activationRequireEveryTime");
          final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
          final int _cursorIndexOfAdsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adsEnabled");
          final int _cursorIndexOfAdConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "adConfig");
          final int _cursorIndexOfAnnouncementEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementEnabled");
          final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
          final int _cursorIndexOfAdBlockEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockEnabled");
          final int _cursorIndexOfAdBlockRules = CursorUtil.getColumnIndexOrThrow(_cursor, "adBlockRules");
          final int _cursorIndexOfWebViewConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "webViewConfig");
          final int _cursorIndexOfSplashEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "splashEnabled");
          final int _cursorIndexOfSplashConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "splashConfig");
          final int _cursorIndexOfBgmEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmEnabled");
          final int _cursorIndexOfBgmConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmConfig");
          final int _cursorIndexOfApkExportConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "apkExportConfig");
          final int _cursorIndexOfThemeType = CursorUtil.getColumnIndexOrThrow(_cursor, "themeType");
          final int _cursorIndexOfTranslateEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "translateEnabled");
          final int _cursorIndexOfTranslateConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "translateConfig");
          final int _cursorIndexOfExtensionModuleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionModuleIds");
          final int _cursorIndexOfAutoStartConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "autoStartConfig");
          final int _cursorIndexOfForcedRunConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "forcedRunConfig");
          final int _cursorIndexOfBlackTechConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "blackTechConfig");
          final int _cursorIndexOfDisguiseConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "disguiseConfig");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // The list never holds more than limit rows, but may hold fewer when the table is
          // smaller.
          final List<WebApp> _result = new ArrayList<WebApp>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WebApp _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpIconPath;
            if (_cursor.isNull(_cursorIndexOfIconPath)) {
              _tmpIconPath = null;
            } else {
              _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
            }
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final AppType _tmpAppType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppType);
            _tmpAppType = __converters.toAppType(_tmp);
            final MediaConfig _tmpMediaConfig;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMediaConfig)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMediaConfig);
            }
            if (_tmp_1 == null) {
              _tmpMediaConfig = null;
            } else {
              _tmpMediaConfig = __converters.toMediaConfig(_tmp_1);
            }
            final GalleryConfig _tmpGalleryConfig;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfGalleryConfig)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfGalleryConfig);
            }
            if (_tmp_2 == null) {
              _tmpGalleryConfig = null;
            } else {
              _tmpGalleryConfig = __converters.toGalleryConfig(_tmp_2);
            }
            final HtmlConfig _tmpHtmlConfig;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHtmlConfig)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfHtmlConfig);
            }
            if (_tmp_3 == null) {
              _tmpHtmlConfig = null;
            } else {
              _tmpHtmlConfig = __converters.toHtmlConfig(_tmp_3);
            }
            final boolean _tmpActivationEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfActivationEnabled);
            _tmpActivationEnabled = _tmp_4 != 0;
            final List<String> _tmpActivationCodes;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfActivationCodes);
            _tmpActivationCodes = __converters.toStringList(_tmp_5);
            final List<ActivationCode> _tmpActivationCodeList;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfActivationCodeList);
            _tmpActivationCodeList = __converters.toActivationCodeList(_tmp_6);
            final boolean _tmpActivationRequireEveryTime;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfActivationRequireEveryTime);
            _tmpActivationRequireEveryTime = _tmp_7 != 0;
            final boolean _tmpIsActivated;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsActivated);
            _tmpIsActivated = _tmp_8 != 0;
            final boolean _tmpAdsEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfAdsEnabled);
            _tmpAdsEnabled = _tmp_9 != 0;
            final AdConfig _tmpAdConfig;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfAdConfig)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfAdConfig);
            }
            if (_tmp_10 == null) {
              _tmpAdConfig = null;
            } else {
              _tmpAdConfig = __converters.toAdConfig(_tmp_10);
            }
            final boolean _tmpAnnouncementEnabled;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfAnnouncementEnabled);
            _tmpAnnouncementEnabled = _tmp_11 != 0;
            final Announcement _tmpAnnouncement;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfAnnouncement)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfAnnouncement);
            }
            if (_tmp_12 == null) {
              _tmpAnnouncement = null;
            } else {
              _tmpAnnouncement = __converters.toAnnouncement(_tmp_12);
            }
            final boolean _tmpAdBlockEnabled;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfAdBlockEnabled);
            _tmpAdBlockEnabled = _tmp_13 != 0;
            final List<String> _tmpAdBlockRules;
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfAdBlockRules);
            _tmpAdBlockRules = __converters.toStringList(_tmp_14);
            final WebViewConfig _tmpWebViewConfig;
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfWebViewConfig);
            _tmpWebViewConfig = __converters.toWebViewConfig(_tmp_15);
            final boolean _tmpSplashEnabled;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfSplashEnabled);
            _tmpSplashEnabled = _tmp_16 != 0;
            final SplashConfig _tmpSplashConfig;
            final String _tmp_17;
            if (_cursor.isNull(_cursorIndexOfSplashConfig)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getString(_cursorIndexOfSplashConfig);
            }
            if (_tmp_17 == null) {
              _tmpSplashConfig = null;
            } else {
              _tmpSplashConfig = __converters.toSplashConfig(_tmp_17);
            }
            final boolean _tmpBgmEnabled;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfBgmEnabled);
            _tmpBgmEnabled = _tmp_18 != 0;
            final BgmConfig _tmpBgmConfig;
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfBgmConfig)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfBgmConfig);
            }
            if (_tmp_19 == null) {
              _tmpBgmConfig = null;
            } else {
              _tmpBgmConfig = __converters.toBgmConfig(_tmp_19);
            }
            final ApkExportConfig _tmpApkExportConfig;
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfApkExportConfig)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfApkExportConfig);
            }
            if (_tmp_20 == null) {
              _tmpApkExportConfig = null;
            } else {
              _tmpApkExportConfig = __converters.toApkExportConfig(_tmp_20);
            }
            final String _tmpThemeType;
            _tmpThemeType = _cursor.getString(_cursorIndexOfThemeType);
            final boolean _tmpTranslateEnabled;
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTranslateEnabled);
            _tmpTranslateEnabled = _tmp_21 != 0;
            final TranslateConfig _tmpTranslateConfig;
            final String _tmp_22;
            if (_cursor.isNull(_cursorIndexOfTranslateConfig)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getString(_cursorIndexOfTranslateConfig);
            }
            if (_tmp_22 == null) {
              _tmpTranslateConfig = null;
            } else {
              _tmpTranslateConfig = __converters.toTranslateConfig(_tmp_22);
            }
            final List<String> _tmpExtensionModuleIds;
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfExtensionModuleIds);
            _tmpExtensionModuleIds = __converters.toStringList(_tmp_23);
            final AutoStartConfig _tmpAutoStartConfig;
            final String _tmp_24;
            if (_cursor.isNull(_cursorIndexOfAutoStartConfig)) {
              _tmp_24 = null;
            } else {
              _tmp_24 = _cursor.getString(_cursorIndexOfAutoStartConfig);
            }
            if (_tmp_24 == null) {
              _tmpAutoStartConfig = null;
            } else {
              _tmpAutoStartConfig = __converters.toAutoStartConfig(_tmp_24);
            }
            final ForcedRunConfig _tmpForcedRunConfig;
            final String _tmp_25;
            if (_cursor.isNull(_cursorIndexOfForcedRunConfig)) {
              _tmp_25 = null;
            } else {
              _tmp_25 = _cursor.getString(_cursorIndexOfForcedRunConfig);
            }
            if (_tmp_25 == null) {
              _tmpForcedRunConfig = null;
            } else {
              _tmpForcedRunConfig = __converters.toForcedRunConfig(_tmp_25);
            }
            final BlackTechConfig _tmpBlackTechConfig;
            final String _tmp_26;
            if (_cursor.isNull(_cursorIndexOfBlackTechConfig)) {
              _tmp_26 = null;
            } else {
              _tmp_26 = _cursor.getString(_cursorIndexOfBlackTechConfig);
            }
            if (_tmp_26 == null) {
              _tmpBlackTechConfig = null;
            } else {
              _tmpBlackTechConfig = __converters.toBlackTechConfig(_tmp_26);
            }
            final DisguiseConfig _tmpDisguiseConfig;
            final String _tmp_27;
            if (_cursor.isNull(_cursorIndexOfDisguiseConfig)) {
              _tmp_27 = null;
            } else {
              _tmp_27 = _cursor.getString(_cursorIndexOfDisguiseConfig);
            }
            if (_tmp_27 == null) {
              _tmpDisguiseConfig = null;
            } else {
              _tmpDisguiseConfig = __converters.toDisguiseConfig(_tmp_27);
            }
            final Long _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new WebApp(_tmpId,_tmpName,_tmpUrl,_tmpIconPath,_tmpPackageName,_tmpAppType,_tmpMediaConfig,_tmpGalleryConfig,_tmpHtmlConfig,_tmpActivationEnabled,_tmpActivationCodes,_tmpActivationCodeList,_tmpActivationRequireEveryTime,_tmpIsActivated,_tmpAdsEnabled,_tmpAdConfig,_tmpAnnouncementEnabled,_tmpAnnouncement,_tmpAdBlockEnabled,_tmpAdBlockRules,_tmpWebViewConfig,_tmpSplashEnabled,_tmpSplashConfig,_tmpBgmEnabled,_tmpBgmConfig,_tmpApkExportConfig,_tmpThemeType,_tmpTranslateEnabled,_tmpTranslateConfig,_tmpExtensionModuleIds,_tmpAutoStartConfig,_tmpForcedRunConfig,_tmpBlackTechConfig,_tmpDisguiseConfig,_tmpCategoryId,_tmpCreatedAt,_tmpUpdatedAt);
            // Rows are added in updatedAt order, so index 0 is always the most recently updated
            // app in this run.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement, with its limit still bound, is released only when the callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts the other rows that already use a given name, leaving out the row with excludeId.
  @Override
  public Object countByName(final String name, final long excludeId,
      final Continuation<? super Integer> $completion) {
    // For example, with rows (1, "A") and (2, "A"), countByName("A", 1) returns 1, while
    // countByName("A", 3) returns 2, because an id not in the table excludes nothing.
    final String _sql = "SELECT COUNT(*) FROM web_apps WHERE name = ? AND id != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The name is compared with SQL =, so only an exact stored match is counted, unlike the LIKE
    // matching in searchWebApps.
    _statement.bindString(_argIndex, name);
    _argIndex = 2;
    // excludeId fills the second placeholder, letting an existing app keep its own name when it is
    // checked against the others.
    _statement.bindLong(_argIndex, excludeId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one row here, so the first column holds the count.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // Fallback of 0 used only if the cursor returns no row.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released at once, since this query is not observed.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes every row whose id is in the list, in a single statement and a single transaction.
  @Override
  public Object deleteByIds(final List<Long> ids, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built and compiled on every call inside the callable, because its placeholder
        // count follows ids.size() and cannot use a shared prepared statement.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM web_apps WHERE id IN (");
        // One ? per id. For example, [4, 9] gives "DELETE FROM web_apps WHERE id IN (?,?)". An
        // empty list gives "IN ()", which SQLite accepts and which deletes nothing.
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound from index 1 in list order. A null element fails when it is unboxed,
        // before the transaction starts.
        for (long _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // Binding finishes before the transaction begins, so a bad id list throws without opening
        // a transaction.
        __db.beginTransaction();
        try {
          // Ids that match no row are ignored, and the number of rows deleted is not reported
          // back.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Sets or clears isActivated for all listed ids in a single UPDATE, leaving updatedAt and every
  // other column unchanged.
  @Override
  public Object updateActivationStatusBatch(final List<Long> ids, final boolean activated,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The flag placeholder comes first in the SQL, so it takes index 1 and the ids take the
        // indexes after it.
        _stringBuilder.append("UPDATE web_apps SET isActivated = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE id IN (");
        // One placeholder per id. An empty list yields "IN ()", which updates no rows.
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh for each call, because the statement text depends on the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // The flag is stored as 1 or 0, matching the adapters and the isActivated = 1 filter in
        // getActivatedWebApps.
        final int _tmp = activated ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        // Ids start at index 2. For example, ids [4, 9] with activated false bind 1 to 0, 2 to 4
        // and 3 to 9.
        _argIndex = 2;
        for (long _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // All listed rows change together in one committed transaction, and the Flows on
          // web_apps then run once more with the new flags.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns an empty list because this class creates its own Converters instance in a field, so
  // the database does not have to supply any converter objects to it.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
