/*
 * Sends POST requests with OkHttp and turns each reply into a ResponseStatus, or a plain string in
 * the simplest case. A locally detected failure is marked with status "0" and, where one exists, a
 * message. Most methods post either a JSON body or a multipart form with a "body" part and an
 * optional file part. They block on execute() and expect a JSON reply with Status, Mssg and
 * Content keys; Content replaces the stored text only when it parses as an array. One path instead
 * streams the reply into a cache file and rebuilds the local farmers table from it. That path
 * shares the loopSize field: checkRamSize must set it before hierarchyEmployessDownload reads it
 * as the batch threshold.
 */
package com.product.services;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.product.db.DBUtil;
import com.product.db.tables.FarmerDemoT;
import com.product.db.tables.FarmerVisitT;
import com.product.db.tables.FarmersT;
import com.product.db.tables.VisitsT;
import com.product.model.ResponseStatus;
import com.product.utilities.MediaStoragePaths;
import com.product.utilities.MyUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIServices {
    /**
     * Set once by the constructor; getInstance keeps the first caller's context for as long as the
     * static instance lives, and later calls ignore their ctx argument.
     */
    private Context context;
    /**
     * Insert batch threshold for the farmers import. A batch is flushed once the pending list
     * grows past this value, so each full batch holds loopSize + 1 rows. It starts at 5000 and is
     * overwritten by checkRamSize.
     */
    private long loopSize = 5000L;

    /**
     * Lazily filled by getInstance. Instances built directly through the public constructor are
     * separate and carry their own loopSize.
     */
    public static APIServices apiServices = null;

    /**
     * Returns the cached instance when one exists, so the ctx passed here is used only on the very
     * first call.
     */
    public static APIServices getInstance(Context ctx) {
        if (apiServices == null)
            apiServices = new APIServices(ctx);
        return apiServices;
    }

    public APIServices(Context ctx) {
        this.context = ctx;
    }

    /**
     * Uses 30 second read and write timeouts, against 180 seconds in the other methods. It returns
     * the reply text only for a 2xx status. A non-2xx reply or any exception leaves the result as
     * "", so callers cannot tell a failure apart from an empty successful body.
     */
    public String fetchingStringfromCloud(String url, String input) {
        String response = "";
        try {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            RequestBody body = RequestBody.create(JSON, input);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Response httpResponse = client.newCall(request).execute();
            if (httpResponse.isSuccessful()) response = httpResponse.body().string();
            httpResponse.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Posts JSON and maps the reply to a ResponseStatus. Status "0" marks every local failure: a
     * non-2xx code, an exception, or the hasValue check below.
     */
    public ResponseStatus fetchingObjectfromCloud(String url, String input) {

        // Each call builds its own OkHttpClient, so the 180 second timeouts here apply only to
        // this request.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.writeTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        RequestBody body = RequestBody.create(JSON, input);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        ResponseStatus responseStatus = new ResponseStatus();

        try {
            // The full request JSON and the full reply are written to the verbose log on every
            // call.
            Log.v("MYTAG", "Input=" + input);
            Log.v("MYTAG", "URL=" + url);
            Response response = client.newCall(request).execute();
            // The body is read before the status check so the reply text is logged for error codes
            // too. string() consumes the body, so it can be read only once.
            String responseBody = response.body().string();
            Log.v("MYTAG", "Response=" + responseBody);
            if (response.isSuccessful()) {
                // When MyUtilities.hasValue reports false for the body, status "0" is returned with
                // no message or content.
                if (!MyUtilities.hasValue(responseBody)) {
                    responseStatus.setStatus("0");
                    return responseStatus;
                }
                // If the body is not a JSON object, or Status or Mssg is missing, an exception is
                // thrown and the outer catch sets status "0". In that case content has already
                // been set to the raw body when the failure comes from getString.
                JSONObject mainObject = new JSONObject(responseBody);
                responseStatus.setContent(responseBody);
                responseStatus.setStatus(mainObject.getString("Status"));
                responseStatus.setMssg(mainObject.getString("Mssg"));

                try {
                    // Example: a reply of {"Status":"1","Mssg":"ok","Content":[...]} leaves
                    // content holding only the array text. If Content is missing or is not an
                    // array, the exception is swallowed, and content keeps the whole reply while
                    // Status and Mssg stay as parsed.
                    JSONArray results_ItemsArr = new JSONArray(mainObject.getString("Content"));
                    responseStatus.setContent(results_ItemsArr.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The message joins code and reason with no separator. A 404 with reason "Not
                // Found" gives "HTTP CODE =404Not Found".
                responseStatus.setStatus("0");
                responseStatus.setMssg("HTTP CODE =" + response.code() + response.message());
            }
        } catch (Exception e) {
            responseStatus.setStatus("0");
            // String concatenation turns a null exception message into the text "null".
            responseStatus.setMssg("" + e.getMessage());
            e.printStackTrace();
        }
        return responseStatus;
    }

    /**
     * Posts and parses exactly as fetchingObjectfromCloud does, then passes the url, the request
     * input and the parsed content to APIDataStore.saveLocalDB.
     */
    public ResponseStatus fetchingObjectSaveDBfromCloud(String url, String input) {

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.writeTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        RequestBody body = RequestBody.create(JSON, input);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        ResponseStatus responseStatus = new ResponseStatus();

        try {
            Log.v("MYTAG", "Input=" + input);
            Log.v("MYTAG", "URL=" + url);
            Response response = client.newCall(request).execute();
            String responseBody = response.body().string();
            Log.v("MYTAG", "Response=" + responseBody);
            if (response.isSuccessful()) {
                if (!MyUtilities.hasValue(responseBody)) {
                    responseStatus.setStatus("0");
                    return responseStatus;
                }
                JSONObject mainObject = new JSONObject(responseBody);
                responseStatus.setContent(responseBody);
                responseStatus.setStatus(mainObject.getString("Status"));
                responseStatus.setMssg(mainObject.getString("Mssg"));

                try {
                    JSONArray results_ItemsArr = new JSONArray(mainObject.getString("Content"));
                    responseStatus.setContent(results_ItemsArr.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on every 2xx reply that passed the hasValue check, whatever Status the server
                // sent. It gets the full reply when Content is not an array.
                new APIDataStore().saveLocalDB(context, url, input, responseStatus.getContent());
            } else {
                responseStatus.setStatus("0");
                responseStatus.setMssg("HTTP CODE =" + response.code() + response.message());
            }
        } catch (Exception e) {
            // An exception from saveLocalDB also lands here. The result is status "0" with that
            // exception's message, even though the server replied with 2xx and the fields had
            // already been set from it.
            responseStatus.setStatus("0");
            responseStatus.setMssg("" + e.getMessage());
            e.printStackTrace();
        }
        return responseStatus;
    }


    /**
     * Sends a multipart form rather than raw JSON. Unlike the other reply handlers, it never reads
     * the reply's Status field: any non-empty 2xx body yields status "1", with the raw body as
     * content and no message.
     */
    public ResponseStatus uploadFilesStringsToCloud(String URL, String jsonPostData, String fileBody) {
        MultipartBody requestBody;
        Log.v("MYTAG", jsonPostData);
        File file = null;
        // A File is built only when MyUtilities.hasValue returns true for the path; otherwise only
        // the body part is sent.
        if (MyUtilities.hasValue(fileBody)) file = new File(fileBody);
        if (file != null && file.isFile()) {
            // The part is always labelled audio/mp3, whatever the file holds. Its filename is the
            // last path segment, so "/x/rec.mp3" is sent as uploaded_file with filename "rec.mp3".
            RequestBody fileBodyR = RequestBody.create(MediaType.parse("audio/mp3"), file);
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", jsonPostData)
                    .addFormDataPart("uploaded_file", "" + file.getName(), fileBodyR)
                    .build();
        } else {
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", jsonPostData)
                    .build();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.writeTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Request requestMain
                = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .build();
        // The object is created as the first statement of the try, so the catch below works on a
        // real instance whenever the request itself fails.
        ResponseStatus responseStatus = null;
        try {
            responseStatus = new ResponseStatus();
            Log.v("MYTAG", "Input=" + jsonPostData);
            Log.v("MYTAG", "URL=" + URL);
            Response response = client.newCall(requestMain).execute();
            String responseBody = response.body().string();
            Log.v("MYTAG", "Response=" + responseBody);
            if (response.isSuccessful()) {
                if (!MyUtilities.hasValue(responseBody)) {
                    responseStatus.setStatus("0");
                    return responseStatus;
                }
                // Status "1" is a local judgement that the upload reached the server with a
                // non-empty reply. It does not come from the server.
                responseStatus.setStatus("1");

                try {
                    responseStatus.setContent(responseBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                responseStatus.setStatus("0");
                responseStatus.setMssg("HTTP CODE =" + response.code() + response.message());
            }
        } catch (Exception e) {
            responseStatus.setStatus("0");
            responseStatus.setMssg("" + e.getMessage());
            e.printStackTrace();
        }

        return responseStatus;
    }

    /**
     * Builds the same multipart form as uploadFilesStringsToCloud. It parses the reply the way
     * fetchingObjectfromCloud does, so the server's Status and Mssg are used.
     */
    public ResponseStatus uploadFilesObjectToCloud(String URL, String jsonPostData, String fileBody) {
        MultipartBody requestBody;
        Log.v("MYTAG", jsonPostData);
        File file = null;
        if (MyUtilities.hasValue(fileBody)) file = new File(fileBody);
        if (file != null && file.isFile()) {
            RequestBody fileBodyR = RequestBody.create(MediaType.parse("audio/mp3"), file);
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", jsonPostData)
                    .addFormDataPart("uploaded_file", "" + file.getName(), fileBodyR)
                    .build();
        } else {
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", jsonPostData)
                    .build();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.writeTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Request requestMain
                = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .build();
        ResponseStatus responseStatus = null;
        try {
            responseStatus = new ResponseStatus();
            Log.v("MYTAG", "Input=" + jsonPostData);
            Log.v("MYTAG", "URL=" + URL);
            Response response = client.newCall(requestMain).execute();
            String responseBody = response.body().string();
            Log.v("MYTAG", "Response=" + responseBody);
            if (response.isSuccessful()) {
                if (!MyUtilities.hasValue(responseBody)) {
                    responseStatus.setStatus("0");
                    return responseStatus;
                }
                JSONObject mainObject = new JSONObject(responseBody);
                responseStatus.setContent(responseBody);
                responseStatus.setStatus(mainObject.getString("Status"));
                responseStatus.setMssg(mainObject.getString("Mssg"));

                try {
                    JSONArray results_ItemsArr = new JSONArray(mainObject.getString("Content"));
                    responseStatus.setContent(results_ItemsArr.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                responseStatus.setStatus("0");
                responseStatus.setMssg("HTTP CODE =" + response.code() + response.message());
            }
        } catch (Exception e) {
            responseStatus.setStatus("0");
            responseStatus.setMssg("" + e.getMessage());
            e.printStackTrace();
        }

        return responseStatus;
    }

    public ResponseStatus uploadRowWithPhotoToCloud(String URL, FarmersT content) {
        MultipartBody requestBody;
        String jsonPostData;
        File file = null;
        if (MyUtilities.hasValue(content.getFileBody())) file = new File(content.getFileBody());
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .serializeNulls()
                .create();
        jsonPostData = gson.toJson(content);
        if (file != null && file.isFile()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", jsonPostData)
                    .addFormDataPart("farmerprofile", "farmerprofile.png", fileBody)
                    .build();
            // Logs the RequestBody object's toString, not the photo content.
            Log.v("MYTAG+", fileBody.toString() + "1");
        } else {
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", jsonPostData)
                    .build();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.writeTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Request requestMain
                = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .build();
        ResponseStatus responseStatus = null;
        try {
            responseStatus = new ResponseStatus();
            Log.v("MYTAG", "URL=" + URL);
            Response response = client.newCall(requestMain).execute();
            String responseBody = response.body().string();
            Log.v("MYTAG", "Response=" + responseBody);
            if (response.isSuccessful()) {
                if (!MyUtilities.hasValue(responseBody)) {
                    responseStatus.setStatus("0");
                    return responseStatus;
                }
                JSONObject mainObject = new JSONObject(responseBody);
                responseStatus.setContent(responseBody);
                responseStatus.setStatus(mainObject.getString("Status"));
                responseStatus.setMssg(mainObject.getString("Mssg"));

                try {
                    JSONArray results_ItemsArr = new JSONArray(mainObject.getString("Content"));
                    responseStatus.setContent(results_ItemsArr.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                responseStatus.setStatus("0");
                responseStatus.setMssg("HTTP CODE =" + response.code() + response.message());
            }
        } catch (Exception e) {
            responseStatus.setStatus("0");
            responseStatus.setMssg("" + e.getMessage());
            e.printStackTrace();
        }
        return responseStatus;
    }

    /**
     * Same flow as the FarmersT overload, but the photo path comes from getBeforePic and is sent
     * as the "beforePic" part.
     */
    public ResponseStatus uploadRowWithPhotoToCloud(String URL, FarmerDemoT content) {
        MultipartBody requestBody;
        String jsonPostData;
        File file = null;
        if (MyUtilities.hasValue(content.getBeforePic())) file = new File(content.getBeforePic());
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .serializeNulls()
                .create();
        jsonPostData = gson.toJson(content);
        // When the path is empty or is not an existing regular file, the row is still uploaded
        // with only the JSON part.
        if (file != null && file.isFile()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", jsonPostData)
                    .addFormDataPart("beforePic", "beforePic.png", fileBody)
                    .build();
            Log.v("MYTAG+", fileBody.toString() + "1");
        } else {
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", jsonPostData)
                    .build();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.writeTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Request requestMain
                = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .build();
        ResponseStatus responseStatus = null;
        try {
            responseStatus = new ResponseStatus();
            Log.v("MYTAG", "URL=" + URL);
            Response response = client.newCall(requestMain).execute();
            String responseBody = response.body().string();
            Log.v("MYTAG", "Response=" + responseBody);
            if (response.isSuccessful()) {
                if (!MyUtilities.hasValue(responseBody)) {
                    responseStatus.setStatus("0");
                    return responseStatus;
                }
                JSONObject mainObject = new JSONObject(responseBody);
                responseStatus.setContent(responseBody);
                responseStatus.setStatus(mainObject.getString("Status"));
                responseStatus.setMssg(mainObject.getString("Mssg"));

                try {
                    JSONArray results_ItemsArr = new JSONArray(mainObject.getString("Content"));
                    responseStatus.setContent(results_ItemsArr.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                responseStatus.setStatus("0");
                responseStatus.setMssg("HTTP CODE =" + response.code() + response.message());
            }
        } catch (Exception e) {
            responseStatus.setStatus("0");
            responseStatus.setMssg("" + e.getMessage());
            e.printStackTrace();
        }
        return responseStatus;
    }

    /**
     * Same flow as the FarmersT overload. The photo from getFileBody is sent as the "demovisitpic"
     * part.
     */
    public ResponseStatus uploadRowWithPhotoToCloud(String URL, FarmerVisitT content) {
        MultipartBody requestBody;
        String jsonPostData;
        File file = null;
        if (MyUtilities.hasValue(content.getFileBody())) file = new File(content.getFileBody());
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .serializeNulls()
                .create();
        jsonPostData = gson.toJson(content);
        if (file != null && file.isFile()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", jsonPostData)
                    .addFormDataPart("demovisitpic", "demovisitpic.png", fileBody)
                    .build();
            Log.v("MYTAG+", fileBody.toString() + "1");
        } else {
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", jsonPostData)
                    .build();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.writeTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Request requestMain
                = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .build();
        ResponseStatus responseStatus = null;
        try {
            responseStatus = new ResponseStatus();
            Log.v("MYTAG", "URL=" + URL);
            Response response = client.newCall(requestMain).execute();
            String responseBody = response.body().string();
            Log.v("MYTAG", "Response=" + responseBody);
            if (response.isSuccessful()) {
                if (!MyUtilities.hasValue(responseBody)) {
                    responseStatus.setStatus("0");
                    return responseStatus;
                }
                JSONObject mainObject = new JSONObject(responseBody);
                responseStatus.setContent(responseBody);
                responseStatus.setStatus(mainObject.getString("Status"));
                responseStatus.setMssg(mainObject.getString("Mssg"));

                try {
                    JSONArray results_ItemsArr = new JSONArray(mainObject.getString("Content"));
                    responseStatus.setContent(results_ItemsArr.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                responseStatus.setStatus("0");
                responseStatus.setMssg("HTTP CODE =" + response.code() + response.message());
            }
        } catch (Exception e) {
            responseStatus.setStatus("0");
            responseStatus.setMssg("" + e.getMessage());
            e.printStackTrace();
        }
        return responseStatus;
    }


    /**
     * Same flow as the FarmersT overload. The photo from getFileBody is sent as the
     * "generalvisitpic" part.
     */
    public ResponseStatus uploadRowWithPhotoToCloud(String URL, VisitsT content) {
        MultipartBody requestBody;
        String jsonPostData;
        File file = null;
        if (MyUtilities.hasValue(content.getFileBody())) file = new File(content.getFileBody());
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .serializeNulls()
                .create();
        jsonPostData = gson.toJson(content);
        if (file != null && file.isFile()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", jsonPostData)
                    .addFormDataPart("generalvisitpic", "generalvisitpic.png", fileBody)
                    .build();
            Log.v("MYTAG+", fileBody.toString() + "1");
        } else {
            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", jsonPostData)
                    .build();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.writeTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Request requestMain
                = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .build();
        ResponseStatus responseStatus = null;
        try {
            responseStatus = new ResponseStatus();
            Log.v("MYTAG", "URL=" + URL);
            Response response = client.newCall(requestMain).execute();
            String responseBody = response.body().string();
            Log.v("MYTAG", "Response=" + responseBody);
            if (response.isSuccessful()) {
                if (!MyUtilities.hasValue(responseBody)) {
                    responseStatus.setStatus("0");
                    return responseStatus;
                }
                JSONObject mainObject = new JSONObject(responseBody);
                responseStatus.setContent(responseBody);
                responseStatus.setStatus(mainObject.getString("Status"));
                responseStatus.setMssg(mainObject.getString("Mssg"));

                try {
                    JSONArray results_ItemsArr = new JSONArray(mainObject.getString("Content"));
                    responseStatus.setContent(results_ItemsArr.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                responseStatus.setStatus("0");
                responseStatus.setMssg("HTTP CODE =" + response.code() + response.message());
            }
        } catch (Exception e) {
            responseStatus.setStatus("0");
            responseStatus.setMssg("" + e.getMessage());
            e.printStackTrace();
        }
        return responseStatus;
    }

    /**
     * On success this method sets no status, message or content on the returned ResponseStatus;
     * only a failure writes "0" and a message. Any exception from the file copy or the farmers
     * import is caught here and reported the same way as a network error.
     */
    public ResponseStatus fetchingFileData(String url, String input) {
        MediaStoragePaths mediaStoragePaths = new MediaStoragePaths();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.writeTimeout(180, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        RequestBody body = RequestBody.create(JSON, input);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        ResponseStatus responseStatus = new ResponseStatus();
        Response response = null;

        try {
            Log.v("MYTAG", "Input=" + input);
            Log.v("MYTAG", "URL=" + url);
            response = client.newCall(request).execute();
            // The body stream is read only once, straight into the cache file
            InputStream responseSrteam = response.body().byteStream();
            if (response.isSuccessful()) {
                // The file name is fixed and FileOutputStream truncates it, so each call
                // overwrites the previous download.
                File file = new File(mediaStoragePaths.FOLDER_CACHE, "hierarchy.json");
                copyInputStreamToFile(responseSrteam, file);
                // Must run before the import because it sets loopSize, which the import uses to
                // size its batches.
                checkRamSize();
                // Receives the context stored at construction, not one passed to this method.
                hierarchyEmployessDownload(context);
            } else {
                // On a non-2xx code the stream obtained above is never read; the finally block
                // releases it along with the response.
                responseStatus.setStatus("0");
                responseStatus.setMssg("HTTP CODE =" + response.code() + response.message());
            }
        } catch (Exception e) {
            responseStatus.setStatus("0");
            responseStatus.setMssg("" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Closing the response also closes the byte stream and frees the connection, including
            // on the exception path.
            if (response != null) response.close();
        }
        return responseStatus;
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Errors are printed and rethrown, so the caller
     * never parses a partial file.
     */
    private void copyInputStreamToFile(InputStream in, File file) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Only the output stream is closed here; the input stream is closed by the caller
            // through response.close().
            if (out != null) out.close();
        }
    }

    // Batch size for bulk inserts, scaled by the device's total RAM in MB
    private void checkRamSize() {
        try {
            long ramSize = getDeviceRamSize(context);
            // getDeviceRamSize returns 0 on failure, which falls into the 5000 branch. Example:
            // 1500 MB gives 30000. At 4000 MB or more no branch matches, so loopSize keeps its
            // current value, which is 5000 unless an earlier call set it higher.
            if (ramSize < 500) loopSize = 5000;
            else if (ramSize < 1000) loopSize = 20000;
            else if (ramSize < 2000) loopSize = 30000;
            else if (ramSize < 3000) loopSize = 50000;
            else if (ramSize < 4000) loopSize = 70000;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts total device memory from bytes to whole megabytes, and returns 0 if the system
     * service call fails.
     */
    private long getDeviceRamSize(Context context) {
        long memorySize = 0;
        try {
            ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);
            // Integer division truncates. Example: 3,221,225,472 bytes is 3072 MB, which
            // checkRamSize maps to 70000.
            memorySize = memInfo.totalMem / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memorySize;
    }

    /**
     * Replaces all farmers rows with the "Content" array of hierarchy.json. Objects are parsed one
     * at a time, so the whole array is never held in memory. A failure is rethrown.
     */
    private void hierarchyEmployessDownload(Context context) throws Exception {
        FileInputStream fstream = null;
        // The transaction is begun on this handle. The delete and bulk inserts below go through
        // DBUtil.getDBUtil(context), so they are rolled back together only if they write through
        // this same database.
        SQLiteDatabase db = DBUtil.getDBUtil(context).getWritableDatabase();
        db.beginTransaction();
        try {
            Log.v("MYTAG", "Farmer Start insert");
            MediaStoragePaths mediaStoragePaths = new MediaStoragePaths();
            fstream = new FileInputStream(new File(mediaStoragePaths.FOLDER_CACHE, "hierarchy.json"));
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();

            // All rows are deleted before parsing starts, in one transaction with the inserts: if
            // parsing fails later, the table keeps its old rows.
            DBUtil.getDBUtil(context).deleteRecord("farmers", null);

            // The file is decoded as UTF-8 whatever the platform default charset is.
            JsonReader jsReader = new JsonReader(new InputStreamReader(fstream, "UTF-8"));
            List<ContentValues> cvFarmerssTLists = new ArrayList<>();
            jsReader.beginObject(); // Start processing the JSON object
            while (jsReader.hasNext()) { // Loop through all keys
                // The key is matched ignoring case, so "content" or "CONTENT" also qualifies, and
                // each matching key's array is imported. If no such key exists, the old rows are
                // still deleted and the transaction commits an empty table.
                if (jsReader.nextName().equalsIgnoreCase("Content")) {
                    // If key is 'Content', parse JSON array
                    jsReader.beginArray();
                    while (jsReader.hasNext()) {
                        // While there are entries in the array, deserialize a JSON
                        // object as a FarmersT instance and queue it for insertion
                        FarmersT farmers = gson.fromJson(jsReader, FarmersT.class);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("farmerId", farmers.getFarmerId());
                        contentValues.put("firstName", farmers.getFirstName());
                        contentValues.put("middleName", farmers.getMiddleName());
                        contentValues.put("lastName", farmers.getLastName());
                        contentValues.put("phNumber", farmers.getPhNumber());
                        contentValues.put("districtId", farmers.getDistrictId());
                        contentValues.put("mandalId", farmers.getMandalId());
                        contentValues.put("villageId", farmers.getVillageId());
                        contentValues.put("seasonName", farmers.getSeasonName());
                        contentValues.put("landArea", farmers.getLandArea());
                        contentValues.put("remarks", farmers.getRemarks());
                        contentValues.put("createdDate", farmers.getCreatedDate());
                        contentValues.put("lat", farmers.getLat());
                        contentValues.put("lon", farmers.getLon());
                        contentValues.put("landTypeId", farmers.getLandTypeId());
                        contentValues.put("farmerCrops", farmers.getFarmerCrops());
                        cvFarmerssTLists.add(contentValues);
                        // The check uses "greater than". With loopSize 5000, 12,000 objects are
                        // inserted as 5001, then 5001, then the remaining 1998 in the flush after
                        // the loop.
                        if (cvFarmerssTLists.size() > loopSize) {
                            DBUtil.getDBUtil(context).insertBulkTable("farmers", cvFarmerssTLists);
                            cvFarmerssTLists.clear();
                        }
                    }
                    jsReader.endArray();
                } else {
                    // Skip other keys
                    jsReader.skipValue();
                }
            }
            jsReader.endObject(); // Finish processing the JSON object
            jsReader.close(); // Close JsonReader
            // Flushes whatever is left. This call happens even when the list is empty, for example
            // when there were no objects or the count was an exact multiple of loopSize + 1.
            DBUtil.getDBUtil(context).insertBulkTable("farmers", cvFarmerssTLists);
            cvFarmerssTLists.clear();
            // Only marks the transaction; the commit happens at endTransaction in the finally
            // block. Any failure before this line leaves it unmarked, so the delete and inserts
            // roll back.
            db.setTransactionSuccessful();
            try {
                // File.delete reports failure by returning false, which is ignored here. A
                // leftover file is overwritten on the next download.
                new File(mediaStoragePaths.FOLDER_CACHE, "hierarchy.json").delete();
            } catch (Exception e) {
            }
            Log.v("MYTAG", "Farmer End insert");
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing lets fetchingFileData turn the import failure into status "0" with the
            // exception's message.
            throw e;
        } finally {
            db.endTransaction();
            // On the success path the JsonReader close has already closed this stream; this covers
            // the paths that throw before that point.
            if (fstream != null) fstream.close();
        }
    }
}
