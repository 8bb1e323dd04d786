/*
 * Decides at launch between HomeActivity and a sign-in form, and carries out the sign-in exchange.
 * onCreate checks for a stored user through DBAPI. If there is none, signIn checks the two fields
 * and sends the login request with task id 1. completedTask takes the first object of the returned
 * JSON array, saves userId and stateId in shared preferences and opens HomeActivity.
 */
package com.norrorex.magazin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.norrorex.magazin.newnova.R;
import com.product.db.DBAPI;
import com.product.listeners.TaskListeners;
import com.product.model.ResponseStatus;
import com.product.services.APIAsyncTask;
import com.product.services.APIInputJson;
import com.product.services.URLUtilites;
import com.product.utilities.MySharedPrefrenceUtils;
import com.product.utilities.MyUtilities;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launcher. A signed-in user goes straight to HomeActivity; anyone else gets the sign-in form,
 * whose answer APIDataStore stores as the user row (isSaveDB true).
 */
public class SplashActivity extends AppCompatActivity implements TaskListeners {

    private EditText edtUserName, edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a signed-in user never sees the form.
        if (new DBAPI(getApplicationContext()).getLoginUserInfo() != null) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_splash);
        edtUserName = findViewById(R.id.edt_user_name);
        edtPassword = findViewById(R.id.edt_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        // Only the user name is trimmed, so a password is sent exactly as typed, spaces included.
        String userName = edtUserName.getText().toString().trim();
        String password = edtPassword.getText().toString();
        // If either field is empty, only a toast is shown and no request is sent.
        if (!MyUtilities.hasValue(userName) || !MyUtilities.hasValue(password)) {
            MyUtilities.showToast(getApplicationContext(), "Please enter user name and password");
            return;
        }
        APIAsyncTask.getInstance().start(this, URLUtilites.getInstance().apiGetLogin,
                new APIInputJson(getApplicationContext()).RequestLogin(userName, password), true, this, 1);
    }

    @Override
    public void completedTask(ResponseStatus status, int taskId) {
        if (!status.isSucces()) {
            // "" + turns a null message into the text "null" rather than failing.
            MyUtilities.showToast(getApplicationContext(), "" + status.getMssg());
            return;
        }
        try {
            // The content must be a JSON array holding at least one object; an empty array or a
            // missing userId throws, and the catch below shows the message and stays on this
            // screen.
            JSONObject user = new JSONArray(status.getContent()).getJSONObject(0);
            MySharedPrefrenceUtils prefs = new MySharedPrefrenceUtils(getApplicationContext());
            prefs.setKeyValue(MySharedPrefrenceUtils.UserUID, user.getString("userId"));
            // optString gives an empty string when stateId is absent, so a missing state does not
            // fail the sign-in the way a missing userId does.
            prefs.setStateId(MySharedPrefrenceUtils.USER_STATE_ID, user.optString("stateId"));
            openHome();
        } catch (Exception e) {
            MyUtilities.showToast(getApplicationContext(), "" + e.getMessage());
        }
    }

    private void openHome() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        // Finishing removes the splash screen from the back stack, so Back from the home screen
        // does not return here.
        finish();
    }
}
