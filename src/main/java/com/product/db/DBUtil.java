package com.product.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.product.db.tables.CategoriesT;
import com.product.db.tables.CropPrblT;
import com.product.db.tables.CropsT;
import com.product.db.tables.DistrictsT;
import com.product.db.tables.EventAttendencesT;
import com.product.db.tables.EventsT;
import com.product.db.tables.FarmerDemoT;
import com.product.db.tables.FarmerVisitT;
import com.product.db.tables.FarmersT;
import com.product.db.tables.IntensityScaleT;
import com.product.db.tables.LandTypeT;
import com.product.db.tables.MandalsT;
import com.product.db.tables.MastersT;
import com.product.db.tables.MosT;
import com.product.db.tables.ProductsT;
import com.product.db.tables.RmsT;
import com.product.db.tables.SeasonsT;
import com.product.db.tables.StatesT;
import com.product.db.tables.UserT;
import com.product.db.tables.VillagesT;
import com.product.db.tables.VisitsT;
import com.product.selfupdater.SelfUpdaterT;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The one gateway to the local SQLite database. Each table of DBSupport.TABLE has the columns
 * DBSupport.getTableFields gives for its table class, plus the row key _id. Rows are written from
 * the non-null fields of an object and read back into new objects of the given object's class.
 */
public class DBUtil extends SQLiteOpenHelper {

    private static final String TAG = "DBUtil";
    private static final String DATABASE_NAME = "newnova.db";
    private static final int DATABASE_VERSION = 1;

    /** Table name to the class whose fields make its columns. */
    private static final Map<String, Class<?>> TABLES = new LinkedHashMap<>();

    static {
        TABLES.put(DBSupport.TABLE.T_USER, UserT.class);
        TABLES.put(DBSupport.TABLE.T_RMS, RmsT.class);
        TABLES.put(DBSupport.TABLE.T_MOS, MosT.class);
        TABLES.put(DBSupport.TABLE.T_CROPS, CropsT.class);
        TABLES.put(DBSupport.TABLE.T_CROP_PRB, CropPrblT.class);
        TABLES.put(DBSupport.TABLE.T_FARMERS, FarmersT.class);
        TABLES.put(DBSupport.TABLE.T_FARMERS_EVENTS_OFFLINE, FarmersT.class);
        TABLES.put(DBSupport.TABLE.T_FARMERS_DEMO, FarmerDemoT.class);
        TABLES.put(DBSupport.TABLE.T_VISITS, VisitsT.class);
        TABLES.put(DBSupport.TABLE.T_FARMERS_VISIT, FarmerVisitT.class);
        TABLES.put(DBSupport.TABLE.T_PRODUCTS, ProductsT.class);
        TABLES.put(DBSupport.TABLE.T_MASTERS, MastersT.class);
        TABLES.put(DBSupport.TABLE.T_STATES, StatesT.class);
        TABLES.put(DBSupport.TABLE.T_DISTRICTS, DistrictsT.class);
        TABLES.put(DBSupport.TABLE.T_MANDALS, MandalsT.class);
        TABLES.put(DBSupport.TABLE.T_VILLAGES, VillagesT.class);
        TABLES.put(DBSupport.TABLE.T_SEASON, SeasonsT.class);
        TABLES.put(DBSupport.TABLE.T_LAND_TYPE, LandTypeT.class);
        TABLES.put(DBSupport.TABLE.T_INTENSITY_SCALE, IntensityScaleT.class);
        TABLES.put(DBSupport.TABLE.T_EVENTS, EventsT.class);
        TABLES.put(DBSupport.TABLE.T_EVENT_ATTENDENCES, EventAttendencesT.class);
        TABLES.put(DBSupport.TABLE.T_MAGAZINE, CategoriesT.class);
        TABLES.put(DBSupport.TABLE.T_SELFUPDATER, SelfUpdaterT.class);
    }

    private static DBUtil dbUtil;

    /** Column names of each table class, computed once. */
    private final Map<Class<?>, List<Field>> columnFields = new HashMap<>();

    private final Context appContext;

    private DBUtil(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * One instance per application: a call with a context of another application (as each
     * Robolectric test has) gets a new instance for that application's database.
     */
    public static synchronized DBUtil getDBUtil(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (dbUtil == null || dbUtil.appContext != appContext) {
            dbUtil = new DBUtil(appContext);
        }
        return dbUtil;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Map.Entry<String, Class<?>> table : TABLES.entrySet()) {
            db.execSQL(createTableSql(table.getKey(), table.getValue()));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES.keySet()) {
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        }
        onCreate(db);
    }

    private String createTableSql(String table, Class<?> tableClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(table).append("\" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        String[][] fields = DBSupport.getTableFields(newInstance(tableClass));
        for (int i = 0; i < fields[0].length; i++) {
            sql.append(", \"").append(fields[0][i]).append('"');
            if (fields[1][i] != null)
                sql.append(' ').append(fields[1][i]);
        }
        return sql.append(')').toString();
    }

    /**
     * All rows of table matching whereClause (null: all rows), each read into a new object of
     * object's class.
     */
    public <T> ArrayList<T> getAllValuesFromTable(String table, String whereClause, T object) {
        return getAllValuesByOrderFromTable(table, whereClause, object, null);
    }

    /**
     * Like getAllValuesFromTable, sorted by orderBy (an SQL ORDER BY clause such as
     * "cropName ASC", or null).
     */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getAllValuesByOrderFromTable(String table, String whereClause, T object, String orderBy) {
        ArrayList<T> rows = new ArrayList<>();
        Class<?> rowClass = object.getClass();
        Cursor cursor = null;
        try {
            cursor = getWritableDatabase().query(table, null, whereClause, null, null, null, orderBy);
            Map<String, Field> fields = fieldsByName(rowClass);
            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                Object row = newInstance(rowClass);
                for (int i = 0; i < columns.length; i++) {
                    Field field = fields.get(columns[i]);
                    if (field == null || cursor.isNull(i))
                        continue;
                    try {
                        Object value = readValue(cursor, i, field.getType());
                        if (value != null)
                            field.set(row, value);
                    } catch (NumberFormatException e) {
                        // A value that does not fit the field's type leaves that field unset.
                        Log.w(TAG, table + "." + columns[i] + ": " + e.getMessage());
                    }
                }
                rows.add((T) row);
            }
        } catch (Exception e) {
            Log.e(TAG, "Reading " + table + " failed", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return rows;
    }

    /**
     * Inserts object as a new row (isInsert true, whereClause unused) and returns the new _id, or
     * -1 on failure. Otherwise updates the rows matching whereClause with object's non-null
     * fields only, leaving the other columns as they are, and returns the number of rows updated.
     */
    public long insertOrUpdateTable(String table, Object object, boolean isInsert, String whereClause) {
        try {
            ContentValues values = toContentValues(object);
            SQLiteDatabase db = getWritableDatabase();
            if (isInsert)
                return db.insertOrThrow(table, "_id", values);
            if (values.size() == 0)
                return 0;
            return db.update(table, values, whereClause, null);
        } catch (Exception e) {
            Log.e(TAG, (isInsert ? "Insert into " : "Update of ") + table + " failed", e);
            return isInsert ? -1 : 0;
        }
    }

    /** Deletes the rows matching whereClause (null: all rows); returns how many went. */
    public int deleteRecord(String table, String whereClause) {
        try {
            return getWritableDatabase().delete(table, whereClause, null);
        } catch (Exception e) {
            Log.e(TAG, "Delete from " + table + " failed", e);
            return 0;
        }
    }

    /**
     * Inserts all rows in one transaction: either all of them are stored or, when one fails,
     * none.
     */
    public void insertBulkTable(String table, List<ContentValues> rows) {
        if (rows == null || rows.isEmpty())
            return;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues row : rows) {
                db.insertOrThrow(table, "_id", row);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "Bulk insert into " + table + " failed, nothing stored", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Drops table and creates it again empty, so it is usable right after (logout, then a new
     * sign-in). A table without a table class is only emptied.
     */
    public void dropTable(String table) {
        Class<?> tableClass = TABLES.get(table);
        if (tableClass == null) {
            deleteRecord(table, null);
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
            db.execSQL(createTableSql(table, tableClass));
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "Recreating " + table + " failed", e);
        } finally {
            db.endTransaction();
        }
    }

    /** The non-null column fields of object; fields of other types are stored as text. */
    private ContentValues toContentValues(Object object) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columnFields(object.getClass())) {
            Object value = field.get(object);
            if (value == null)
                continue;
            String name = field.getName();
            if (value instanceof String)
                values.put(name, (String) value);
            else if (value instanceof Integer)
                values.put(name, (Integer) value);
            else if (value instanceof Long)
                values.put(name, (Long) value);
            else if (value instanceof Short)
                values.put(name, (Short) value);
            else if (value instanceof Byte)
                values.put(name, (Byte) value);
            else if (value instanceof Boolean)
                values.put(name, ((Boolean) value) ? 1 : 0);
            else if (value instanceof byte[])
                values.put(name, (byte[]) value);
            else
                // Double (a TEXT column in DBSupport) and anything else keep their string form.
                values.put(name, String.valueOf(value));
        }
        return values;
    }

    private static Object readValue(Cursor cursor, int column, Class<?> type) {
        if (type == String.class)
            return cursor.getString(column);
        if (type == Integer.class || type == int.class)
            return cursor.getInt(column);
        if (type == Long.class || type == long.class)
            return cursor.getLong(column);
        if (type == Short.class || type == short.class)
            return cursor.getShort(column);
        if (type == Byte.class || type == byte.class)
            return (byte) cursor.getInt(column);
        if (type == Boolean.class || type == boolean.class)
            return cursor.getInt(column) != 0;
        if (type == Double.class || type == double.class)
            return Double.valueOf(cursor.getString(column));
        if (type == Float.class || type == float.class)
            return Float.valueOf(cursor.getString(column));
        if (type == byte[].class)
            return cursor.getBlob(column);
        return null;
    }

    /** The fields of tableClass that are columns, in the order DBSupport gives them. */
    private synchronized List<Field> columnFields(Class<?> tableClass) {
        List<Field> fields = columnFields.get(tableClass);
        if (fields == null) {
            fields = new ArrayList<>();
            Map<String, Field> byName = fieldsByName(tableClass);
            String[] names = DBSupport.getTableFields(newInstance(tableClass))[0];
            for (String name : names) {
                Field field = byName.get(name);
                if (field != null)
                    fields.add(field);
            }
            columnFields.put(tableClass, fields);
        }
        return fields;
    }

    /** Instance fields of tableClass by name, _id included, made accessible. */
    private static Map<String, Field> fieldsByName(Class<?> tableClass) {
        Map<String, Field> fields = new HashMap<>();
        for (Field field : tableClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic())
                continue;
            field.setAccessible(true);
            fields.put(field.getName(), field);
        }
        return fields;
    }

    private static Object newInstance(Class<?> tableClass) {
        try {
            return tableClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(tableClass.getName() + " needs a no-argument constructor", e);
        }
    }
}
