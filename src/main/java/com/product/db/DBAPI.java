package com.product.db;

import android.content.Context;

import com.product.db.tables.CategoriesT;
import com.product.db.tables.CropsT;
import com.product.db.tables.EventAttendencesT;
import com.product.db.tables.FarmersT;
import com.product.db.tables.MastersT;
import com.product.db.tables.ProductsT;
import com.product.db.tables.UserT;
import com.product.utilities.MySharedPrefrenceUtils;
import com.product.utilities.MyUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <A>Description : This class is used to get Api from the DB</A>
 */
public class DBAPI {

    private static DBAPI dbapi;
    private Context mContext;

    /**
     * The context from the first call is kept for every later call; contexts passed later are
     * ignored.
     */
    public static DBAPI getInstance(Context context) {
        if (dbapi == null)
            dbapi = new DBAPI(context);
        return dbapi;

    }

    /**
     * The where clause is used as given; only the first matching row is returned, or null when
     * none match.
     */
    public EventAttendencesT getEventAttendance(String whereClause) {
        ArrayList<Object> Allvalues = DBUtil.getDBUtil(mContext).getAllValuesFromTable(DBSupport.TABLE.T_EVENT_ATTENDENCES, whereClause, new EventAttendencesT());
        if (Allvalues.size() > 0)
            return (EventAttendencesT) Allvalues.get(0);
        else
            return null;
    }

    /**
     * <p>This method is used to get a farmer by mobile number</p>
     */
    public FarmersT getFarmerByMobileNumber(String mobileNumber) {
        // Escape single quotes so the number cannot break out of the SQL literal
        String safeNumber = mobileNumber == null ? null : mobileNumber.replace("'", "''");
        // Example: O'Neil becomes O''Neil. A null number is written into the clause as the text
        // null.
        ArrayList<Object> Allvalues = DBUtil.getDBUtil(mContext).getAllValuesFromTable(DBSupport.TABLE.T_FARMERS, "phNumber ='" + safeNumber + "'", new FarmersT());
        if (Allvalues.size() > 0)
            return (FarmersT) Allvalues.get(0);
        else
            return null;
    }

    /**
     * <p>This method is used to get login user information</p>
     */
    public UserT getLoginUserInfo() {
        // The login user is looked up by the id saved in shared preferences, and only the first
        // matching row is returned.
        String userUID = new MySharedPrefrenceUtils(mContext).getKeyByValue("userUID");
        if (!MyUtilities.hasValue(userUID))
            return null;
        ArrayList<Object> Allvalues = DBUtil.getDBUtil(mContext).getAllValuesFromTable(DBSupport.TABLE.T_USER, "UserID ='" + userUID + "'", new UserT());
        if (Allvalues.size() > 0)
            return (UserT) Allvalues.get(0);
        else
            return null;
    }

    /**
     * <p>This method is used to get login user information</p>
     */
    public UserT getLoginUserInfo(String whereClause) {

        ArrayList<Object> Allvalues = DBUtil.getDBUtil(mContext).getAllValuesFromTable(DBSupport.TABLE.T_USER, whereClause, new UserT());
        if (Allvalues.size() > 0)
            return (UserT) Allvalues.get(0);
        else
            return null;
    }


    /**
     * Constructing directly gives an instance separate from the one getInstance keeps.
     */
    public DBAPI(Context mContext) {

        this.mContext = mContext;
    }

    /**
     * <p>This method is used to get all crops.</p>
     *
     * @param whereClause
     * @return List<CropsT>
     */
    public List<CropsT> getAllCrops(String whereClause) {
        List<CropsT> cropsList = new ArrayList<CropsT>();
        // Rows come back sorted by crop name ascending; when no rows match, the result is an empty
        // list.
        ArrayList<Object> allValues = DBUtil.getDBUtil(mContext).getAllValuesByOrderFromTable(DBSupport.TABLE.T_CROPS, whereClause, new CropsT(),"cropName ASC");

        for (int i = 0; i < allValues.size(); i++) {
            CropsT crop = (CropsT) allValues.get(i);
            cropsList.add(crop);
        }

        return cropsList;
    }

    /**
     * <p>This method is used to get all products.</p>
     *
     * @param whereClause
     * @return List<ProductsT>
     */
    public List<ProductsT> getAllProducts(String whereClause) {
        List<ProductsT> productsList = new ArrayList<ProductsT>();
        // Sorted by product name ascending; when no rows match, the result is an empty list.
        ArrayList<Object> allValues = DBUtil.getDBUtil(mContext).getAllValuesByOrderFromTable(DBSupport.TABLE.T_PRODUCTS, whereClause, new ProductsT(),"productName ASC");

        for (int i = 0; i < allValues.size(); i++) {
            ProductsT product = (ProductsT) allValues.get(i);
            productsList.add(product);
        }

        return productsList;
    }

    /**
     * <p>This method is used to get all magazine entries.</p>
     *
     * @param whereClause
     * @return ArrayList<Object>
     */
    public ArrayList<Object>  getAllSurveys(String whereClause) {
        // Magazine rows are read into CategoriesT objects and returned untyped, so callers cast
        // each entry.
        return DBUtil.getDBUtil(mContext).getAllValuesFromTable(DBSupport.TABLE.T_MAGAZINE, whereClause, new CategoriesT());

    }


    /**
     * <p>This method is used to get all masters.</p>
     *
     * @param whereClause
     * @return HashMap<String, String>
     */
    public HashMap<String, String> getMasters(String whereClause) {

        HashMap<String, String> returnValues = new HashMap<String, String>();
        ArrayList<Object> allValues = DBUtil.getDBUtil(mContext).getAllValuesFromTable(DBSupport.TABLE.T_MASTERS, whereClause, new MastersT());
        int size = allValues.size();
        for (int i = 0; i < size; i++) {
            MastersT master = (MastersT) allValues.get(i);
            // Keyed by master id; when two rows share an id, the later row replaces the earlier
            // one.
            returnValues.put(master.getMasterId(), master.getMasterName());
        }

        return returnValues;
    }

    /**
     * <p>This method is used to get all crops.</p>
     *
     * @param whereClause
     * @return HashMap<String, String>
     */
    public HashMap<String, String> getCropsMap(String whereClause) {

        HashMap<String, String> returnValues = new HashMap<String, String>();
        ArrayList<Object> allValues = DBUtil.getDBUtil(mContext).getAllValuesFromTable(DBSupport.TABLE.T_CROPS, whereClause, new CropsT());
        int size = allValues.size();
        for (int i = 0; i < size; i++) {
            CropsT crop = (CropsT) allValues.get(i);
            // Keyed by crop id; when ids repeat, the last row read wins. The result is unsorted,
            // unlike getAllCrops.
            returnValues.put(crop.getCropId(), crop.getCropName());
        }

        return returnValues;
    }

}
