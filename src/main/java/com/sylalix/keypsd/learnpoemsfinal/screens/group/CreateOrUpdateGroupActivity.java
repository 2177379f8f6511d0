/*
 * Android screen for creating a new group or editing an existing one, chosen by the
 * IS_GROUP_UPDATE extra read in onCreate. In update mode onCreate asks GroupRepository to load the
 * group and fills the form through updateGroupUI, which also stores the loaded group and its photo
 * in the fields that saving reads. Photo picking runs in two ways: a click either launches the
 * gallery picker directly when storage permission is held, or onRequestPermissionsResult launches
 * it once the permission request is granted; onActivityResult then decodes the chosen file into
 * groupBitmap. The okay button validates the form, shrinks and Base64-encodes groupBitmap, builds
 * a Group and hands it to createGroup or updateGroup, whose success callbacks open
 * GroupInformationActivity.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.group;

import permissions.PermissionHelper;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.PopupHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.group_information.GroupInformationActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import helpers.ActivityUtils;
import helpers.BottomNavHelper;
import helpers.GroupRepository;

import models.Group;

import java.io.ByteArrayOutputStream;

import timber.log.Timber;

public class CreateOrUpdateGroupActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Request code for the gallery picker; onActivityResult acts only on results carrying this
     * value.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 1000;
    /**
     * Permission request code that onRequestPermissionsResult matches before opening the picker.
     */
    private static final int GROUP_PHOTO_PERMISSION_CODE = 101;
    /**
     * Compared against the trimmed name, so 50 visible characters pass and 51 are rejected, while
     * surrounding spaces do not count.
     */
    private static final int GROUP_NAME_MAX_LENGTH = 50;
    /**
     * Limit for the trimmed description; an empty description is allowed.
     */
    private static final int GROUP_DESCRIPTION_MAX_LENGTH = 200;

    /**
     * Set only in update mode; stays null when creating a group.
     */
    public String groupId;
    /**
     * Stays false when the screen is opened without extras, which selects the create path
     * everywhere.
     */
    public boolean isGroupUpdate;

    /**
     * Filled by updateGroupUI; saving in update mode reads its creation time, so it must be loaded
     * before the okay button is used.
     */
    public Group group;
    /**
     * Null means no photo, which is saved as an empty encoded string.
     */
    @Nullable
    public Bitmap groupBitmap;
    public EditText groupNameEditText;
    public EditText groupDescriptionEditText;
    public CircleImageView groupPhotoImageView;
    public AppCompatImageButton groupPhotoAddButton;
    public RadioButton publicGroupRadioButton;
    public RadioButton privateGroupRadioButton;
    public CheckBox allMembersAddContentCheckBox;
    public CheckBox allMembersEditContentCheckBox;
    public CheckBox allMembersDeleteContentCheckBox;
    public AppCompatImageButton groupPhotoRemoveButton;
    public FloatingActionButton okayButton;

    public Dialog dialog;
    public GroupRepository groupRepository;

    public RelativeLayout progressCircle;
    /**
     * Read once when the activity is constructed; onClick rejects saving when it is null or has an
     * empty uid.
     */
    public final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

    public BottomNavHelper bottomNavHelper;
    public Toolbar toolbar;

    public View parentLayout;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_update_group);
        parentLayout = findViewById(R.id.parent_layout_add_or_update_group);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // getBoolean yields false when the key is absent.
            isGroupUpdate = bundle.getBoolean("IS_GROUP_UPDATE");
            if(isGroupUpdate) {
                groupId = bundle.getString("GROUP_ID");
            }
        }

        toolbar = findViewById(R.id.toolbarAddOrUpdateGroup);
        groupNameEditText = findViewById(R.id.groupNameEt);
        groupDescriptionEditText = findViewById(R.id.groupDescriptionEt);
        okayButton = findViewById(R.id.addOrUpdateOkayButton);
        ConstraintLayout groupPhotoLayout = findViewById(R.id.groupPhotoLayout);
        groupPhotoImageView = findViewById(R.id.groupPhotoIV);
        groupPhotoAddButton = findViewById(R.id.groupPhotoAddButton);
        RadioGroup groupVisibilityRadioGroup = findViewById(R.id.groupVisibilityRadioGroup);
        publicGroupRadioButton = findViewById(R.id.publicGroupRB);
        privateGroupRadioButton = findViewById(R.id.privateGroupRB);
        allMembersAddContentCheckBox = findViewById(R.id.allMembersAddContentCb);
        allMembersEditContentCheckBox = findViewById(R.id.allMembersEditContentCb);
        allMembersDeleteContentCheckBox = findViewById(R.id.allMembersDeleteContentCb);
        groupPhotoRemoveButton = findViewById(R.id.groupPhotoRemoveButton);
        progressCircle = findViewById(R.id.progressCircleCreateOrUpdateGroup);
        dialog = new Dialog(this);
        
        BottomNavigationView navView = findViewById(R.id.nav_view_create_update_group);
        bottomNavHelper = new BottomNavHelper(this, navView);
        groupRepository = new GroupRepository(this, dialog, parentLayout);

        okayButton.setOnClickListener(this);
        groupPhotoImageView.setOnClickListener(this);
        groupPhotoAddButton.setOnClickListener(this);
        groupPhotoRemoveButton.setOnClickListener(this);

        bottomNavHelper.setUpNavigation(BottomNavHelper.NavigationDestination.GROUPS);
        UIHelper.setNavBarColor(this);

        // updateGroupUI is passed as the success callback; the other three callbacks are null, so
        // only a successful load changes the form.
        if(isGroupUpdate) {
            groupRepository.loadGroup(
                groupId,
                this::updateGroupUI,
                null,
                null,
                null
            );
        }

        if(isGroupUpdate) {
            toolbar.setTitle(getString(R.string.update_group));
        } else {
            // New groups default to public so one visibility option is always selected.
            publicGroupRadioButton.setChecked(true);
            toolbar.setTitle(getString(R.string.create_your_group));
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_CANCELED) {
            if (requestCode == PICK_IMAGE_REQUEST_CODE) {
                if (resultCode == RESULT_OK && data != null) {
                    String picturePath;
                    try {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Only a result carrying a content URI is handled; a result without one
                        // leaves the current photo unchanged.
                        if (data.getData() != null) {
                            Uri selectedImage = data.getData();
                            // Resolves the picked URI to a file path through the media DATA
                            // column, then decodes that file; any exception here, such as a null
                            // cursor, is logged and shown as a toast.
                            Cursor c = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePathColumn[0]);
                            picturePath = c.getString(columnIndex);
                            groupBitmap = BitmapFactory.decodeFile(picturePath);
                            groupPhotoImageView.setImageBitmap(groupBitmap);
                            groupPhotoRemoveButton.setVisibility(View.VISIBLE);
                            c.close();
                        }
                    } catch (Exception e) {
                        Timber.tag("Groups").e(e, "Cannot get bitmap from external storage");
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == GROUP_PHOTO_PERMISSION_CODE) {
            // An empty results array means the request was cancelled; only the first permission's
            // result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // permission has been granted, access to photo album
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent,  PICK_IMAGE_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == okayButton.getId()) {
            String errorMessage;
            try {
                String groupName = groupNameEditText.getText().toString();
                String groupDescription = groupDescriptionEditText.getText().toString();

                // The user check runs before field checks, so a signed-out user gets the
                // communication dialog even with an invalid form.
                if (currentUser == null || currentUser.getUid().equals("")) {
                    throw new InvalidUserException();
                }

                if (groupName.trim().equals("")) {
                    throw new EmptyFieldException(getString(R.string.group_name));
                }

                // The trimmed length is tested, but the untrimmed text is what gets saved.
                if (groupName.trim().length() > GROUP_NAME_MAX_LENGTH) {
                    throw new TooLongException(getString(R.string.group_name));
                }

                if (groupDescription.trim().length() > GROUP_DESCRIPTION_MAX_LENGTH) {
                    throw new TooLongException(getString(R.string.group_description));
                }

                // Showing progress and disabling the button blocks a second submit; the success
                // callbacks re-enable it.
                progressCircle.setVisibility(View.VISIBLE);
                okayButton.setClickable(false);

                String encodedGroupPhoto = "";
                if (groupBitmap != null) {
                    int newWidth = 96;
                    // Keeps the aspect ratio at a width of 96 with float division and truncation,
                    // e.g. 400x300 gives 300/400*96 = 72, so 96x72; 1000x333 gives 31.968,
                    // truncated to 31.
                    int newHeight = (int) (groupBitmap.getHeight() / (float) groupBitmap.getWidth() * newWidth);
                    // Replaces the stored bitmap, so a second save rescales an image that is
                    // already 96 wide.
                    groupBitmap = Bitmap.createScaledBitmap(groupBitmap, newWidth, newHeight, true);
                    //Now encode resized groupBitmap in base64 and save
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    groupBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    // DEFAULT flags insert line breaks; updateGroupUI decodes with the same flags.
                    encodedGroupPhoto = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                }
                // A new group gets a null id and a creation time of 0; an update reuses the loaded
                // id and creation time. Visibility is passed as the public button's state.
                Group savedGroup = new Group(
                        isGroupUpdate ? groupId : null,
                        encodedGroupPhoto,
                        groupName,
                        groupDescription,
                        isGroupUpdate ? group.getCreatedAt() : 0,
                        publicGroupRadioButton.isChecked(),
                        allMembersAddContentCheckBox.isChecked(),
                        allMembersEditContentCheckBox.isChecked(),
                        allMembersDeleteContentCheckBox.isChecked()
                       );

                if(!isGroupUpdate) {
                    groupRepository.createGroup(
                        savedGroup,
                        (groupId) -> {
                            // This callback runs only on the create path, where isGroupUpdate is
                            // false, so the create message is shown; the lambda parameter hides
                            // the groupId field.
                            Toast.makeText(CreateOrUpdateGroupActivity.this, getString(isGroupUpdate ? R.string.group_update_successful : R.string.group_create_successful), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(CreateOrUpdateGroupActivity.this, GroupInformationActivity.class);
                            intent.putExtra("GROUP_ID", groupId);
                            startActivity(intent);
                            progressCircle.setVisibility(View.GONE);
                            okayButton.setClickable(true); //so user can click again
                        },
                        (errorMessageResId) -> {
                            // On failure the error dialog is shown with finish as its action, and
                            // the progress circle and button are left as they are.
                            ActivityUtils.showError(this, dialog, "", getString(errorMessageResId), this::finish, true, false);
                        }
                    );
                    return;
                }
                // Update path; unlike creation it shows no success toast before opening the group
                // screen.
                groupRepository.updateGroup(
                    savedGroup,
                    (updatedGroupId) -> {
                        Intent intent = new Intent(CreateOrUpdateGroupActivity.this, GroupInformationActivity.class);
                        intent.putExtra("GROUP_ID", updatedGroupId);
                        startActivity(intent);
                        progressCircle.setVisibility(View.GONE);
                        okayButton.setClickable(true); //so user can click again
                    },
                    (errorMessageResId) -> {
                        ActivityUtils.showError(this, dialog, "", getString(errorMessageResId), this::finish, true, false);
                    }
                );

                // Returning here skips the validation toast below, which is reached only from the
                // empty-field and too-long handlers.
                return;
            } catch (EmptyFieldException e) {
                // Builds e.g. the empty-field text followed by a space and the field name.
                errorMessage = String.format("%s %s", getString(R.string.this_field_cant_be_empty2), e.fieldName);
            } catch (TooLongException e) {
                errorMessage = String.format("%s: %s", getString(R.string.this_field_is_too_long), e.fieldName);
            } catch (InvalidUserException e) {
                Timber.tag("Groups").e(e,"AddOrUpdateGroup InvalidUserException");
                // Returns without a toast; the dialog is the only feedback for a missing user.
                PopupHelper.showCommunicateDialog(this, dialog);
                return;
            } catch (Exception e) {
                // Any other failure, including one while building or encoding, shows a retry error
                // dialog.
                ActivityUtils.showError(this, dialog, "", getString(R.string.error_try_again), this::finish, true, false);
                Timber.tag("Groups").e(e,"AddOrUpdateGroup Exception");
                return;
            }
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();

        } else if (view.getId() == groupPhotoImageView.getId() || view.getId() == groupPhotoAddButton.getId()) {
            // Without the permission nothing is launched here; the picker opens later from
            // onRequestPermissionsResult if the request is granted.
            if (PermissionHelper.hasStoragePermission(this)) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent,  PICK_IMAGE_REQUEST_CODE);
            }
        } else if (view.getId() == groupPhotoRemoveButton.getId()) {
            // Clearing the bitmap makes the next save send an empty photo string; the remove
            // button stays visible.
            groupBitmap = null;
            groupPhotoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_groups));
        }
    }

    /**
     * A null group leaves the form empty and the group field unset.
     */
    private void updateGroupUI(@Nullable Group group) {
        if(group != null) {
            this.group = group;
            // A group saved without a photo has an empty encoded string, which decodes to zero
            // bytes, so groupPhoto and groupBitmap become null.
            byte[] imageByte = Base64.decode(group.getEncodedPhoto(), Base64.DEFAULT);
            Bitmap groupPhoto = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            // Kept as the form's photo, so saving without picking another keeps it.
            groupBitmap = groupPhoto;
            groupNameEditText.setText(group.getGroupName());
            groupDescriptionEditText.setText(group.getGroupDescription());
            groupPhotoImageView.setImageBitmap(groupPhoto);
            groupPhotoRemoveButton.setVisibility(View.VISIBLE);
            // Both buttons are set explicitly so the loaded visibility replaces the form's initial
            // state.
            privateGroupRadioButton.setChecked(group.isPrivateGroup());
            publicGroupRadioButton.setChecked(!group.isPrivateGroup());
            allMembersAddContentCheckBox.setChecked(group.isAllMembersAddContent());
            allMembersEditContentCheckBox.setChecked(group.isAllMembersEditContent());
            allMembersDeleteContentCheckBox.setChecked(group.isAllMembersDeleteContent());
        }
    }

    /**
     * Runs the same steps as the create success callback: a toast picked by isGroupUpdate, opening
     * the group screen with the id, hiding progress and re-enabling the okay button.
     */
    public static void openGroupInfo(CreateOrUpdateGroupActivity instance, String id) {
        Toast.makeText(instance, instance.getString(instance.isGroupUpdate ? R.string.group_update_successful : R.string.group_create_successful), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(instance, GroupInformationActivity.class);
        intent.putExtra("GROUP_ID", id);
        instance.startActivity(intent);
        instance.progressCircle.setVisibility(View.GONE);
        instance.okayButton.setClickable(true); //so user can click again
    }

    /**
     * Raised in onClick when there is no usable signed-in user, and handled there by showing the
     * communication dialog.
     */
    public final class InvalidUserException extends Exception {}
    /**
     * Carries the label of the empty field so onClick can name it in the toast.
     */
    public final class EmptyFieldException extends Exception {
        public String fieldName;
        public EmptyFieldException(String fieldName) {
            super();
            this.fieldName = fieldName;
        }
    }
    /**
     * Carries the label of the field that exceeded its limit for the toast text.
     */
    public final class TooLongException extends Exception {
        public String fieldName;
        public TooLongException(String fieldName) {
            super();
            this.fieldName = fieldName;
        }
    }

    /**
     * Single-method callback that receives a string result.
     */
    public interface OnStringResultListener {
        void onResult(String result);
    }

    /**
     * Single-method callback with no arguments.
     */
    public interface OnActionListener {
        void onAction();
    }
}
