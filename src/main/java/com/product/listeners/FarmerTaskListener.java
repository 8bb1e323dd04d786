/*
 * Callback that receives one FarmersT record through its single completeTask method.
 */
package com.product.listeners;

import com.product.db.tables.FarmersT;

public interface FarmerTaskListener {
	void completeTask(FarmersT farmersT);
}
