/*
 * Creates and queries the app's SQLite tables through SQLiteOpenHelper. onCreate builds six tables
 * from the public name fields, and onUpgrade drops those six and builds them again. The query,
 * delete and insert methods take a table name from the same fields; reads come back as Cursors and
 * writes go through the insert and save methods. Each call opens the readable or writable database
 * through the helper. EBDBank and the bank columns are only named here, with getters, and no
 * statement here creates them.
 */
package com.norvalia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvalia.GetSet.MemberListGeSe;
import com.norvalia.GetSet.PatternGroupGeSe;
import com.norvalia.GetSet.StateData;

import java.util.ArrayList;

/**
 * The app's local database: the intro flag, the remembered login, the OTP status, the member,
 * state and pattern lists. The EBDBank names are the ones EBDDatabaseHelper creates its table with.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Callers pass these names back into the generic methods, such as
     * getRecordList(sqtable_StateInfo) or deleteData(sqtable_UserInfo).
     */
    public String sqtable_Splashscreen = "Splashscreen";
    public String sqtable_UserInfo = "UserInfo";
    public String sqtable_OTPStatus = "OTPStatus";
    public String sqtable_ChildUserInfo = "ChildUserInfo";
    public String sqtable_StateInfo = "StateInfo";
    public String sqtable_PatternListInfo = "PatternListInfo";
    public String sqtable_EBDBank = "EBDBank";

    /**
     * Some names serve several tables: Id is TEXT in ChildUserInfo but INTEGER in StateInfo, and
     * Mobile is a column of OTPStatus, ChildUserInfo and PatternListInfo.
     */
    public String COLUMN_ID = "Id";
    public String COLUMN_Splash = "Splash";
    public String COLUMN_UserID = "UserID";
    public String COLUMN_Password = "Password";
    public String COLUMN_MOBILE = "Mobile";
    public String COLUMN_MNAME = "MemberName";
    public String COLUMN_MCODE = "MemberCode";
    public String COLUMN_FIRM_NAME = "FirmName";
    public String COLUMN_COMMISION = "Commision";
    public String COLUMN_KYSSTATUs = "KycStatus";
    public String COLUMN_KYSMSG = "KycMsg";
    public String COLUMN_BALANCE = "Balance";
    public String COLUMN_DMR_BALANCE = "DmrBalance";
    public String COLUMN_STATE_NAME = "StateName";
    public String COLUMN_PATTERNID = "PatternId";
    public String COLUMN_PATTERNAME = "PatternName";
    public String COLUMN_BANKID = "BankID";
    public String COLUMN_BANKNAME = "BankName";
    public String COLUMN_IFSC = "IFSC";
    public String COLUMN_ACC_VER = "AccVer";

    /**
     * The caller gives the file name and version; a version higher than the one on disk makes
     * SQLiteOpenHelper run onUpgrade.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onCreate run again after onUpgrade's drops and leaves an existing
        // table as it is. No table declares a key, so duplicate rows are accepted.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_Splashscreen + "(" + COLUMN_Splash + " TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_UserInfo + "(" + COLUMN_UserID + " TEXT," + COLUMN_Password + " TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_OTPStatus + "(" + COLUMN_MOBILE + " TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_ChildUserInfo + "(" + COLUMN_ID + " TEXT," + COLUMN_MNAME + " TEXT,"
                + COLUMN_MCODE + " TEXT," + COLUMN_FIRM_NAME + " TEXT," + COLUMN_MOBILE + " TEXT," + COLUMN_COMMISION + " TEXT,"
                + COLUMN_KYSSTATUs + " TEXT," + COLUMN_KYSMSG + " TEXT," + COLUMN_BALANCE + " TEXT," + COLUMN_DMR_BALANCE + " TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_StateInfo + "(" + COLUMN_ID + " INTEGER," + COLUMN_STATE_NAME + " TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_PatternListInfo + "(" + COLUMN_MOBILE + " TEXT," + COLUMN_PATTERNID + " TEXT,"
                + COLUMN_PATTERNAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored row of these six tables before they are
        // rebuilt; EBDBank is not in the list, so this method leaves it alone.
        for (String table : new String[]{sqtable_Splashscreen, sqtable_UserInfo, sqtable_OTPStatus, sqtable_ChildUserInfo,
                sqtable_StateInfo, sqtable_PatternListInfo}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * Returns every row and column of the named table; the caller owns the Cursor and closes it.
     */
    public Cursor getRecordList(String table) {
        return getReadableDatabase().query(table, null, null, null, null, null, null);
    }

    /**
     * The value is bound as a ? argument, so it is matched literally, while the column name is
     * concatenated and must be a real column of the table. Example:
     * getParticularRecord(sqtable_OTPStatus, COLUMN_MOBILE, m) runs WHERE Mobile = ? with m bound.
     */
    public Cursor getParticularRecord(String table, String column, String value) {
        return getReadableDatabase().query(table, null, column + " = ?", new String[]{value}, null, null, null);
    }

    /**
     * Matches on FirmName, so it fits only tables with that column, such as ChildUserInfo; the
     * firm comes first and the table second, the reverse order of getParticularRecord.
     */
    public Cursor getTimeRecordList(String firm, String table) {
        return getParticularRecord(table, COLUMN_FIRM_NAME, firm);
    }

    /** Members whose name, firm or mobile number contains the text. */
    public Cursor getMemberList(String text) {
        // The text is wrapped in % wildcards, so an empty string matches every member, and a % or
        // _ in the text also acts as a wildcard. For text 98, a mobile 9876500000 and a firm
        // Shop98 both match.
        String like = "%" + text + "%";
        return getReadableDatabase().query(sqtable_ChildUserInfo, null,
                COLUMN_MNAME + " LIKE ? OR " + COLUMN_FIRM_NAME + " LIKE ? OR " + COLUMN_MOBILE + " LIKE ?",
                new String[]{like, like, like}, null, null, null);
    }

    public void deleteData(String table) {
        // A null where clause deletes every row; the table itself stays.
        getWritableDatabase().delete(table, null, null);
    }

    /**
     * Each call appends a row and replaces nothing, so repeated calls leave several splash rows.
     */
    public void insertSplash(String value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_Splash, value);
        getWritableDatabase().insert(sqtable_Splashscreen, null, values);
    }

    /**
     * Appends a row; an earlier login stays unless the caller clears UserInfo with deleteData
     * first.
     */
    public void insertLoginDetail(String userId, String password) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_UserID, userId);
        values.put(COLUMN_Password, password);
        getWritableDatabase().insert(sqtable_UserInfo, null, values);
    }

    /**
     * Any table with the ChildUserInfo columns can take the members; rows are appended, not merged
     * with the ones already there.
     */
    public void saveCategoryRecord(String table, ArrayList<MemberListGeSe> members) {
        // All inserts share one transaction and commit once at the end. If an exception escapes
        // the loop, endTransaction runs without setTransactionSuccessful and the whole batch is
        // rolled back. A single failed insert returns -1 instead of throwing, so it does not stop
        // the batch.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (MemberListGeSe m : members) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_ID, m.getMid());
                values.put(COLUMN_MNAME, m.getMember());
                values.put(COLUMN_MCODE, m.getMcode());
                values.put(COLUMN_FIRM_NAME, m.getFirm());
                values.put(COLUMN_MOBILE, m.getMobno());
                values.put(COLUMN_COMMISION, m.getCommision());
                values.put(COLUMN_KYSSTATUs, m.getKycstatus());
                values.put(COLUMN_KYSMSG, m.getKycmsg());
                values.put(COLUMN_BALANCE, m.getBalance());
                values.put(COLUMN_DMR_BALANCE, m.getDmrbal());
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveState(String table, ArrayList<StateData> states) {
        SQLiteDatabase db = getWritableDatabase();
        // Unlike saveCategoryRecord, each insert here commits on its own, so an exception partway
        // through leaves the earlier states stored.
        for (StateData s : states) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, s.getStateID());
            values.put(COLUMN_STATE_NAME, s.getStateName());
            db.insert(table, null, values);
        }
    }

    /**
     * Every row gets the same mobile, so rows from different calls are told apart by Mobile. Only
     * the pattern id and name are stored; the group fields are not.
     */
    public void savePatternListInfo(String table, String mobile, ArrayList<PatternGroupGeSe> patterns) {
        SQLiteDatabase db = getWritableDatabase();
        for (PatternGroupGeSe p : patterns) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_MOBILE, mobile);
            values.put(COLUMN_PATTERNID, p.getPatternid());
            values.put(COLUMN_PATTERNAME, p.getPatternname());
            db.insert(table, null, values);
        }
    }

    public String getSqtable_Splashscreen() {
        return sqtable_Splashscreen;
    }

    public String getSqtable_UserInfo() {
        return sqtable_UserInfo;
    }

    public String getSqtable_OTPStatus() {
        return sqtable_OTPStatus;
    }

    public String getSqtable_EBDBank() {
        return sqtable_EBDBank;
    }

    public String getCOLUMN_UserID() {
        return COLUMN_UserID;
    }

    public String getCOLUMN_Password() {
        return COLUMN_Password;
    }

    public String getCOLUMN_BANKID() {
        return COLUMN_BANKID;
    }

    public String getCOLUMN_BANKNAME() {
        return COLUMN_BANKNAME;
    }

    public String getCOLUMN_IFSC() {
        return COLUMN_IFSC;
    }

    public String getCOLUMN_ACC_VER() {
        return COLUMN_ACC_VER;
    }
}
