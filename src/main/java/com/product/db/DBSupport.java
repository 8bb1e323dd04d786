package com.product.db;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * <A>Description : This Util Class is used for DBSupport</A>
 */
public class DBSupport {

    /**
     * <p>It is used to hold the table field names and their database types</p>
     *
     * @return String[][]
     */
    public static String[][] getTableFields(Object dbTable) {
        /* To get the class of a object */
        Class thisClass = dbTable.getClass();
        /* To get the field list of the class */
        Field[] fieldList = thisClass.getDeclaredFields();
        // The first pass only sizes the result: _id is never a column, and fields whose names
        // contain $ or / are skipped as well.
        int iId = 0;
        int iSkip = 0;
        for (Field field : fieldList) {
            field.setAccessible(true);
            if (field.getName().equals("_id")) {
                iId = 1;
            }
            if (field.getName().contains("$")
                    || field.getName().contains("/")) {
                iSkip++;
            }
        }
        String[][] fieldstypes;
        // Row 0 holds column names and row 1 their SQL types. Example: fields _id, name, age and
        // one $-named field give 4 - 1 - 1 = 2 columns. Each $ or / name is subtracted.
        if (iId != 0)
            fieldstypes = (String[][]) Array.newInstance(String.class, new int[]{2, thisClass.getDeclaredFields().length - (1 + iSkip)});
        else
            fieldstypes = (String[][]) Array.newInstance(String.class, new int[]{2, thisClass.getDeclaredFields().length - iSkip});

        int count = 0;
        // Columns follow the order getDeclaredFields returns, and the JVM does not promise
        // declaration order, so code that relies on column positions depends on that order.
        for (Field field : thisClass.getDeclaredFields()) {

            try {
                field.setAccessible(true);
                // These continue statements also skip count++, so count advances only for kept
                // fields and stays aligned with the sizing above.
                if (field.getName().equals("_id"))
                    continue;
                if (field.getName().contains("$")
                        || field.getName().contains("/"))
                    continue;

                /*
                 * To get the Field name of the member and set it in the String
				 * array
				 */
                fieldstypes[0][count] = field.getName();
				/*
				 * To check the primitive datatype and assign the corresponding
				 * DataBase datatype
				 */
                if (field.getType().isPrimitive()) {

                    // Whole-number primitives and boolean are all stored as INTEGER; boolean
                    // therefore has to be written and read as a number.
                    if (field.getType().getName().equals("long")) {
                        fieldstypes[1][count] = "INTEGER";
                        /* To Assign Long to INTEGER */
                    } else if (field.getType().getName().equals("int")) {
                        fieldstypes[1][count] = "INTEGER";
                        /* To Assign Integer to INTEGER */
                    } else if (field.getType().getName().equals("boolean")) {
                        fieldstypes[1][count] = "INTEGER";
                        /* To Assign Boolean to INTEGER */
                    } else if (field.getType().getName().equals("double")) {
                        // Double is stored as TEXT rather than REAL, in both primitive and boxed
                        // form, so values round-trip through their string form.
                        fieldstypes[1][count] = "TEXT";
                        /* To Assign Double to TEXT */
                    } else if (field.getType().getName().equals("short")) {
                        fieldstypes[1][count] = "INTEGER";
                        /* To Assign Short to INTEGER */
                    } else if (field.getType().getName().equals("byte")) {
                        fieldstypes[1][count] = "INTEGER";
                        /* To Assign Byte to INTEGER */
                    }
                } /* For Non-Primitive Data Types */
                else {
                    if (field.getType() == Long.class) {
                        fieldstypes[1][count] = "INTEGER";
                        /* To Assign Long to INTEGER */
                    } else if (field.getType() == Integer.class) {
                        fieldstypes[1][count] = "INTEGER";
                        /* To Assign Integer to INTEGER */
                    } else if (field.getType() == Boolean.class) {
                        fieldstypes[1][count] = "INTEGER";
                        /* To Assign Boolean to INTEGER */
                    } else if (field.getType() == String.class) {
                        fieldstypes[1][count] = "TEXT";
                        /* To Assign String to TEXT */
                    } else if (field.getType() == Double.class) {
                        fieldstypes[1][count] = "TEXT";
                        /* To Assign Double to TEXT */
                    } else if (field.getType() == Short.class) {
                        fieldstypes[1][count] = "INTEGER";
                        /* To Assign Short to INTEGER */
                    } else if (field.getType() == Byte.class) {
                        fieldstypes[1][count] = "INTEGER";
                        /* To Assign Byte to INTEGER */
                    } else if (field.getType() == Byte[].class) {
                        fieldstypes[1][count] = "BLOB";
                        /* To Assign Byte[] to BLOB */
                    } else if (field.getType().getName().equals("[B")) {
                        fieldstypes[1][count] = "BLOB";
                        /* To Assign ByteArray to BLOB */
                    } else {
                        // Any other object type, including nested objects, becomes a TEXT column.
                        fieldstypes[1][count] = "TEXT";
                        /* Otherwise It's Assign TEXT */
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            count++;
        }
        return fieldstypes;
    }


    /**
     * These values are the table names as stored in the database; changing one makes the code
     * address a different table from the one existing databases hold.
     */
    public final class TABLE {

        public static final String T_USER = "user";
        public static final String T_RMS = "rms";
        public static final String T_MOS = "mos";
        public static final String T_CROPS = "crops";
        public static final String T_CROP_PRB = "crop_pr";
        public static final String T_FARMERS = "farmers";
        public static final String T_FARMERS_DEMO = "farmers_demo";
        public static final String T_VISITS = "visits";
        public static final String T_FARMERS_VISIT = "farmers_visit";
        public static final String T_PRODUCTS = "products";
        public static final String T_MASTERS = "masters";
        public static final String T_STATES = "states";
        public static final String T_DISTRICTS = "districts";
        public static final String T_MANDALS = "mandals";
        public static final String T_VILLAGES = "villages";
        public static final String T_SEASON = "season";
        public static final String T_LAND_TYPE = "land_type";
        public static final String T_INTENSITY_SCALE = "intensity_scale";
        public static final String T_EVENTS = "events";
        public static final String T_EVENT_ATTENDENCES = "event_attendenes";
        public static final String T_MAGAZINE = "magazine";
        public static final String T_SELFUPDATER = "selfupdater";
        public static final String T_SURVEY = "survey";
        public static final String T_FARMERS_EVENTS_OFFLINE = "farmers_events_offline";


    }
}
