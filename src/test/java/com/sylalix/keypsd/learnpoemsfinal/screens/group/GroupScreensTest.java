/*
 * Robolectric tests of the group list, create/update form, group page and invitation screens, run
 * against FirebaseFirestore and FirebaseAuth, which setUp clears before each test. signIn creates
 * an account, its Users document and the prefs name. Groups come either from GroupRepository
 * directly or from the form. Screens are started with at most one extra, and after every action
 * AppHost runs so Firestore tasks finish. click returns whatever activity the tap launched.
 * Assertions read documents under Groups/{id}, Groups/{id}/Members/{uid} and Users/{uid}. Member
 * roles come back as Longs: 1 for the founder, 2 for an admin, 3 for a joined member.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sylalix.keypsd.learnpoemsfinal.AppHost;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.group_information.GroupInformationActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.invite.GroupInvitationActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.list_groups.ListGroupsAndInvitationsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import helpers.GroupRepository;
import models.Group;

/**
 * Job 41: the group screens, each started as Android starts it, on the Firestore stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class GroupScreensTest {

    private Application app;
    /**
     * Taken when the test object is built, before setUp clears the data. The assertions read
     * through this instance.
     */
    private final FirebaseFirestore store = FirebaseFirestore.getInstance();

    /** The gallery: one picture, whose file path the DATA column gives. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. The test sets the file before
         * delivering the pick result.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection and selection: every query returns one row whose DATA
            // column holds the picture's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider only answers reads; insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        AppHost.startProcess();
        app = ApplicationProvider.getApplicationContext();
        FirebaseFirestore.clear();
        FirebaseAuth.resetForTest();
        // A static flag, so it is reset here rather than inherited from whichever test ran before.
        ListGroupsAndInvitationsActivity.shouldRefresh = false;
    }

    /** Signs a user up as the app's sign-up does: account, user document, name in prefs. */
    private String signIn(String name) {
        // Signing out first lets a second call switch to a new user. Creating the account signs
        // that user in.
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(name + "@mail.test", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The invite-by-name and member-list checks look names up in this Users document.
        store.collection("Users").document(uid).set(Collections.singletonMap("userName", name));
        app.getSharedPreferences("SP_name", Context.MODE_PRIVATE).edit().putString("userName", name).commit();
        return uid;
    }

    /**
     * Only String and Group values become extras, so start(X, null, null) opens the screen with no
     * extras at all.
     */
    private static Activity start(Class<? extends Activity> screen, String key, Object value) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen);
        if (value instanceof String) intent.putExtra(key, (String) value);
        if (value instanceof Group) intent.putExtra(key, (Group) value);
        Activity activity = AppHost.start(intent);
        AppHost.run(300);
        return activity;
    }

    /**
     * Returns the activity the tap launched, after giving it time to load; null when the tap
     * launched nothing.
     */
    private static Activity click(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        AppHost.run(300);
        Activity next = AppHost.next(from);
        AppHost.run(300);
        return next;
    }

    /**
     * A one-element array lets the lambda hand back the id. The error callback does nothing, so a
     * failed create returns null.
     */
    private String createGroup(String name, boolean isPublic) throws Exception {
        String[] id = new String[1];
        new GroupRepository(app, null, null).createGroup(new Group(null, "", name, "About " + name, 0, isPublic,
                false, false, false), groupId -> id[0] = groupId, error -> {
        });
        AppHost.run(100);
        return id[0];
    }

    private Map<String, Object> document(String path) {
        // For a missing document getData() is null, which the membership checks rely on.
        return store.document(path).get().getResult().getData();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        AppHost.visibleTexts(view, out);
        return out;
    }

    /** The visible texts of a tab of a pager screen, after showing it. */
    private static List<String> tab(Activity screen, int pager, int position) throws Exception {
        androidx.viewpager.widget.ViewPager viewPager = screen.findViewById(pager);
        viewPager.setCurrentItem(position);
        AppHost.run(300);
        // instantiateItem returns the fragment the pager already holds for that position, so its
        // view shows the texts after the switch.
        Fragment page = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);
        return texts(page.getView());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static int width(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    /** In native graphics, as the start runs: the picked 400x300 picture is shown, kept 96 wide and shown on the group page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createPublicGroupWithPhotoRefusingBadNamesThenUpdateIt() throws Exception {
        String founder = signIn("Founder");
        Activity list = start(ListGroupsAndInvitationsActivity.class, null, null);
        Activity form = click(list, R.id.create_group_button);
        assertTrue(form instanceof CreateOrUpdateGroupActivity);

        // An empty name is refused with a toast before anything is written.
        form.findViewById(R.id.addOrUpdateOkayButton).performClick();
        assertEquals("This field can't be empty: Group name", ShadowToast.getTextOfLatestToast());
        // A 51-character name padded with spaces is refused as too long, and no Groups document
        // exists afterwards.
        type(form, R.id.groupNameEt, " " + String.join("", Collections.nCopies(51, "x")) + " ");
        form.findViewById(R.id.addOrUpdateOkayButton).performClick();
        assertEquals("This field is too long: Group name", ShadowToast.getTextOfLatestToast());
        assertFalse(store.collection("Groups").get().getResult().iterator().hasNext());

        // The permission is granted before the photo button is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registered under "gallery.test", the authority of the content URI returned below.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        Gallery.picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            // A blank 400x300 PNG. The form shows it 400 wide; the stored and displayed group
            // photo is 96 wide.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.groupPhotoAddButton).performClick();
        // The photo button starts ACTION_PICK for a result, and receiveResult feeds the picked URI
        // back to the form.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
        assertEquals(400, width(form.findViewById(R.id.groupPhotoIV)));
        type(form, R.id.groupNameEt, "Poets");
        type(form, R.id.groupDescriptionEt, "We learn poems");
        Activity page = click(form, R.id.addOrUpdateOkayButton);

        // The page's groupId identifies the document the form created.
        String id = ((GroupInformationActivity) page).groupId;
        Map<String, Object> group = document("Groups/" + id);
        assertEquals("Poets", group.get("groupName"));
        assertEquals(true, group.get("isPublic"));
        byte[] photo = Base64.decode((String) group.get("encodedPhoto"), Base64.DEFAULT);
        assertEquals(96, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
        assertEquals(96, width(page.findViewById(R.id.groupProfilePhotoIV)));
        // The creator's Members document has role 1.
        assertEquals(1L, document("Groups/" + id + "/Members/" + founder).get("role"));
        assertTrue(texts(page.findViewById(R.id.groupInformationLayout)).containsAll(Arrays.asList("Poets", "We learn poems")));

        Activity update = click(page, R.id.groupSettingsIV);
        assertEquals("Poets", ((EditText) update.findViewById(R.id.groupNameEt)).getText().toString());
        type(update, R.id.groupNameEt, "Poets and friends");
        // Switching to private must save isPublic as false, while the photo stays as it was.
        update.findViewById(R.id.privateGroupRB).performClick();
        Activity updated = click(update, R.id.addOrUpdateOkayButton);
        assertTrue(updated instanceof GroupInformationActivity);
        group = document("Groups/" + id);
        assertEquals("Poets and friends", group.get("groupName"));
        assertEquals(false, group.get("isPublic"));
        assertFalse(((String) group.get("encodedPhoto")).isEmpty());
    }

    @Test
    public void listShowsTheGroupAndASecondUserJoinsWithItsCode() throws Exception {
        String founder = signIn("Founder");
        // Adds an empty "userLastLearningActivities" field to the Users document. Opening the list
        // must remove the key.
        Map<String, Object> user = new HashMap<>(document("Users/" + founder));
        user.put("userLastLearningActivities", new ArrayList<>());
        store.collection("Users").document(founder).set(user);
        String id = createGroup("Poets", true);
        // A private group: the public list shows only Poets, while the founder's own list holds
        // both.
        createGroup("Secret", false);

        Activity list = start(ListGroupsAndInvitationsActivity.class, null, null);
        // The founder has groups and lands on tab 0; the reader, with none, lands on tab 1.
        assertEquals(0, ((ListGroupsAndInvitationsActivity) list).viewPager.getCurrentItem());
        assertEquals(Arrays.asList("Poets", "About Poets"), tab(list, R.id.viewPagerListGroups, 0));
        assertTrue(tab(list, R.id.viewPagerListGroups, 1).containsAll(Arrays.asList("Poets", "Secret")));
        assertFalse(document("Users/" + founder).containsKey("userLastLearningActivities"));

        Activity page = start(GroupInformationActivity.class, "GROUP_ID", id);
        Activity invitation = click(page, R.id.inviteCV);
        String code = ((TextView) invitation.findViewById(R.id.invitation_code_tv)).getText().toString();
        // The invitation screen shows a six-character code.
        assertEquals(6, code.length());

        String reader = signIn("Reader");
        list = start(ListGroupsAndInvitationsActivity.class, null, null);
        assertEquals(1, ((ListGroupsAndInvitationsActivity) list).viewPager.getCurrentItem());
        assertTrue(tab(list, R.id.viewPagerListGroups, 1).isEmpty());
        tab(list, R.id.viewPagerListGroups, 0);
        list.findViewById(R.id.join_with_code_button).performClick();
        android.app.Dialog popup = ((ListGroupsAndInvitationsActivity) list).joinCodeDialog;
        assertTrue(popup.isShowing());
        ((EditText) popup.findViewById(R.id.et_invitation_code)).setText("NOCODE");
        // A wrong six-character code leaves the dialog open with an error and writes no
        // membership.
        popup.findViewById(R.id.joinGroupWithCodeButton).performClick();
        AppHost.run(300);
        assertEquals("There is no group with this code",
                ((TextView) popup.findViewById(R.id.error_message_join_with_code_tv)).getText().toString());
        assertNull(document("Groups/" + id + "/Members/" + reader));

        ((EditText) popup.findViewById(R.id.et_invitation_code)).setText(code);
        popup.findViewById(R.id.joinGroupWithCodeButton).performClick();
        AppHost.run(300);
        assertFalse(popup.isShowing());
        // The right code closes the dialog and adds the reader with role 3; Poets then appears in
        // the reader's own groups.
        assertEquals(3L, document("Groups/" + id + "/Members/" + reader).get("role"));
        assertEquals(Arrays.asList("Poets", "About Poets"), tab(list, R.id.viewPagerListGroups, 1));
    }

    @Test
    public void groupPageContentsMembersLeavingAndSettingsByRole() throws Exception {
        String founder = signIn("Founder");
        String id = createGroup("Poets", true);
        Map<String, Object> content = new HashMap<>();
        content.put("name", "Ozymandias");
        content.put("author", "Percy Bysshe Shelley");
        // Group contents keep their fields inside a "content" map, whose name and author fill tab
        // 0 of the page.
        store.document("Groups/" + id + "/Contents/c1").set(Collections.singletonMap("content", content));
        String reader = signIn("Reader");

        Activity page = start(GroupInformationActivity.class, "GROUP_ID", id);
        assertEquals(Arrays.asList("Ozymandias", "Percy Bysshe Shelley"), tab(page, R.id.viewPagerGroupInformation, 0));
        assertEquals("Join", ((TextView) page.findViewById(R.id.joinOrLeaveTV)).getText().toString());
        // A non-member tapping settings gets a toast and no screen.
        page.findViewById(R.id.groupSettingsIV).performClick();
        assertEquals("You are not in this group", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.joinOrLeaveCV).performClick();
        AppHost.run(300);
        assertNotNull(document("Groups/" + id + "/Members/" + reader));
        assertEquals("Leave", ((TextView) page.findViewById(R.id.joinOrLeaveTV)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("Founder", "Reader")), new HashSet<>(tab(page, R.id.viewPagerGroupInformation, 1)));

        // A plain member may not edit either: nothing is launched and a different toast shows.
        assertNull(click(page, R.id.groupSettingsIV));
        assertEquals("You need to be an admin of this group", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.joinOrLeaveCV).performClick();
        AppHost.run(300);
        // Leaving deletes the reader's Members document and the member tab drops back to the
        // founder alone.
        assertNull(document("Groups/" + id + "/Members/" + reader));
        assertEquals("Join", ((TextView) page.findViewById(R.id.joinOrLeaveTV)).getText().toString());
        assertEquals(Collections.singletonList("Founder"), tab(page, R.id.viewPagerGroupInformation, 1));

        store.document("Groups/" + id + "/Members/" + reader).set(Collections.singletonMap("userID", reader));
        // Setting role 2 on the reader's membership makes them an admin, so settings opens the
        // form in update mode.
        store.document("Groups/" + id + "/Members/" + reader).update("role", 2);
        page = start(GroupInformationActivity.class, "GROUP_ID", id);
        Activity settings = click(page, R.id.groupSettingsIV);
        assertTrue(settings.getIntent().getBooleanExtra("IS_GROUP_UPDATE", false));

        // Switches the signed-in user back to the founder without a new account.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("Founder@mail.test", "secret1");
        page = start(GroupInformationActivity.class, "GROUP_ID", id);
        page.findViewById(R.id.joinOrLeaveCV).performClick();
        AppHost.run(300);
        // The founder's Leave is refused with a toast and the Members document stays.
        assertEquals("Founders can't leave their group", ShadowToast.getTextOfLatestToast());
        assertNotNull(document("Groups/" + id + "/Members/" + founder));
        assertTrue(click(page, R.id.groupSettingsIV) instanceof CreateOrUpdateGroupActivity);
    }

    @Test
    public void inviteAUserByNameAndTheInvitationShowsOnTheirInvitationsTab() throws Exception {
        // Reader signs up first so a Users document named Reader exists. Founder signs up last, so
        // the group is created as Founder.
        signIn("Reader");
        signIn("Founder");
        String id = createGroup("Poets", false);
        Activity page = start(GroupInformationActivity.class, "GROUP_ID", id);
        Activity invitation = click(page, R.id.inviteCV);
        assertTrue(invitation instanceof GroupInvitationActivity);
        // The invitation screen takes the group's name as its title.
        assertEquals("Poets", invitation.getTitle().toString());

        // The invite-by-name field is on tab 1 of the invitation pager.
        tab(invitation, R.id.viewPagerInvitation, 1);
        type(invitation, R.id.invite_user_name_et, "Nobody");
        invitation.findViewById(R.id.invite_user_button).performClick();
        AppHost.run(300);
        assertEquals("There is no user with this name", ShadowToast.getTextOfLatestToast());
        type(invitation, R.id.invite_user_name_et, "Reader");
        invitation.findViewById(R.id.invite_user_button).performClick();
        AppHost.run(300);
        assertEquals("The invitation was sent", ShadowToast.getTextOfLatestToast());

        FirebaseAuth.getInstance().signInWithEmailAndPassword("Reader@mail.test", "secret1");
        Activity list = start(ListGroupsAndInvitationsActivity.class, null, null);
        // Tab 2 of the reader's list shows the pending invitation's group.
        assertEquals(Arrays.asList("Poets", "About Poets"), tab(list, R.id.viewPagerListGroups, 2));
    }

    @Test
    public void membersAreLoadedInChunksOfTen() throws Exception {
        signIn("Founder");
        String id = createGroup("Choir", true);
        List<String> names = new ArrayList<>(Collections.singletonList("Founder"));
        // Eleven members plus the founder make 12, more than one chunk of ten, so every name
        // showing proves a second chunk was fetched.
        for (int i = 1; i <= 11; i++) {
            String uid = "member" + i;
            names.add("Singer " + i);
            store.document("Users/" + uid).set(Collections.singletonMap("userName", "Singer " + i));
            store.document("Groups/" + id + "/Members/" + uid).set(new models.GroupMember(uid, 0L, 3, false, false, false));
        }
        GroupInformationActivity page = (GroupInformationActivity) start(GroupInformationActivity.class, "GROUP_ID", id);
        List<String> shown = new ArrayList<>();
        // The names come through each member's loaded user, so this also checks the Users lookup
        // for all 12.
        for (models.GroupMember member : page.membersFragment.members) shown.add(member.getUser().getUserName());
        assertEquals(new HashSet<>(names), new HashSet<>(shown));
    }

    @Test
    public void screensStartedWithoutWhatTheyNeed() throws Exception {
        // Without GROUP_ID the invitation screen launches StarterNavigationActivity.
        Activity invitation = start(GroupInvitationActivity.class, "OTHER", "x");
        assertEquals(StarterNavigationActivity.class.getName(),
                shadowOf(invitation).getNextStartedActivity().getComponent().getClassName());

        // The form started without its expected extras: on Okay it shows a dialog with an email
        // button and writes no group.
        Activity form = start(CreateOrUpdateGroupActivity.class, "OTHER", "x");
        type(form, R.id.groupNameEt, "Poets");
        form.findViewById(R.id.addOrUpdateOkayButton).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.send_email_button));
        assertFalse(store.collection("Groups").get().getResult().iterator().hasNext());
    }
}
