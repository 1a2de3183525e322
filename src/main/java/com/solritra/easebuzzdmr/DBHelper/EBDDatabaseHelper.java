/*
 * Manages a local SQLite table of banks in the database whose name and version come from the
 * shared CommonGeSe settings. The table is created on first open and is dropped and recreated on
 * every version upgrade, so cached banks must be inserted again afterwards. insertEBDBank writes a
 * list of EBDBankGeSe objects in one transaction. GetDetail and getData hand back cursors the
 * caller owns, and DeleteAllRows empties a table.
 */
package com.solritra.easebuzzdmr.DBHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.norvalia.DatabaseHelper;
import com.norvalia.GetSet.CommonGeSe;
import com.solritra.easebuzzdmr.Beans.EBDBankGeSe;

import java.util.ArrayList;

public class EBDDatabaseHelper extends SQLiteOpenHelper {
    String sqtable_EBDBank = "EBDBank";
    String COLUMN_BANKID = "BankID";
    String COLUMN_BANKNAME = "BankName";
    String COLUMN_IFSC = "IFSC";
    String COLUMN_ACC_VER = "AccVer";

    //create tables
    private String CREATE_TABLE_EBDMTBank = "CREATE TABLE IF NOT EXISTS " + sqtable_EBDBank +"("+ COLUMN_BANKID +" TEXT," +
            COLUMN_BANKNAME + " TEXT," + COLUMN_IFSC + " TEXT," + COLUMN_ACC_VER + " Integer" + ")";

    public String getSqtable_EBDBank() {
        return sqtable_EBDBank;
    }

    /**
     * The create statement is built once from the initial names when the object is constructed, so
     * renaming through a setter does not change the table that onCreate makes.
     */
    public void setSqtable_EBDBank(String sqtable_EBDBank) {
        this.sqtable_EBDBank = sqtable_EBDBank;
    }

    public String getCOLUMN_BANKID() {
        return COLUMN_BANKID;
    }

    public void setCOLUMN_BANKID(String COLUMN_BANKID) {
        this.COLUMN_BANKID = COLUMN_BANKID;
    }

    public String getCOLUMN_BANKNAME() {
        return COLUMN_BANKNAME;
    }

    public void setCOLUMN_BANKNAME(String COLUMN_BANKNAME) {
        this.COLUMN_BANKNAME = COLUMN_BANKNAME;
    }

    public String getCOLUMN_IFSC() {
        return COLUMN_IFSC;
    }

    public void setCOLUMN_IFSC(String COLUMN_IFSC) {
        this.COLUMN_IFSC = COLUMN_IFSC;
    }

    public String getCOLUMN_ACC_VER() {
        return COLUMN_ACC_VER;
    }

    public void setCOLUMN_ACC_VER(String COLUMN_ACC_VER) {
        this.COLUMN_ACC_VER = COLUMN_ACC_VER;
    }



    public EBDDatabaseHelper(Context context) {
        // Nothing is opened here. onCreate runs on the first database request if the file does not
        // yet exist.
        super(context, CommonGeSe.GeSe.INSTANCE.getDb_name(), null, CommonGeSe.GeSe.INSTANCE.getDb_version());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_EBDMTBank);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first discards every stored bank on a version upgrade, so the table must be
        // refilled afterwards.
        db.execSQL("DROP TABLE IF EXISTS " + sqtable_EBDBank);
        onCreate(db);
    }

    /**
     * Inserts every bank in one transaction; if any insert throws, the whole batch rolls back, no
     * rows are written and the exception goes on to the caller.
     */
    public void insertEBDBank(Context context, String tableName, ArrayList<EBDBankGeSe> listBank) {
        // This other helper is used only for its column name getters. The insert itself goes
        // through this class's own database.
        DatabaseHelper db = new DatabaseHelper(context, CommonGeSe.GeSe.INSTANCE.getApp_name(), null, CommonGeSe.GeSe.INSTANCE.getDb_version());

        SQLiteDatabase sqldb = this.getWritableDatabase();
        String sql;

        sql = "INSERT INTO " + tableName + " ( " +
                db.getCOLUMN_BANKID() + "," +
                db.getCOLUMN_BANKNAME() + "," +
                db.getCOLUMN_IFSC() + "," +
                db.getCOLUMN_ACC_VER() +
                ") VALUES ( ?, ?, ?, ?)";

        SQLiteStatement stmt = null;
        try {

            sqldb.beginTransactionNonExclusive();
            stmt = sqldb.compileStatement(sql);

            for (int i = 0; i < listBank.size(); ++i) {



                // Concatenating with an empty string turns a null id into the text null instead of
                // throwing.
                stmt.bindString(1, listBank.get(i).getBankId() + "");
                // A null name or master IFSC makes bindString throw, which rolls back the whole
                // batch and reaches the caller.
                stmt.bindString(2, listBank.get(i).getBankName());
                stmt.bindString(3, listBank.get(i).getMasterIFSC());
                // A boolean concatenated to text stores true or false. SQLite keeps that value as
                // TEXT even in the Integer column, because it is not numeric.
                stmt.bindString(4, listBank.get(i).isVerifyNeed() + "");


                stmt.execute();
                // Clears the four parameters so the compiled statement can be reused for the next
                // bank without carrying over old values.
                stmt.clearBindings();

            }

            sqldb.setTransactionSuccessful();

        } catch (Exception e) {

            e.printStackTrace();
            throw e;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            sqldb.endTransaction();
            // The database is closed after each batch, so later calls reopen it.
            sqldb.close();
        }


    }


    /**
     * whereCon is not read. The sql runs as given with no bound arguments, and null comes back if
     * it fails.
     */
    public Cursor getData(String sql,String whereCon)
    { try
    {
        SQLiteDatabase db = this.getReadableDatabase();

        return db.rawQuery(sql,null);
    }
    catch (Exception e)
    {
        e.printStackTrace();
        return null;
    }
    }
    public Cursor GetDetail(String table_nm, String[] args, String where, String[] whereValue,String order_by) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Passing null columns selects all of them. No grouping or having clause is applied.
            Cursor cursor = db.query(table_nm, args, where, whereValue, null,null, order_by);

            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public int DeleteAllRows(String Table_nm) {


        SQLiteDatabase db = this.getWritableDatabase();

        // The where clause 1 matches every row and makes delete return how many rows were removed.
        // For example, a table of 120 banks returns 120.
        return db.delete(Table_nm, "1", null);

    }
}
