package com.sylalix.keypsd.learnpoemsfinal.utils.logging;

import utils.ListUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Keep;

import bb.DeviceInfo;
import bb.LogEntry;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import g9.AccountManager;
import g9.AppSettings;

import j9.UserProfile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Timber Remote Tree to enable remote logging for Learn Poems android app
 */

@Keep
public class TimberRemoteTree extends Timber.Tree{

    /**
     * Keys for building hierarchical log data Firestore storage
     */
    private static final String LOGS = "LogsV3";
    private static final String ERRORS = "Errors";
    private static final String USER_DETAILS = "UserDetails";
    private static final String DEVICE_DETAILS = "DeviceDetails";

    private static final String SUBSCRIPTION = "Subscription";
    private static final String INFORMATION = "Information";

    private FirebaseFirestore fStore = FirebaseFirestore.getInstance();
    /**
     * Read once at construction, so a sign-in or sign-out afterwards is not seen; a tree built
     * while signed out never logs.
     */
    private FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();

    private String userId;
    private CollectionReference userIdCollectionRef;

    private static final String TIMBER_LOG = "TIMBER_LOG";
    public SharedPreferences mPrefs;
    public SharedPreferences.Editor prefsEditor;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS a zzz", Locale.ENGLISH);

    /**
     * Fixed at construction, so a tree still alive after midnight keeps filing entries and
     * counting the daily limit under the first day's date.
     */
    private String date = dateFormat.format(new Date(System.currentTimeMillis()));

    /**
     * Additional Details about the device and the user
     */
    private UserProfile user;
    private DeviceInfo deviceDetails;

    /**
     * Activity instance for using shared preferences
     */
    private Activity activity;

    /**
     * Configuration settings instance
     */
    private final AppSettings configurationHelper = new AppSettings();

    /**
     * Constructor for generating a timber remote tree object
     * @param activity instance for accessing shared preferences
     * @param deviceDetails details of the user device for the app being used on
     */
    public TimberRemoteTree(Activity activity, DeviceInfo deviceDetails) {
        super();
        this.activity = activity;
        this.deviceDetails = deviceDetails;
        user = new AccountManager(activity).getUserProfile();
        mPrefs = activity.getSharedPreferences("SP_name",Activity.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
    }

    /**
     * Sends the log to Firestore if the user is logged in and logging is enabled for it
     * @param priority the priority of the log
     * @param tag a tag to differentiate different parts of the code
     * @param message Description of the log
     * @param throwable a cumulative overview of the throwable object
     */
    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {

        // Without a signed-in user nothing is written and nothing is counted.
        if(fUser == null || fUser.getUid().equals("")){
            return;
        }

        userId = fUser.getUid();

        // Log structure: LogsV3 -> date -> userId
        userIdCollectionRef = fStore.collection(String.format("%s/%s/%s", LOGS, date, userId));

        // Entries rejected here do not count toward the daily limit.
        if(!isLogEnabled(priority, tag, userId)){
            return;
        }

        // Restrict the number of logs per day according to the daily log limit
        int logCount = mPrefs.getInt(TIMBER_LOG+"-"+date, 0);

        // With a limit of 100 the counts 0 through 99 pass, so up to 100 entries are written per
        // day.
        if(logCount >= (int)configurationHelper.remoteConfig.getLong("DailyLogLimit")){
            return;
        }

        // Get current UNIX millis
        long currentUnixMillis = System.currentTimeMillis();

        String sdfLocalTime = timeFormat.format(new Date(currentUnixMillis));

        LogEntry logEntry = new LogEntry(priorityAsString(priority), tag, message, throwable == null ? null : throwable.toString(), sdfLocalTime);

        HashMap<String, Object> userLogData = new HashMap<>();
        userLogData.put(USER_DETAILS, user);
        userLogData.put(DEVICE_DETAILS, deviceDetails);

        // Ids look like "<millis> <deviceId> <userId>"; two logs in the same millisecond from one
        // device and user share an id, and the later set replaces the earlier.
        String id = String.format("%s %s %s", currentUnixMillis, deviceDetails.getDeviceId(), userId);

        /**
         * LogsV3 -> Errors -> date -> id
         */

        if(priority == Log.ERROR) {
            // Error entries go here and, when tagged, also under their tag, so they are stored
            // twice.
            fStore.collection(LOGS).document(ERRORS).collection(date).document(id).set(logEntry);
        }

        // An untagged non-error entry is written nowhere but still counts toward the daily limit.
        if(!ListUtils.isEmpty(tag)){
            logToSubDocumentWithTag(tag,id, logEntry);
        }

        // The writes above are not awaited, so the counter counts attempts rather than confirmed
        // writes; commit saves it synchronously.
        prefsEditor.putInt(TIMBER_LOG+"-"+date, logCount+1);
        prefsEditor.commit();

    }

    /**
     * Log events only if enabled via configuration helper.
     * @param priority the priority of the log
     * @param tag a tag to differentiate different parts of the code
     * @param userId the unique user id provided by FireBase
     * @return indicator if the log should be sent to FirebaseFirestore
     */
    private boolean isLogEnabled(int priority, String tag, String userId){
        
        // This flag gates everything: when false no log is sent, whatever the rules below say.
        if(!configurationHelper.remoteConfig.getBoolean("CheckLogProperties")){
            return false;
        }

        // The rules below are alternatives; a matching level, tag or user is each enough on its
        // own.
        if(configurationHelper.remoteConfig.getBoolean("InformationLogsEnabled")
                && priority == Log.INFO){
            return true;
        }

        if(configurationHelper.remoteConfig.getBoolean("ErrorLogsEnabled")
                && priority == Log.ERROR){
            return true;
        }

        String allowedTagsString = configurationHelper.remoteConfig.getString("AllowedTags");

        List<String> itemList;

        if(ListUtils.isEmpty(allowedTagsString)) {
            itemList = new ArrayList<>();
        }
        else {
            // Split on ";" without trimming, so "a; b" yields " b", which never matches tag "b";
            // matching is exact and case-sensitive.
            String[] items = allowedTagsString.split(";");
            itemList = new ArrayList<>();
            Collections.addAll(itemList, items);
        }

        if(itemList.contains(tag)){
            return true;
        }

        String allowedUsers = configurationHelper.remoteConfig.getString("AllowedUsers");

        List<String> userList;

        if(ListUtils.isEmpty(allowedUsers)) {
            userList = new ArrayList<>();
        }
        else {
            // User ids follow the same exact, untrimmed ";" format as the tags above.
            String[] users = allowedUsers.split(";");
            userList = new ArrayList<>();
            Collections.addAll(userList, users);
        }

        if(userList.contains(userId)){
            return true;
        }


        return false;
    }

    private void logToSubDocumentWithTag(String tag, String documentId, LogEntry logEntry){
        fStore.collection(LOGS).document(tag).collection(date).document(documentId).set(logEntry);
    }

    /**
     * Priority message for each error instance
     * @param priority the priority of the log
     * @return priority message
     */
    private String priorityAsString(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.ASSERT:
                return "ASSERT";
            default:
                // Priorities without a case are stored as their number.
                return String.valueOf(priority);
        }
    }

}
