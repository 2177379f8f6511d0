/*
 * Lists quizzes, or shows a "no quizzes" layout when there are none, above a bottom navigation bar
 * with the quizzes tab selected. It reads the distinct ULA_ID values of rows in the Quizzes table
 * whose QUIZ_STATE is 1. It then loads one quiz per id through ContentRepository.getQuiz and hands
 * the list, dialog, parent layout and repository to QuizzesAdapter. All of this runs once in
 * onCreate on the main thread, so the list is not refreshed while the activity stays alive.
 */
package com.sylalix.keypsd.learnpoemsfinal.quizgpt.activities;

import utils.ListUtils;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;

import helpers.ActivityUtils;
import helpers.BottomNavHelper;
import helpers.ContentRepository;

import listadapters.QuizzesAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class ListQuizzesActivity extends AppCompatActivity {
    private RelativeLayout parentLayout;
    private LinearLayout noQuizzesLayout;
    private RecyclerView quizzesRecyclerView;
    private BottomNavigationView navView;
    private Dialog dialog;
    BottomNavHelper bottomNavHelper;
    private ContentRepository dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_quizzes);

        parentLayout=findViewById(R.id.list_quizzes_parent_layout);
        noQuizzesLayout=findViewById(R.id.no_quizzes_layout);
        quizzesRecyclerView=findViewById(R.id.quizzes_recycler_view);
        navView = findViewById(R.id.nav_view_list_quizzes);

        dialog=new Dialog(this);
        bottomNavHelper=new BottomNavHelper(this,navView);
        dbHelper=new ContentRepository(this);
        // Yields "SELECT DISTINCT ULA_ID FROM Quizzes WHERE QUIZ_STATE = 1". Locale.ENGLISH keeps
        // %d in ASCII digits whatever the device locale is.
        String SQL_GET_QUIZZES=String.format(Locale.ENGLISH,"SELECT DISTINCT %s FROM %s WHERE %s = %d",
                "ULA_ID","Quizzes","QUIZ_STATE",1);
        Cursor cursor=dbHelper.database.rawQuery(SQL_GET_QUIZZES,null);
        ArrayList<Integer> ulaIds=new ArrayList<>();
        while(cursor.moveToNext()){
            ulaIds.add(cursor.getInt(cursor.getColumnIndex("ULA_ID")));
        }
        cursor.close();
        // When the list is empty, the recycler gets no adapter or layout manager and shows
        // nothing.
        if(ListUtils.isEmpty(ulaIds)){
            noQuizzesLayout.setVisibility(View.VISIBLE);
        }
        else{
            ArrayList quizzes=new ArrayList();
            for(Integer ulaId:ulaIds){
                // Because the query uses DISTINCT, each id is fetched once, so the list holds one
                // quiz per distinct ULA_ID.
                quizzes.add(dbHelper.getQuiz(ulaId));
            }
            QuizzesAdapter quizzesAdapter=new QuizzesAdapter(this,dialog,parentLayout,quizzes,dbHelper);
            quizzesRecyclerView.setAdapter(quizzesAdapter);
            quizzesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        bottomNavHelper.setUpNavigation(BottomNavHelper.NavigationDestination.QUIZZES);
        UIHelper.setNavBarColor(this);
    }

}
