/*
 * Stores and loads a single user settings row in user_table through Room. The constructor builds
 * two statement adapters on the shared RoomDatabase: one for an insert that overwrites by id, and
 * one for a delete by id. insert and delete each run their adapter inside a transaction. Both
 * reads fetch only the row with id 0. getUser returns an Rx Single that fails when that row is
 * missing, while getUserProfile runs at once on the calling thread and returns null instead.
 */
package com.dortanix.wallpaper.data.database;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  /**
   * Compiles the SQL from createQuery and fills in its placeholders per User through bind; it is
   * reused for every insert.
   */
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, inserting a User whose id already exists overwrites that row. The
        // twelve columns map to bind indexes 1 to 12 in this order, so a column added here also
        // needs a matching bind call and read.
        return "INSERT OR REPLACE INTO `user_table` (`id`,`vip`,`onboarded`,`iconPack`,`emojiPack`,`custom_bubble_received_color`,`custom_bubble_send_color`,`custom_date_color`,`custom_bubble_chat`,`custom_font`,`custom_font_path`,`custom_font_size`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // SQLite has no boolean type, so vip and onboarded are stored as 1 or 0; the reads turn
        // any nonzero value back into true.
        _tmp = value.getVip() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getOnboarded() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        // Nullable text fields bind SQL NULL when absent. The color and font size getters are
        // bound as numbers with no null branch.
        if (value.getIconPack() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIconPack());
        }
        if (value.getEmojiPack() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmojiPack());
        }
        stmt.bindLong(6, value.getCustomBubbleReceivedColor());
        stmt.bindLong(7, value.getCustomBubbleSendColor());
        stmt.bindLong(8, value.getCustomDateColor());
        if (value.getCustomBubbleChat() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCustomBubbleChat());
        }
        if (value.getCustomFont() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomFont());
        }
        if (value.getCustomFontPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCustomFontPath());
        }
        stmt.bindLong(12, value.getFontSize());
      }
    };
    // Only the id is bound, so delete removes whatever row has that id, whatever the User's other
    // fields hold.
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final User user) {
    // The transaction makes the write all or nothing. setTransactionSuccessful is reached only if
    // the insert did not throw, so an exception leaves endTransaction to roll back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of deleted rows, which is discarded here; deleting an id that is
      // not stored changes nothing and raises no error.
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<User> getUser() {
    // The id is fixed at 0 in the SQL, so acquire is given zero bind arguments.
    final String _sql = "SELECT * FROM user_table WHERE id =0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createSingle defers the work: the query runs each time the Single is subscribed, not
    // when getUser is called.
    return RxRoom.createSingle(new Callable<User>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the read does not depend on column order; a missing
          // column throws instead of reading a wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
          final int _cursorIndexOfOnboarded = CursorUtil.getColumnIndexOrThrow(_cursor, "onboarded");
          final int _cursorIndexOfIconPack = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPack");
          final int _cursorIndexOfEmojiPack = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiPack");
          final int _cursorIndexOfCustomBubbleReceivedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_bubble_received_color");
          final int _cursorIndexOfCustomBubbleSendColor = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_bubble_send_color");
          final int _cursorIndexOfCustomDateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_date_color");
          final int _cursorIndexOfCustomBubbleChat = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_bubble_chat");
          final int _cursorIndexOfCustomFont = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_font");
          final int _cursorIndexOfCustomFontPath = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_font_path");
          final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_font_size");
          final User _result;
          // Only the first row is read; if the cursor is empty, _result stays null.
          if(_cursor.moveToFirst()) {
            _result = new User(_cursor.getInt(_cursorIndexOfId),_cursor.getInt(_cursorIndexOfVip) != 0,_cursor.getInt(_cursorIndexOfOnboarded) != 0,_cursor.getString(_cursorIndexOfIconPack),_cursor.getString(_cursorIndexOfEmojiPack),_cursor.getInt(_cursorIndexOfCustomBubbleReceivedColor),_cursor.getInt(_cursorIndexOfCustomBubbleSendColor),_cursor.getInt(_cursorIndexOfCustomDateColor),_cursor.getString(_cursorIndexOfCustomBubbleChat),_cursor.getString(_cursorIndexOfCustomFont),_cursor.getString(_cursorIndexOfCustomFontPath),_cursor.getInt(_cursorIndexOfFontSize));
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row becomes an EmptyResultSetException error
          // for the subscriber.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays open for later subscriptions.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public User getUserProfile() {
    // This is the blocking version of getUser. It queries on the calling thread and reuses the
    // same row mapping.
    final String _sql = "SELECT * FROM user_table WHERE id =0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfOnboarded = CursorUtil.getColumnIndexOrThrow(_cursor, "onboarded");
      final int _cursorIndexOfIconPack = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPack");
      final int _cursorIndexOfEmojiPack = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiPack");
      final int _cursorIndexOfCustomBubbleReceivedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_bubble_received_color");
      final int _cursorIndexOfCustomBubbleSendColor = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_bubble_send_color");
      final int _cursorIndexOfCustomDateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_date_color");
      final int _cursorIndexOfCustomBubbleChat = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_bubble_chat");
      final int _cursorIndexOfCustomFont = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_font");
      final int _cursorIndexOfCustomFontPath = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_font_path");
      final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_font_size");
      final User _result;
      if(_cursor.moveToFirst()) {
        _result = new User(_cursor.getInt(_cursorIndexOfId),_cursor.getInt(_cursorIndexOfVip) != 0,_cursor.getInt(_cursorIndexOfOnboarded) != 0,_cursor.getString(_cursorIndexOfIconPack),_cursor.getString(_cursorIndexOfEmojiPack),_cursor.getInt(_cursorIndexOfCustomBubbleReceivedColor),_cursor.getInt(_cursorIndexOfCustomBubbleSendColor),_cursor.getInt(_cursorIndexOfCustomDateColor),_cursor.getString(_cursorIndexOfCustomBubbleChat),_cursor.getString(_cursorIndexOfCustomFont),_cursor.getString(_cursorIndexOfCustomFontPath),_cursor.getInt(_cursorIndexOfFontSize));
      } else {
        // Here a missing row is returned as null, unlike getUser's error, so callers must check
        // for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object is used only once here, so it goes back to the pool right away.
      _statement.release();
    }
  }
}
