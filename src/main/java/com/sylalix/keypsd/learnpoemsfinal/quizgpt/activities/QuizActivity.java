/*
 * Runs a single quiz. It reads CONTENT_ID and verse_ids from the intent, looks up the content's
 * section id in ContentRepository, and starts a DataLoader request with a CallbackHandler. It then
 * shows a QuizFragment carrying all three values in R.id.fragment_layout_quiz. Every back press
 * goes through a confirmation dialog, and only its confirm action ends the activity.
 */
package com.sylalix.keypsd.learnpoemsfinal.quizgpt.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;

import helpers.ActivityUtils;
import helpers.ContentRepository;
import helpers.FragmentHelper;

import ads.DataLoader;

import handlers.CallbackHandler;

import quizfragments.QuizFragment;

import dialogs.DialogActionListener;

public class QuizActivity extends AppCompatActivity {

    private int contentId,contentSectionId;
    private String verseIds;
    private LinearLayout parentLayout;
    private Dialog dialog;
    private FragmentHelper fragmentNavigator;
    private ContentRepository dbHelper;
    private DataLoader dataLoader;
    private CallbackHandler eventListener;
    private FrameLayout fragmentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz);

        parentLayout=findViewById(R.id.parent_layout_quiz);
        fragmentLayout=findViewById(R.id.fragment_layout_quiz) ;
        dialog=new Dialog(this);
        fragmentNavigator=new FragmentHelper(this,dialog,parentLayout);
        dbHelper=new ContentRepository(this);
        dataLoader=new DataLoader(this,parentLayout);
        Bundle extras=getIntent().getExtras();
        // getInt returns 0 when CONTENT_ID is absent, and that 0 then drives both the section
        // lookup and the fragment. The extras Bundle itself must be present, since it is
        // dereferenced directly.
        contentId=extras.getInt("CONTENT_ID");
        verseIds=extras.getString("verse_ids");
        contentSectionId=dbHelper.getSectionId(contentId);
        eventListener =new CallbackHandler(this);
        dataLoader.load(DataLoader.getRequestId(10),eventListener);
        // The fragment receives its inputs through arguments rather than the intent, under the
        // same keys plus CONTENT_SECTION_ID.
        Bundle arguments=new Bundle();
        arguments.putInt("CONTENT_ID",contentId);
        arguments.putString("verse_ids",verseIds);
        arguments.putInt("CONTENT_SECTION_ID",contentSectionId);
        QuizFragment quizFragment=new QuizFragment();
        quizFragment.setArguments(arguments);
        ChangeActivityHelper.passToNewFragment(this,R.id.fragment_layout_quiz,
                quizFragment,"QUIZ_FRAGMENT");
        UIHelper.setNavBarColor(this);
    }

    @Override
    public void onBackPressed(){
        // super.onBackPressed is never called, so dismissing the dialog without confirming keeps
        // the user in the quiz; finish is the only way out from back.
        ActivityUtils.showConfirmDialog(this, dialog, "", getString(R.string.ask_quiz_exit),
                new DialogActionListener() {
            @Override
            public void onConfirm(boolean showDialog, boolean close) {
                finish();
            }
        },false,true);
    }

}
