/*
 * Shows the results of a finished quiz: the score, hit count and fail count from the
 * QuizPerformance passed in the intent, plus a tabbed ViewPager with one QuizReviewFragment per
 * quiz item, tabs numbered from 1. The quiz items come from ContentRepository.getQuizData for the
 * same content and verse ids. Each page's user answer index comes from the passed performance at
 * the same position, so the two lists must line up. The restart icon reruns the quiz through
 * FragmentHelper, and the continue button opens InfoActivity for the content.
 */
package com.sylalix.keypsd.learnpoemsfinal.quizgpt.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;

import formatting.ScoreFormatter;

import adapters.ReviewPagerAdapter;

import helpers.ContentRepository;
import helpers.FragmentHelper;

import ads.DataLoader;

import java.util.ArrayList;
import java.util.List;

import handlers.CallbackHandler;

import listeners.PageChangeListener;

import quizfragments.QuizReviewFragment;

import quizmodels.QuizItem;
import quizmodels.QuizPerformance;

public class QuizReviewActivity extends AppCompatActivity implements View.OnClickListener{

    private int contentId,sectionId;
    private String verseIds;
    private QuizPerformance quizPerformance;
    private ContentRepository dbHelper;
    private ViewPager versesPager;
    private FloatingActionButton continueButton;
    private List<QuizItem> quizItems;
    private ReviewPagerAdapter pagerAdapter;
    private TextView scoreText,hitsText,failsText;
    private ProgressBar healthBar;
    private AppCompatImageView restartImage;
    private ConstraintLayout rootLayout;
    private Dialog dialog;
    private DataLoader dataLoader;
    private CallbackHandler eventListener;
    private FragmentHelper fragmentNavigator;
    private ScoreFormatter scoreFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_review);

        dialog=new Dialog(this);
        Bundle extras=getIntent().getExtras();
        // Without extras, contentId stays 0 and verseIds and quizPerformance stay null, so the
        // calls below that use them need the intent to carry all three.
        if(extras!=null){
            contentId=extras.getInt("CONTENT_ID");
            verseIds=extras.getString("verse_ids");
            quizPerformance=(QuizPerformance)extras.getSerializable("quiz_performance");
        }

        rootLayout=findViewById(R.id.parent_layout_quiz_review);
        scoreText=findViewById(R.id.quiz_review_score_tv);
        hitsText=findViewById(R.id.quiz_review_hits_count_tv);
        failsText=findViewById(R.id.quiz_review_fails_count_tv);
        versesPager=findViewById(R.id.quiz_review_verses_pager);
        healthBar=findViewById(R.id.quiz_review_health_bar);
        restartImage=findViewById(R.id.quiz_restart_iv);
        continueButton=findViewById(R.id.quiz_review_continue_button);

        scoreFormatter = new ScoreFormatter(24);
        dbHelper=new ContentRepository(this);
        fragmentNavigator=new FragmentHelper(this,dialog,rootLayout);
        dataLoader=new DataLoader(this,rootLayout);
        scoreText.setText(scoreFormatter.format(quizPerformance.getScore()));
        hitsText.setText(String.valueOf(quizPerformance.getHitCount()));
        failsText.setText(String.valueOf(quizPerformance.getFailCount()));
        healthBar.setVisibility(View.GONE);
        restartImage.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        sectionId=dbHelper.getSectionId(contentId);
        eventListener=new CallbackHandler(this);
        dataLoader.load(DataLoader.getRequestId(10),eventListener);
        // A second QuizPerformance, rebuilt from storage, supplies the question items. The answers
        // shown still come from the one passed in the intent.
        QuizPerformance performance=dbHelper.getQuizData(contentId,verseIds);
        quizItems=performance.getQuizItemList();
        TabLayout tabs=findViewById(R.id.quiz_review_tab_layout);
        versesPager.addOnPageChangeListener(new PageChangeListener(QuizReviewActivity.this));
        List<String> fragmentTitles=new ArrayList<>();
        // Titles run from "1" to the item count; for example, three items give tabs "1", "2" and
        // "3". The number of titles sets the number of pages in setupPager.
        for(int i=1;i<=quizItems.size();i++){
            fragmentTitles.add(String.valueOf(i));
        }
        setupPager(versesPager,fragmentTitles);
        // Called after setupPager has set the adapter, so the tabs are built from the adapter just
        // installed.
        tabs.setupWithViewPager(versesPager);


    }


    /**
     * Builds one fragment per title, each with its own argument Bundle holding the QuizItem and
     * the user's answer index at the same position. A new fragment is created after each add, so
     * no two pages share an instance or arguments. getUserAnswerIndexesList must hold at least as
     * many entries as quizItems, or get(i) throws IndexOutOfBoundsException.
     */
    private void setupPager(ViewPager pager, List<String> fragmentTitles){
        pagerAdapter=new ReviewPagerAdapter(getSupportFragmentManager());
        QuizReviewFragment adapterFragment=new QuizReviewFragment();
        for(int i=0;i<fragmentTitles.size();i++){
            Bundle arguments=new Bundle();
            arguments.putSerializable("QUIZ_ITEM",quizItems.get(i));
            arguments.putInt("USER_ANSWER_INDEX",quizPerformance.getUserAnswerIndexesList().get(i));
            adapterFragment.setArguments(arguments);
            pagerAdapter.addFragment(adapterFragment,fragmentTitles.get(i));
            adapterFragment=new QuizReviewFragment();
        }
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==restartImage.getId())
            fragmentNavigator.restartQuiz(QuizReviewActivity.this,
                    contentId,verseIds,eventListener,true);
        else if(v.getId()==continueButton.getId()){
            Intent intent=new Intent(this, InfoActivity.class);
            // The quiz's first verse id is sent: "10,11" gives "10".
            intent.putExtra("verse_id",verseIds.split(",")[0]);
            fragmentNavigator.openContent(intent,String.valueOf(contentId),"",
                    sectionId,100,eventListener,true);
        }

    }
}
