/*
 * Records app usage and user data in Firestore for the user who was signed in when the helper was
 * built. The counter methods (section clicks, orientation, info-screen stats and promotion
 * reactions) read one document, add one to a field and write the result back with a merge, so the
 * document's other fields stay as they are. The entry methods (subscriptions, image-to-text
 * results, reminders, premium status and reciting results) write a document keyed by uid, by user
 * name, or by user name plus a random number. Most methods return without writing when the current
 * user is null or the stored user name is empty. Several also skip accounts whose uid starts with
 * either of two fixed prefixes.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sylalix.keypsd.learnpoemsfinal.Models.RecitingResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class FirebaseHelper {

    private Activity activity;
    /**
     * Taken once in the constructor, so a sign-in or sign-out that happens later is not seen until
     * a new FirebaseHelper is created.
     */
    private FirebaseUser myUserObj;
    private FirebaseFirestore fStore;
    private UserInformationHelper userInformationHelper;

    /**
     * The activity supplies resources to the methods here, and through UserInformationHelper it
     * also supplies the stored user name and pro status.
     */
    public FirebaseHelper(Activity activity) {
        myUserObj = FirebaseAuth.getInstance().getCurrentUser();
        fStore = FirebaseFirestore.getInstance();

        this.activity = activity;
        userInformationHelper = new UserInformationHelper(this.activity);
    }

    /**
     * Static, so it can run before any instance exists. Both requests are asynchronous and return
     * at once. A failed instance-ID request is only logged under the tag "deneme".
     */
    public static void setFirebaseActions() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.i("deneme","getInstanceId failed", task.getException());
                            return;
                        }
                    }
                });

        // Subscribes this device to the "general" messaging topic, so messages sent to that topic
        // reach it.
        FirebaseMessaging.getInstance().subscribeToTopic("general")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        task.isSuccessful();
                    }
                });
    }

    /**
     * Adds one to clickCount in the SectionClicks document named after the section's English name.
     * Unlike most methods here, it also counts when no user is signed in.
     */
    public void addSectionClickToFirebase(int sectionId) {

        if(myUserObj != null) {
            // Accounts whose uid begins with "bf" or "Jz" are not counted.
            if(myUserObj.getUid().startsWith("bf") || myUserObj.getUid().startsWith("Jz")) {
                return;
            }
        }

        String englishSectionName = ContentHelper.getEnglishContentName(activity, sectionId);
        final DocumentReference documentReference = fStore.collection("SectionClicks").document(englishSectionName);

        // The read is asynchronous and the write happens only in the success callback, so a failed
        // read writes nothing.
        documentReference.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                int clickCount = 1;
                if (documentSnapshot.exists()) {
                    // A missing field counts as 0. Parsing the field's string form accepts both a
                    // stored number and a numeric string. For example, a stored 4 becomes 5, and a
                    // document that does not exist yet starts at 1.
                    int before = documentSnapshot.get("clickCount") == null ? 0 : Integer.parseInt(documentSnapshot.get("clickCount").toString());
                    clickCount = before + 1;
                    Log.i("section_click", "PRESENT and : " + clickCount);
                } else {
                    Log.i("section_click", "NOT PRESENT" + clickCount);
                }

                Map<String, Object> newClick = new HashMap<>();
                newClick.put("clickCount", clickCount);
                // The merge replaces only clickCount and leaves the document's other fields in
                // place.
                documentReference.set(newClick, SetOptions.merge());
            }
        });
    }

    /**
     * Writes to the Pros document keyed by uid. Because of the merge, an empty purchases or subs
     * string leaves any earlier value of that field untouched instead of clearing it.
     */
    public void addSubscriptionDetailsToFirebase(String userName, String purchases, String subs) {
        if(myUserObj == null)
            return;

        DocumentReference ref = fStore.collection("Pros").document(myUserObj.getUid());

        Map<String, Object> newEntry = new HashMap<String, Object>();
        newEntry.put("userName", userName);

        if(!purchases.equals(""))
            newEntry.put("purchases", purchases);

        if(!subs.equals(""))
            newEntry.put("subs", subs);
        ref.set(newEntry, SetOptions.merge());
    }

    /**
     * Counts the orientation that is active at the moment of the call, using one document per
     * orientation.
     */
    public void addOrientationChoiceToFirebase() {

        if(myUserObj == null)
            return;

        if(myUserObj.getUid().startsWith("bf") || myUserObj.getUid().startsWith("Jz")) {
            return;
        }

        String orientationKey = "";
        int orientation = activity.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationKey = "Portrait";
        } else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            orientationKey = "Landscape";
        } else
            orientationKey = "Undefined";

        final DocumentReference documentReference = fStore.collection("OrientationChoice").document(orientationKey);

        documentReference.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                int count = 1;
                if (documentSnapshot.exists()) {
                    // This uses the same read, add one and merge pattern as the section counter,
                    // on the count field.
                    int before = documentSnapshot.get("count") == null ? 0: Integer.parseInt(documentSnapshot.get("count").toString());
                    count = before + 1;
                    Log.i("orientation_choice", "PRESENT and : " + count);
                } else {
                    Log.i("orientation_choice", "NOT PRESENT" + count);
                }

                Map<String, Object> newClick = new HashMap<>();
                newClick.put("count", count);
                documentReference.set(newClick, SetOptions.merge());
            }
        });

    }

    /**
     * Each call creates its own document. The id is the user name, a space, a random number from 0
     * to 9999 and a trailing "1". For example, the name "reader" with 482 gives "reader 4821".
     */
    public void addImageToTextResultToFirebase(String imageToLanguageResult) {
        String userName = userInformationHelper.getUserName();
        if(userName.equals("") || myUserObj == null)
            return;

        Random rand = new Random();
        String id = userName + " " + rand.nextInt(10000) + "1";
        DocumentReference ref = fStore.collection("ImageToText").document(id);

        Map<String, Object> newEntry = new HashMap<String, Object>();
        newEntry.put("result_text", imageToLanguageResult);
        ref.set(newEntry, SetOptions.merge());

    }

    /**
     * Counts views of each info type in one document per app version. infoType 1 to 5 map to
     * focus, listen, recite, train and memorize, and any other value is counted under "default".
     * For example, infoType 3 adds one to the "recite" field of "stats <versionName>".
     */
    public void addStatsForInfoActivity(int infoType, Context context) {

        String userName = userInformationHelper.getUserName();
        if(myUserObj == null || userName.equals(""))
            return;

        if(myUserObj != null) {
            if(myUserObj.getUid().startsWith("bf") || myUserObj.getUid().startsWith("Jz")) {
                return;
            }
        }

        String statType = "default";
        switch(infoType) {
            case 1:
                statType = "focus";
                break;
            case 2:
                statType = "listen";
                break;
            case 3:
                statType = "recite";
                break;
            case 4:
                statType = "train";
                break;
            case 5:
                statType = "memorize";
                break;
        }

        String versionName = "";

        // A failed package lookup is printed and not rethrown, so the method goes on with
        // versionName left as it was.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;  // Version Name
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final DocumentReference documentReference = fStore.collection("InfoActivityStats").document("stats " + versionName);

        // The anonymous listener can capture only effectively final locals, and statType is
        // reassigned in the switch, so it is copied first.
        final String finalStatType = statType;
        documentReference.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                int count = 1;
                if (documentSnapshot.exists()) {
                    int before = documentSnapshot.get(finalStatType) == null ? 0 : Integer.parseInt(documentSnapshot.get(finalStatType).toString());
                    count = before + 1;
                }

                Map<String, Object> newClick = new HashMap<>();
                newClick.put(finalStatType, count);
                documentReference.set(newClick, SetOptions.merge());
            }
        });
    }

    /**
     * Stores one reminder per call under the same random-suffix id scheme as
     * addImageToTextResultToFirebase. Every numeric setting is written as a string.
     */
    public void addReminderInfoToFirebase(String contentName, int alarmHour, int alarmMinute, int intervalCoefficient, int intervalType) {
        String userName = userInformationHelper.getUserName();
        if(userName.equals("") || myUserObj == null)
            return;

        Random rand = new Random();
        String id = userName + " " + rand.nextInt(10000) + "1";
        DocumentReference ref = fStore.collection("Reminders").document(id);

        Map<String, Object> newEntry = new HashMap<String, Object>();
        newEntry.put("contentName", contentName);
        newEntry.put("alarmHour", String.valueOf(alarmHour));
        newEntry.put("alarmMinute", String.valueOf(alarmMinute));
        newEntry.put("intervalCoefficient", String.valueOf(intervalCoefficient));
        newEntry.put("intervalType", String.valueOf(intervalType));

        ref.set(newEntry, SetOptions.merge());

    }

    /**
     * Counts choices made in the premium promotion in the single "stats" document: 1 counts as
     * become_premium and 2 counts as later.
     */
    public void addPremiumPromotionReactionToFirebase(int clickedButton) {
        String userName = userInformationHelper.getUserName();
        if (myUserObj == null)
            return;

        if (myUserObj != null) {
            if (myUserObj.getUid().startsWith("bf") || myUserObj.getUid().startsWith("Jz")) {
                return;
            }
        }
        if(userName.equals(""))
            return;

        String buttonString = "";
        switch (clickedButton) {
            case 1:
                buttonString = "become_premium";
                break;
            case 2:
                buttonString = "later";
                break;
        }


        final DocumentReference documentReference = fStore.collection("PromotionReactions").document("stats");

        // Copied into a final local for the anonymous listener, for the same reason as in
        // addStatsForInfoActivity.
        final String finalButtonString = buttonString;
        documentReference.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                int count = 1;
                if (documentSnapshot.exists()) {
                    Object fieldObj = documentSnapshot.get(finalButtonString);
                    // A missing field starts from 0. For example, no "later" field yields 1.
                    int before = fieldObj == null ? 0 : Integer.parseInt(fieldObj.toString());
                    count = before + 1;
                }

                Map<String, Object> newClick = new HashMap<>();
                newClick.put(finalButtonString, count);
                documentReference.set(newClick, SetOptions.merge());
            }
        });
    }

    /**
     * Keyed by user name rather than uid. The pro flag is stored as the string "true" or "false".
     */
    public void addPremiumInformationToFirebase() {
        String userName = userInformationHelper.getUserName();
        if(userName.equals("") || myUserObj == null)
            return;

        DocumentReference ref = fStore.collection("ProInformations").document(userName);

        Map<String, Object> newEntry = new HashMap<String, Object>();
        newEntry.put("isPro", ( userInformationHelper.isPro() ) +"");

        ref.set(newEntry, SetOptions.merge());
    }

    /**
     * Only the user name is checked here, so a result is written even when no user is signed in.
     */
    public void putRecitingExerciseResultToFirebase(int result, String contentName, String allText) {
        String userName = userInformationHelper.getUserName();
        if(userName.equals(""))
            return;

        RecitingResult recitingResult = new RecitingResult(userName, result, contentName, allText);
        Random rand = new Random();
        String id = userName + " " + rand.nextInt(10000) + "1";
        // This set has no merge option, so a document with the same id is replaced by the fields
        // of the RecitingResult object.
        fStore.collection("Reciting").document(id).set(recitingResult);
    }

}
