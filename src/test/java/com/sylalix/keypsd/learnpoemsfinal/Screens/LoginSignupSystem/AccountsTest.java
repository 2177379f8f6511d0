/*
 * Walks the sign-up, login, password-reset, Google, Facebook and sign-out flows through the app's
 * real screens under Robolectric. setUp clears the FirebaseAuth, GoogleSignIn, AccessToken and
 * FirebaseFirestore state, so a test sees only the users it creates. The helpers follow the screen
 * chain from FirstLoginActivity through the options screen to the e-mail screen, type into the
 * TextInputLayout fields, and read the Users document of the signed-in uid. Most tests end by
 * checking that home was started and the screen finished, and what landed in Firestore and in the
 * "SP_name" preferences.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sylalix.keypsd.learnpoemsfinal.AppHost;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Jobs 4-8: e-mail sign-up and login, password reset, Google and Facebook sign-in, sign out. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private final Context app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        FirebaseAuth.resetForTest();
        GoogleSignIn.resetForTest();
        // No Facebook token is left over, so a sign-in from another test can't count here.
        AccessToken.setCurrentAccessToken(null);
        FirebaseFirestore.clear();
        AppHost.startProcess();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
    }

    /** FirstLoginActivity -> the options screen its button opens -> the e-mail screen. */
    private Activity emailScreen(int firstButton, int emailButton) throws Exception {
        // firstButton chooses between the sign-up and the already-have-an-account paths, and
        // emailButton picks the e-mail option on the screen that path opens.
        Activity first = AppHost.start(new Intent(app, FirstLoginActivity.class));
        first.findViewById(firstButton).performClick();
        // AppHost.next returns the activity the given one started last.
        Activity options = AppHost.next(first);
        options.findViewById(emailButton).performClick();
        return AppHost.next(options);
    }

    private void type(Activity screen, int layoutId, String text) {
        ((TextInputLayout) screen.findViewById(layoutId)).getEditText().setText(text);
    }

    private Map<String, Object> userDoc() {
        // Needs a signed-in user, because getCurrentUser is dereferenced at once. The document is
        // keyed by that user's uid in Users.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return FirebaseFirestore.getInstance().collection("Users").document(uid).get().getResult().getData();
    }

    private void assertHomeOpened(Activity from) {
        // Home counts as opened only if it was the next started activity and the screen that
        // started it is finishing.
        assertEquals(StarterNavigationActivity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    private Activity signUpByEmail(String email, String password) throws Exception {
        Activity signup = emailScreen(R.id.signup_start_button, R.id.email_signup_button);
        assertTrue(signup instanceof EmailSignupActivity);
        type(signup, R.id.signup_email_et, email);
        type(signup, R.id.signup_password_et, password);
        signup.findViewById(R.id.email_signup_complete_button).performClick();
        // 500 ms lets the sign-up finish and start home before the caller checks.
        AppHost.run(500);
        return signup;
    }

    @Test
    public void emailSignUpWritesTheUserAndOpensHome() throws Exception {
        Activity signup = signUpByEmail("anna@mail.com", "secret1");
        assertHomeOpened(signup);
        Map<String, Object> doc = userDoc();
        // The user name is the mail's local part followed by digits.
        assertTrue(doc.toString(), ((String) doc.get("userName")).matches("anna\\d+"));
        assertEquals(false, doc.get("pro"));
        // The same user name is also copied into the preferences.
        assertEquals(doc.get("userName"), prefs().getString("userName", ""));
        assertEquals(app.getString(R.string.confirmation_mail_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailSignUpTakesAnAddressWithASubdomainDigitsAHyphenAndCapitals() throws Exception {
        assertHomeOpened(signUpByEmail("Anna@Mail-2.Example.org", "secret1"));
    }

    @Test
    public void emailSignUpWithATakenMailShowsTheError() throws Exception {
        // Creating the account beforehand makes the mail taken when the form is sent.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("anna@mail.com", "secret1");
        Activity signup = signUpByEmail("anna@mail.com", "secret2");
        // A taken mail starts nothing and shows its error on the e-mail field instead.
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertEquals(app.getString(R.string.mail_already_taken),
                ((TextInputLayout) signup.findViewById(R.id.signup_email_et)).getError().toString());
    }

    @Test
    public void emailLoginRestoresTheUser() throws Exception {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword("bob@mail.com", "secret1");
        Map<String, Object> content = new HashMap<>();
        content.put("content_id", "0");
        content.put("name", "Ode");
        content.put("content_category", "Mine");
        Map<String, Object> user = new HashMap<>();
        user.put("userName", "bob7");
        user.put("user_score", 120);
        user.put("memorized_verse_count", 3);
        user.put("pro", false);
        // The user carries one last learning activity whose content is in the category "Mine".
        user.put("userLastLearningActivities", Collections.singletonList(Collections.singletonMap("content", content)));
        FirebaseFirestore.getInstance().collection("Users").document(auth.getCurrentUser().getUid()).set(user);
        // Signing out leaves only the Firestore document, so the data checked after login has to
        // come from it.
        auth.signOut();

        Activity login = emailScreen(R.id.already_have_acc_start_button, R.id.email_login_button);
        assertTrue(login instanceof EmailLoginActivity);
        // Spaces around the mail are kept in the field, yet the same field logs in once the
        // password is right.
        type(login, R.id.email_login_email_et, " bob@mail.com ");
        type(login, R.id.email_login_password_et, "wrong1");
        login.findViewById(R.id.email_login_complete_button).performClick();
        AppHost.run(300);
        // A wrong password reports its error on the e-mail field, not the password field.
        assertEquals(app.getString(R.string.username_or_password_incorrect),
                ((TextInputLayout) login.findViewById(R.id.email_login_email_et)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.email_login_password_et, "secret1");
        login.findViewById(R.id.email_login_complete_button).performClick();
        AppHost.run(800);
        assertHomeOpened(login);
        assertEquals("bob7", prefs().getString("userName", ""));
        assertEquals(120, prefs().getLong("user_score", 0));
        // Login copies the saved learning activity into slot 0 and puts "Mine" before the app's
        // poem category in user_categories.
        assertTrue(prefs().getString("content_fromUser-0", "").contains("Ode"));
        assertTrue(prefs().getString("user_categories", "").contains("\"Mine\",\"" + app.getString(R.string.poem) + "\""));
    }

    @Test
    public void passwordResetMail() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bob@mail.com", "secret1");
        Activity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        // An unknown mail comes first and a registered one second, so both toasts are shown and
        // their order can be checked.
        for (String mail : Arrays.asList("nobody@mail.com", "bob@mail.com")) {
            login.findViewById(R.id.forgot_password_button_email_login).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog's text field is found by walking its views.
            findEditText(dialog.getWindow().getDecorView()).setText(mail);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.run(200);
        }
        // showedToast looks at every toast shown, while getTextOfLatestToast checks only the last,
        // the one for the registered mail.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.reset_link_couldnt_be_sent)));
        assertEquals(app.getString(R.string.reset_link_sent), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first in child order, returning the first EditText found, or null if none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private Activity googleSignIn(String email) throws Exception {
        Activity options = AppHost.start(new Intent(app, LoginOptionsActivity.class));
        AppHost.run(200);
        options.findViewById(R.id.google_login_button).performClick();
        // The sign-in request is captured and answered with RESULT_OK, an ID token and a mail, as
        // the Google screen would answer it.
        ShadowActivity.IntentForResult request = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.SIGN_IN_ACTION, request.intent.getAction());
        shadowOf(options).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google-token").putExtra(GoogleSignIn.EXTRA_EMAIL, email));
        AppHost.run(500);
        return options;
    }

    @Test
    public void googleSignInCreatesTheUser() throws Exception {
        Activity options = googleSignIn("carl@gmail.com");
        assertHomeOpened(options);
        assertTrue(((String) userDoc().get("userName")).matches("carl\\d+"));
    }

    @Test
    public void facebookLoginCreatesTheUser() throws Exception {
        Activity options = AppHost.start(new Intent(app, SignUpOptionsActivity.class));
        options.findViewById(R.id.facebook_signup_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(options).getNextStartedActivityForResult();
        // The Facebook flow is recognized by its request code, then answered with a token and a
        // mail.
        assertEquals(CallbackManager.LOGIN_REQUEST_CODE, request.requestCode);
        shadowOf(options).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(CallbackManager.EXTRA_ACCESS_TOKEN, "fb-token").putExtra(CallbackManager.EXTRA_EMAIL, "dana@fb.com"));
        AppHost.run(500);
        assertHomeOpened(options);
        assertTrue(((String) userDoc().get("userName")).matches("dana\\d+"));
        assertTrue(prefs().getString("userName", "").startsWith("dana"));
    }

    private Activity signOutFromHome() throws Exception {
        // Home is built directly, so no splash or login screen comes first.
        Activity home = Robolectric.buildActivity(StarterNavigationActivity.class).setup().get();
        AppHost.run(500);
        ((NavigationView) home.findViewById(R.id.navigationView_starter)).getMenu()
                .performIdentifierAction(R.id.item_signout, 0);
        return home;
    }

    @Test
    public void signOutFromTheDrawer() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("eve@mail.com", "secret1");
        // A Facebook token is set as well, so sign-out has to clear both sessions.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "eve@mail.com"));
        Activity home = signOutFromHome();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(FirstLoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Signing out opens FirstLoginActivity while home itself stays open.
        assertFalse(home.isFinishing());
    }

    // The Google session ends with the others: the next e-mail sign-up is named after its own address.
    @Test
    public void afterAGoogleUserSignsOutAnEmailSignUpIsNamedAfterItsOwnAddress() throws Exception {
        googleSignIn("carl@gmail.com");
        signOutFromHome();
        signUpByEmail("fred@mail.com", "secret1");
        // The Google user's uid would find the Google user's document, so a name built from fred's
        // mail shows the new session owns the current user.
        assertTrue(userDoc().toString(), ((String) userDoc().get("userName")).matches("fred\\d+"));
    }

    @Test
    public void emailSignUpAsksForSixCharactersInThePassword() throws Exception {
        Activity signup = signUpByEmail("anna@mail.com", "abc12");
        assertNull(shadowOf(signup).getNextStartedActivity());
        // String.valueOf turns a missing error into the text "null", so the assertion fails
        // plainly instead of throwing.
        assertEquals(app.getString(R.string.password_too_weak),
                String.valueOf(((TextInputLayout) signup.findViewById(R.id.signup_password_et)).getError()));
    }
}
