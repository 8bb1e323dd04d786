/*
 * Distinct int codes 1 through 7, one per master-data category such as states, castes or
 * nativities.
 */
package com.product.model;

public class MasterFlags {
	public static final int STATES = 1;
	public static final int AGE = 2;
	public static final int CASTES = 3;
	public static final int RELIGIONS = 4;
	public static final int QUALIFICATION = 5;
	public static final int PROFESSIONS = 6;
	public static final int NATIVITIES = 7;
}
