/*
 * Prepares a new UserLearningActivity for saving, with zero-filled progress strings sized from the
 * verse count and a generated list of practice steps. writeNewUserLearningActivity runs the steps
 * in order: it reads the verses from the content model, fills the progress strings, attaches the
 * practices from createPracticesArray and then stores the activity through UserInformationHelper.
 * Each verse after index 0 gets a listening step and five study levels. From the second such verse
 * on, it also gets cumulative steps over all verses so far. The list ends with two steps over all
 * verses when there are more than two, and exercise types for the study levels are picked at
 * random.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent;

import android.app.Activity;

import com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject.CommonMethods;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class CreateUserLearningActivity {


    private UserInformationHelper userInformationHelper;

    public CreateUserLearningActivity(Activity activity) {

        userInformationHelper =new UserInformationHelper(activity);
    }








    //-- Start learning activity -----
    public static UserLearningActivity setProgressStringsForULA(String[] allverses, UserLearningActivity userLearningActivity){


        // progress_str
        String progress_str ="";
        // One "0" per verse, so four verses give "0000".
        for(int i=0;i<allverses.length;i++)
            progress_str += "0";


        //progress_stars_str
        String progress_stars_str = "";
        // Five characters per verse, so four verses give twenty zeros.
        for(int i=0;i<(allverses.length) * 5;i++)
            progress_stars_str += "0";


        //reciting_stars_str
        String reciting_stars_str ="";
        for(int i=0;i<allverses.length; i++)
            reciting_stars_str += "0";


        // The same object is changed in place and also returned, so callers may ignore the return
        // value, as writeNewUserLearningActivity does.
        userLearningActivity.setProgress_str(progress_str);
        userLearningActivity.setProgress_stars_str(progress_stars_str);
        userLearningActivity.setReciting_stars_str(reciting_stars_str);

        return userLearningActivity;

    }








    public static void  writeNewUserLearningActivity(Activity activity, UserLearningActivity userLearningActivity){


        // The length of this array sets both the progress string sizes and the number of
        // practices.
        String[] allverses = userLearningActivity.getContent().getContent_verses(activity, userLearningActivity);

        setProgressStringsForULA(allverses, userLearningActivity);


        // Create practices array
        List<Practice> practices = createPracticesArray(allverses);
        userLearningActivity.setPractices(practices);



        // Write into user learning activity
        UserInformationHelper userInformationHelper = new UserInformationHelper(activity);
        // Saving comes last, after the progress strings and practices are set, so the stored
        // record already holds them.
        userInformationHelper.updateUserLearningActivityInSharedPref(userLearningActivity);

    }



    /**
     * The older add flow's name for writeNewUserLearningActivity; the content id is already the slot
     * number.
     */
    public static void writeNewUserLearningActivityObjectToSharedPrefFromUser(CommonMethods commonMethods, UserLearningActivity userLearningActivity, int slot){
        writeNewUserLearningActivity(commonMethods.activity, userLearningActivity);
    }










    // Create practice array for new user learning activity

    public static List<Practice> createPracticesArray(String[] allverses) {


        List<Practice> practices = new ArrayList<>();

        // Indexes run from 1 to length-1, so index 0 never gets a practice, and an array of length
        // 0 or 1 yields an empty list. For 4 entries (verses 1 to 3), verse 1 gets 6 practices,
        // verses 2 and 3 get 8 each, and the merge adds 2, for 24.
        for(int i = 1; i<= allverses.length -1; i++){



            // The listening step uses -1 for both level and type, as does the cumulative listening
            // step further down.
            int difficulty_level = -1;
            int exercise_type = -1;
            int mode = 0;
            int isFinished = 0;


            // Listen
            practices.add(new Practice(Arrays.asList(i), difficulty_level, exercise_type, mode, isFinished));


            // Study practices: shuffle the exercise types of the first three levels
            int[] exerciseTypeValues = { 1, 2, 3};
            Random random = new Random();

            // Fisher–Yates shuffle of {1, 2, 3}. Levels 1 to 3 each get a distinct type from
            // it.
            for (int l = exerciseTypeValues.length-1; l > 0; l--)
            {
                // k lies in 0..l inclusive, so an element may stay where it is. Position 0 needs
                // no turn of its own.
                int k = random.nextInt(l + 1);

                int temp = exerciseTypeValues[k];
                exerciseTypeValues[k] = exerciseTypeValues[l];
                exerciseTypeValues[l] = temp;

            }

            // Types for the fourth and fifth level, in random order
            int startWithType;
            int otherType;
            if(random.nextInt(2) == 0){
                startWithType = 2;
                otherType = 1;
            }
            else{
                startWithType = 1;
                otherType = 2;
            }


            // Levels 1 to 5 each get one study practice for verse i alone.
            for(int w=1; w<=5;w++){

                mode = 0;
                isFinished = 0;

                int firstRand;
                if(w == 1 || w == 2 || w == 3 )
                    firstRand = exerciseTypeValues[w-1];
                else{


                   // Level 4 gets otherType and level 5 gets startWithType, so levels 4 and 5 always
                   // receive different values, one 1 and one 2.
                   if(w == 4)
                       firstRand = otherType;
                    else
                        firstRand = startWithType;




                }


                difficulty_level = w;
                exercise_type = firstRand;


                practices.add(new Practice(Arrays.asList(i), difficulty_level, exercise_type, mode, isFinished));

            }





            // The first verse has no earlier verses to join, so it gets only the six single-verse
            // practices.
            if(i == 1) continue;

            // Listen previous verses
            List<Integer> previous_verses_array = new ArrayList<>();
            // The list runs from verse 1 up to and including i, e.g. [1, 2, 3] for i = 3.
            for (int ii = 1; ii <= i; ii++)
                previous_verses_array.add(ii);


            // Reciting previous verses
            difficulty_level = -1;
            exercise_type = -1;
            mode = 0;
            isFinished = 0;
            practices.add(new Practice(previous_verses_array, difficulty_level, exercise_type, mode, isFinished));

            // Reciting previous verses
            difficulty_level = 3;
            // The second cumulative step is fixed at level 3 with type 1, with no randomness.
            exercise_type = 1;
            mode = 0;
            isFinished = 0;
            practices.add(new Practice(previous_verses_array, difficulty_level, exercise_type, mode, isFinished));


        }





        // Merge practices
        if(allverses.length-1 >2){


            List<Integer> all_verses_list = new ArrayList<>();
            for (int ii = 1; ii <= allverses.length-1 ; ii++)
                all_verses_list.add(ii);





            int firstType;
            int secondType ;
            Random random = new Random();
            // One merge step gets type 1 and the other type 2. Only which level gets which is
            // random.
            if(random.nextInt(2) == 0){
                firstType = 1;
                secondType = 2;
            }
            else{
                firstType = 2;
                secondType = 1;
            }



            int difficulty_level = 4;
            int exercise_type = firstType;
            int mode = 0;
            int isFinished = 0;
            practices.add(new Practice(all_verses_list, difficulty_level, exercise_type, mode, isFinished));



            difficulty_level = 5;
            exercise_type = secondType;
            mode = 0;
            isFinished = 0;
            practices.add(new Practice(all_verses_list, difficulty_level, exercise_type, mode, isFinished));
        }




        return practices;
    }








}
