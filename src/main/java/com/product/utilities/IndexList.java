/*
 * Keeps one process-wide list of objects in a static field that any code can read or replace.
 */
package com.product.utilities;

import java.util.ArrayList;

public class IndexList {

	public static ArrayList<Object> all = new ArrayList<Object>();

	public static ArrayList<Object> getAll() {
		return all;
	}

	public static void setAll(ArrayList<Object> all) {
		IndexList.all = all;
	}
}
