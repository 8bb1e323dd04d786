package com.product.utilities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrorex.magazin.newnova.R;
import com.product.adaptores.MyPopupAdapter;
import com.product.adaptores.MySearchPopupAdapter;
import com.product.listeners.PopupSelectListner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers used all over the app: value checks, network state, toasts, dates, device ids,
 * folders and the pick-one popup of the forms.
 */
public class MyUtilities {

    /** The form every stored date takes; the adapters parse it back with the same pattern. */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * True when the value is present: not null, not blank and not the text "null" (which
     * "" + null gives).
     */
    public static boolean hasValue(String value) {
        if (value == null) {
            return false;
        }
        String trimmed = value.trim();
        return trimmed.length() > 0 && !trimmed.equalsIgnoreCase("null");
    }

    /**
     * True when the device has a connected network.
     */
    @SuppressLint("MissingPermission")
    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows a short toast. Safe to call from a background thread: the toast is then posted to the
     * main thread.
     */
    public static void showToast(final Context context, final String message) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The current local date and time as "yyyy-MM-dd HH:mm:ss", e.g. "2024-03-05 14:07:09".
     */
    public static String getCurrentDateAndTime() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * The device IMEI where the platform still gives it (before Android 10, with the phone-state
     * permission); otherwise the device's ANDROID_ID. Never null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEINO(Context context) {
        String id = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    id = manager.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasValue(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasValue(id) ? id : "";
    }

    /**
     * The version name of this app, or "" when it can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Creates each folder (and its parents) that doesn't exist yet.
     */
    public static void createDirs(String[] folders) {
        if (folders == null) {
            return;
        }
        for (String folder : folders) {
            if (folder == null) {
                continue;
            }
            File dir = new File(folder);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                android.util.Log.w("MyUtilities", "Could not create " + folder);
            }
        }
    }

    /**
     * A dialog listing the rows (any of the table classes MyPopupAdapter knows) under the title.
     * Tapping a row closes the dialog and hands that row to the listener. The caller shows it.
     */
    public static Dialog showMyPoup(Activity activity, List<?> list,
                                    PopupSelectListner listener, String title) {
        return createPopup(activity, new MyPopupAdapter(activity, toObjectList(list)), title, listener);
    }

    /**
     * Like showMyPoup, with a search box above the list: typing narrows the list (MO names that
     * start with the typed text, ignoring case), clearing it shows every row again.
     */
    public static Dialog showMyPoupWithSearch(Activity activity, List<?> list,
                                              PopupSelectListner listener, String title) {
        final MySearchPopupAdapter adapter = new MySearchPopupAdapter(activity, toObjectList(list));
        final Dialog dialog = createPopup(activity, adapter, title, listener);
        EditText search = dialog.findViewById(R.id.popup_list_search);
        search.setVisibility(View.VISIBLE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String term = s.toString().trim();
                adapter.setSearchEnabled(term.length() > 0, term);
            }
        });
        return dialog;
    }

    /**
     * A location pick that changes its parent's id empties the picks below it, which were made
     * under the old one: a new state empties district, mandal and village.
     */
    public static void clearChildPicks(Object oldId, String newId, TextView... children) {
        if (newId.equals(oldId)) {
            return;
        }
        for (TextView child : children) {
            child.setText("");
            child.setTag(null);
        }
    }

    private static ArrayList<Object> toObjectList(List<?> list) {
        ArrayList<Object> rows = new ArrayList<Object>();
        if (list != null) {
            rows.addAll(list);
        }
        return rows;
    }

    private static Dialog createPopup(Activity activity, final BaseAdapter adapter, String title,
                                      final PopupSelectListner listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_popup_list);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView titleView = dialog.findViewById(R.id.popup_list_title);
        titleView.setText(title == null ? "" : title);

        ListView listView = dialog.findViewById(R.id.popup_list_view);
        listView.setEmptyView(dialog.findViewById(R.id.popup_list_empty));
        listView.setAdapter(adapter);
        // Tapping a row closes the dialog and hands that row to the listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.setItem(adapter.getItem(position));
                }
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
