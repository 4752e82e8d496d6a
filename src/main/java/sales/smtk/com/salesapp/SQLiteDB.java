/*
 * Wraps a local SQLite database file for the app. It holds the column-name constants and CREATE
 * TABLE statements, and lets callers insert arrears, login, store and route rows. A caller
 * constructs the wrapper, calls open to get a writable connection, then calls the insert and
 * delete methods, and calls close when finished. The nested helper creates the arrears_list table
 * on first open and drops and recreates that table when DATABASE_VERSION is raised. The connection
 * obtained by open is kept in a field that every data method uses.
 */
package sales.smtk.com.salesapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteDB {

    /**
     * These constants are the arrears_list column names used by insert. Each must match a column
     * in the arrears_list create statement, or the insert will fail for that column.
     */
    public static final String KEY_ALL_ITEM = "all_item";
    public static final String KEY_AG_NO = "agr_no";
    public static final String KEY_CUSTOMER_ID = "customer_id";
    public static final String KEY_CUSTOMER_NAME = "customer_name";
    public static final String KEY_CUSTOMER_ADDRESS = "address";
    public static final String KEY_INSTALLMENT = "installment";
    public static final String KEY_OTHER_CHARG = "other_chargers";
    public static final String KEY_PENALTY = "penalty";

    private static final String TAG = "DBAdapter";
    
    private static final String DATABASE_NAME = "salesAppDB.DB";
    private static final String DATABASE_TABLE = "arrears_list";
    /**
     * Raising this number makes the helper call onUpgrade on the next open. That call drops and
     * recreates arrears_list, losing its rows.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * This statement has the same text as ARREARS_LIST_TABLE_CREATE. Because of IF NOT EXISTS,
     * running either one when the table already exists leaves the table and its data unchanged.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS arrears_list (\n" +
                                                    "\tindex_no INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                                                    "\tall_item TEXT,\n" +
                                                    "\tagr_no\tTEXT,\n" +
                                                    "\tcustomer_id TEXT,\n" +
                                                    "\tcustomer_name TEXT,\n" +
                                                    "\taddress TEXT,\n" +
                                                    "\tnic TEXT,\n" +
                                                    "\ttp TEXT,\n" +
                                                    "\ttot_paid TEXT,\n" +
                                                    "\ttot_bal TEXT,\n" +
                                                    "\tarr_amo TEXT,\n" +
                                                    "\tstore_id TEXT,\n" +
                                                    "\tinstallment TEXT,\n" +
                                                    "\tother_chargers TEXT,\n" +
                                                    "\tpenalty\tTEXT,\n" +
                                                    "\tlocation\tTEXT,\n" +
                                                    "\tis_custom\tINTEGER\n" +
                                                    ");";

    /**
     * This is the one statement the helper's onCreate runs. The other create statements below are
     * public constants that onCreate does not execute.
     */
    public static final String ARREARS_LIST_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS arrears_list (\n" +
                                                    "\tindex_no INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                                                    "\tall_item TEXT,\n" +
                                                    "\tagr_no\tTEXT,\n" +
                                                    "\tcustomer_id TEXT,\n" +
                                                    "\tcustomer_name TEXT,\n" +
                                                    "\taddress TEXT,\n" +
                                                    "\tnic TEXT,\n" +
                                                    "\ttp TEXT,\n" +
                                                    "\ttot_paid TEXT,\n" +
                                                    "\ttot_bal TEXT,\n" +
                                                    "\tarr_amo TEXT,\n" +
                                                    "\tstore_id TEXT,\n" +
                                                    "\tinstallment TEXT,\n" +
                                                    "\tother_chargers TEXT,\n" +
                                                    "\tpenalty\tTEXT,\n" +
                                                    "\tlocation\tTEXT,\n" +
                                                    "\tis_custom\tINTEGER\n" +
                                                    ");";

    /**
     * The status column is not set by insertUserDet, so rows added through that method store NULL
     * there.
     */
    public static final String USER_LOGIN_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS user_login (\n" +
                                                        "\tindex_no INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                                                        "\tuser_name TEXT,\n" +
                                                        "\tpassword\tTEXT,\n" +
                                                        "\tcl TEXT,\n" +
                                                        "\tbc TEXT,\n" +
                                                        "\tstatus\tTEXT\n" +
                                                        ");";

    public static final String USER_PROFILE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS user_profile (\n" +
                                                            "\tmac_address TEXT PRIMARY KEY ,\n" +
                                                            "\tuser_name TEXT,\n" +
                                                            "\tnic_no\tTEXT,\n" +
                                                            "\taddress TEXT,\n" +
                                                            "\temail TEXT,\n" +
                                                            "\tmobile_no\tTEXT\n" +
                                                            ");";


    /**
     * AUTOINCREMENT means receipt_no values are never reused, even after rows are deleted.
     */
    public static final String RECEIPT_TABLE_CREATE =" CREATE TABLE IF NOT EXISTS receipt (\n" +
                                                        "\treceipt_no\tINTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,\n" +
                                                        "\tdate\tTEXT,\n" +
                                                        "\ttime\tTEXT,\n" +
                                                        "\tses_code\t INT(10),\n" +
                                                        "\tagreement_no\tTEXT,\n" +
                                                        "\tamount\tNUMERIC,\n" +
                                                        "\tpaid_amount\tNUMERIC,\n" +
                                                        "\tpay_type\tTEXT,\n" +
                                                        "\tcheque_no\tTEXT,\n" +
                                                        "\tcheque_date\tTEXT,\n" +
                                                        "\tbank\tTEXT,\n" +
                                                        "\tbranch\tTEXT,\n" +
                                                        "\taccount_no\tTEXT,\n" +
                                                        "\tlatitude\tTEXT,\n" +
                                                        "\tlongitude\tTEXT,\n" +
                                                        "\tstatus\tTEXT\n" +
                                                        ");";


    /**
     * Here receipt_no is TEXT and not the key, so several history rows can refer to the same
     * receipt number.
     */
    public static final String RECEIPT_HISTORY_TABLE_CREATE =" CREATE TABLE IF NOT EXISTS receipt_history (\n" +
                                                            "\tindex_no\tINTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,\n" +
                                                            "\treceipt_no\tTEXT,\n" +
                                                            "\tdate\tTEXT,\n" +
                                                            "\ttime\tTEXT,\n" +
                                                            "\tses_code\t INT(10),\n" +
                                                            "\tagreement_no\tTEXT,\n" +
                                                            "\tamount\tNUMERIC,\n" +
                                                            "\tpaid_amount\tNUMERIC,\n" +
                                                            "\tpay_type\tTEXT,\n" +
                                                            "\tcheque_no\tTEXT,\n" +
                                                            "\tcheque_date\tTEXT,\n" +
                                                            "\tbank\tTEXT,\n" +
                                                            "\tbranch\tTEXT,\n" +
                                                            "\taccount_no\tTEXT,\n" +
                                                            "\tlatitude\tTEXT,\n" +
                                                            "\tlongitude\tTEXT,\n" +
                                                            "\tstatus\tTEXT\n" +
                                                            ");";

    /**
     * The composite key allows one row per pair of mac_address and ses. A second insert with the
     * same pair violates the key.
     */
    public static final String SYSTEM_SESSION_TABLE_CREATE ="CREATE TABLE IF NOT EXISTS sys_session \n" +
                                                            "  ( mac_address VARCHAR(50) NOT NULL,\n" +
                                                            "  ses INT(10) NOT NULL,\n" +
                                                            "  op_code TEXT,\n" +
                                                            "  op_name TEXT,\n" +
                                                            "  branch_code TEXT,\n" +
                                                            "  branch_name TEXT,\n" +
                                                            "  branch_tp TEXT,\n" +
                                                            "  PRIMARY KEY (mac_address,ses)\n" +
                                                            " ) ;";

    /**
     * The status column defaults to 0 whenever an insert leaves it out.
     */
    public static final String SALES_ITEM_TABLE_CREATE = " CREATE TABLE IF NOT EXISTS `sales_item` (\n" +
                                                        "\t`index_no`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                                                        "\t`nic`\tTEXT,\n" +
                                                        "\t`cus_name`\tTEXT,\n" +
                                                        "\t`store`\tTEXT,\n" +
                                                        "\t`root`\tTEXT,\n" +
                                                        "\t`cus_tp`\tTEXT,\n" +
                                                        "\t`cus_add`\tTEXT,\n" +
                                                        "\t`cus_note`\tTEXT,\n" +
                                                        "\t`location`\tTEXT,\n" +
                                                        "\t`referance_no`\tTEXT,\n" +
                                                        "\t`note`\tTEXT,\n" +
                                                        "\t`item`\tTEXT,\n" +
                                                        "\t`date`\tTEXT,\n" +
                                                        "\t`item_amount`\tTEXT,\n" +
                                                        "\t`status`\tINTEGER DEFAULT 0\n" +
                                                        ");";

    /**
     * code is the primary key, which is what lets insertRootDet use INSERT OR IGNORE to skip
     * duplicate codes.
     */
    public static final String ROOT_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS m_root (\n" +
                                                    "\tcode TEXT PRIMARY KEY ,\n" +
                                                    "\tdescription TEXT\n" +
                                                    ");";

    public static final String STORE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS m_store (\n" +
                                                    "\tcode TEXT PRIMARY KEY ,\n" +
                                                    "\tdescription TEXT\n" +
                                                    ");";


    /**
     * The context is kept only to build the helper, which needs it to locate the database file.
     */
    private final Context context; 
    
    private DatabaseHelper DBHelper;
    /**
     * This stays null until open is called. Every insert and delete method uses it directly, so
     * calling one of them before open throws NullPointerException.
     */
    private SQLiteDatabase db;

    /**
     * Construction opens nothing; the database file is created or opened only when open calls
     * getWritableDatabase.
     */
    public SQLiteDB(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    
    /**
     * SQLiteOpenHelper calls onCreate when the database file is new, and calls onUpgrade when the
     * stored version is lower than DATABASE_VERSION.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db){
            // A failed create is only printed to standard error and not rethrown, so opening still
            // completes without the table.
            try {
                db.execSQL(ARREARS_LIST_TABLE_CREATE);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion 
                    + " to "+ newVersion + ", which will destroy all old data");
            // Only arrears_list is dropped before onCreate recreates it. Tables created by other
            // statements keep their data.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }    
    
    //---opens the database---
    public SQLiteDB open() throws SQLException 
    {
        // The first call creates or upgrades the database through the helper, which can be slow.
        // Returning this allows chaining, as in new SQLiteDB(ctx).open().insert(...).
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---
    public void close() 
    {
        // This closes the connection opened by the helper. The db field still refers to it, so
        // open must be called again before further use.
        DBHelper.close();
    }

    public void onCreateTables(){

    }

    /**
     * Returns the new row id, which for this table equals index_no, or -1 if the insert fails. All
     * sixteen values are put even when null, so a row is always attempted.
     */
    public long insert(String allItem, String agrNo, String customer_ID,
                       String customer_name, String customer_address, String nic, String tp,
                       String totPaid, String totBal, String arrAmo, String storeId,
                       String installment, String otherChargers,String penalty,
                       String location ,String is_custom){

        ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_ALL_ITEM, allItem);
            initialValues.put(KEY_AG_NO, agrNo);
            initialValues.put(KEY_CUSTOMER_ID, customer_ID);
            initialValues.put(KEY_CUSTOMER_NAME, customer_name);
            initialValues.put(KEY_CUSTOMER_ADDRESS, customer_address);
            initialValues.put("nic", nic);
            initialValues.put("tp", tp);
            initialValues.put("tot_paid", totPaid);
            initialValues.put("tot_bal", totBal);
            initialValues.put("arr_amo", arrAmo);
            initialValues.put("store_id", storeId);
            initialValues.put(KEY_INSTALLMENT, installment);
            initialValues.put(KEY_OTHER_CHARG, otherChargers);
            initialValues.put(KEY_PENALTY, penalty);
            initialValues.put("location",location);
            // is_custom arrives as a String, but the column has INTEGER affinity, so SQLite stores
            // "1" as the integer 1. Text that does not look like a number stays text.
            initialValues.put("is_custom",is_custom);

        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Returns the new row id, or -1 on failure. No uniqueness is enforced on user_name, so calling
     * this twice with the same user stores two rows.
     */
    public long insertUserDet(String cl, String bc, String user,String pass){
        ContentValues initialValues = new ContentValues();
        initialValues.put("cl", cl);
        initialValues.put("bc", bc);
        initialValues.put("user_name", user);
        initialValues.put("password", pass);

        return db.insert("user_login", null, initialValues);
    }

    public void insertStoreDet(String code, String name) {
        // With INSERT OR IGNORE, a code that already exists keeps its first description and the
        // new row is dropped silently. Because nothing is returned, the caller cannot tell that
        // this happened.
        String sql = "INSERT OR IGNORE INTO m_store (code,description) values (? , ?)";
        // The bind arguments carry the values separately from the SQL text, so quotes or other
        // special characters in a code or name do not break the statement.
        db.execSQL(sql, new Object[]{code, name});
    }

    public void insertRootDet(String code, String name) {
        // Works the same way as insertStoreDet, but for m_root: a duplicate code is ignored and
        // the existing description stays.
        String sql = "INSERT OR IGNORE INTO m_root (code,description) values (? , ?)";
        db.execSQL(sql, new Object[]{code, name});
    }

    public void deleteAll() {
        // A null where clause removes every row of arrears_list. Because of AUTOINCREMENT, later
        // inserts continue numbering after the highest index_no used rather than starting again at
        // 1.
        db.delete(DATABASE_TABLE,null,null);
    }
}
