/*
 * Stand-in: replaces com.galtavel.multipicker.api.ContactPicker from the picker library (not served by any
 * registry here). Own code written from the callers (FileChooserUtil.getContactPicker and getPath, request code 8666).
 */
package com.galtavel.multipicker.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.galtavel.multipicker.api.callbacks.ContactPickerCallback;
import com.galtavel.multipicker.api.entity.ChosenContact;
import com.galtavel.multipicker.core.PickerManager;
import com.galtavel.multipicker.utils.LogUtils;

/**
 * Picks a contact (request code 8666). FileChooserUtil.getContactPicker leaves starting the pick
 * to its caller, so pickContact is the one member here no app code calls yet.
 */
public class ContactPicker extends PickerManager {
    private ContactPickerCallback callback;

    public ContactPicker(Activity activity) {
        super(activity, 8666);
    }

    public void setContactPickerCallback(ContactPickerCallback callback) {
        this.callback = callback;
    }

    public void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            error("No app can pick a contact");
        }
    }

    @Override
    public void submit(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            error("No contact was chosen");
            return;
        }
        String name = null;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "Contact name not readable: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (callback != null) {
            callback.onContactChosen(new ChosenContact(uri, name));
        }
    }

    private void error(String message) {
        LogUtils.e(TAG, message);
        if (callback != null) {
            callback.onError(message);
        }
    }
}
