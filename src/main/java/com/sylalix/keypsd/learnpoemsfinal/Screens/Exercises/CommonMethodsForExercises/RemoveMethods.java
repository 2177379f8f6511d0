/*
 * Hides chosen words of a grid of word groups for exercises at several difficulty levels. Each
 * remove method reads contentString as rows (groups) of words, picks which words to hide,
 * overwrites those words in place with '@' runs of the same length, and returns the picked
 * in-group indices. Easy, medium and hard pick up to one, two and three words per group from
 * separate index bands and return fixed-width arrays padded with -1. Level 4 hides all but the
 * first word of each group, and very hard hides every word; both pack the indices group after
 * group. Only the first groupNum rows are read, so groupNum must not exceed contentString.length.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

public class RemoveMethods {

    public String replaceWithAsterisk(String string)
    {
        for(int i =0; i<string.length();i++)
        {
            string = string.replace(string.charAt(i),'@');
        }

        return string;
    }



    //_EASY MODE_ ================================================================================================================

    public int[] removeForEasyMode(String[][] contentString,int groupNum)
    {

        // One slot per group; -1 marks an empty group where no word was picked.
        int[] groupLevel0 = new int[groupNum];

        for(int i=0; i<groupNum; i++) {
            if(contentString[i].length==0)
            {
                groupLevel0[i]=-1;
            }
            else {
                // Math.random() lies in [0,1), so the index falls in 0..length-1; for example, 4
                // words and 0.6 give (int)2.4 = 2.
                groupLevel0[i] = (int) (Math.random() * contentString[i].length);
            }

            if(groupLevel0[i]!=-1) {
                // Overwrites the picked word in the caller's array with '@' of equal length, using
                // the same loop as replaceWithAsterisk; the later methods repeat this loop.
                for (int k = 0; k < contentString[i][groupLevel0[i]].length(); k++) {

                    contentString[i][groupLevel0[i]] = contentString[i][groupLevel0[i]].replace(contentString[i][groupLevel0[i]].charAt(k), '@');
                }
            }
        }


        return groupLevel0;
    }


    //_MEDIUM MODE_ ================================================================================================================
    public int[] removeForMediumMode(String[][] contentString,int groupNum)
    {
        // Two slots per group: 2i holds the first pick and 2i+1 the second, with -1 where the
        // group has too few words.
        int[] groupLevel0_1 = new int[groupNum*2];

        int groupLevel0_1_Index=0;
        // The second condition never ends the loop early, since 2i stays below 2*groupNum while i
        // < groupNum.
        for (int i = 0; i < groupNum&&groupLevel0_1_Index<groupLevel0_1.length; i++,groupLevel0_1_Index+=2) {


            if(contentString[i].length==0)
            {
                groupLevel0_1[groupLevel0_1_Index]=-1;
                groupLevel0_1[groupLevel0_1_Index+1]=-1;
            }
            else if(contentString[i].length==1)
            {
                groupLevel0_1[groupLevel0_1_Index]=0;
                groupLevel0_1[groupLevel0_1_Index+1]=-1;
            }
            else if(contentString[i].length==2)
            {
                groupLevel0_1[groupLevel0_1_Index]=0;
                groupLevel0_1[groupLevel0_1_Index+1]=1;
            }
            else if(contentString[i].length==3)
            {

                // With three words the first pick is 0 or 1 and the second is fixed at 2, so the
                // two never coincide.
                groupLevel0_1[groupLevel0_1_Index] = (int)(Math.random()*2);
                groupLevel0_1[groupLevel0_1_Index + 1] = 2;
            }
            else if(contentString[i].length==4)
            {
                groupLevel0_1[groupLevel0_1_Index] = (int)(Math.random()*2);
                groupLevel0_1[groupLevel0_1_Index + 1] = (int)(Math.random()*2)+2;
            }
            else {
                // From five words on, the first pick comes from 0..2 and the second from
                // 3..length-1; for example, 7 words and 0.5 give (int)(0.5*4)+3 = 5.
                groupLevel0_1[groupLevel0_1_Index] = (int) (Math.random() * 3);
                groupLevel0_1[groupLevel0_1_Index + 1] = (int) (Math.random() *( contentString[i].length-3)) + 3;
            }



            // Each slot is masked separately and -1 slots are skipped, so empty or short groups
            // lose only the words they have.
            if(groupLevel0_1[groupLevel0_1_Index]!=-1) {
                for (int k = 0; k < contentString[i][groupLevel0_1[groupLevel0_1_Index]].length(); k++) {

                    contentString[i][groupLevel0_1[groupLevel0_1_Index]] = contentString[i][groupLevel0_1[groupLevel0_1_Index]].replace(contentString[i][groupLevel0_1[groupLevel0_1_Index]].charAt(k), '@');
                }
            }
            if(groupLevel0_1[groupLevel0_1_Index+1]!=-1) {

                for (int k = 0; k < contentString[i][groupLevel0_1[groupLevel0_1_Index+1]].length(); k++) {

                    contentString[i][groupLevel0_1[groupLevel0_1_Index+1]] = contentString[i][groupLevel0_1[groupLevel0_1_Index+1]].replace(contentString[i][groupLevel0_1[groupLevel0_1_Index+1]].charAt(k), '@');
                }
            }
        }
        return groupLevel0_1;
    }



    //_HARD MODE_ ================================================================================================================

    public void setRnd(int[] array, int index, int pos1, int pos2, int pos3)
    {
        array[index] = pos1;
        array[index + 1] = pos2;
        array[index + 2] = pos3;
    }

    public int[] removeForHardMode(String[][] contentString,int groupNum)
    {
        // Three slots per group at 3i, 3i+1 and 3i+2, padded with -1 for groups with fewer than
        // three words.
        int[] groupLevel0_1_2 = new int[groupNum*3];

        int groupLevel0_1_2_Index=0;
        for (int i = 0; i < groupNum&&groupLevel0_1_2_Index<groupLevel0_1_2.length; i++,groupLevel0_1_2_Index+=3) {


            if(contentString[i].length==0)
            {
                setRnd(groupLevel0_1_2,groupLevel0_1_2_Index,-1,-1,-1);
            }
            else if(contentString[i].length==1)
            {
                setRnd(groupLevel0_1_2,groupLevel0_1_2_Index,0,-1,-1);
            }
            else if(contentString[i].length==2)
            {
                setRnd(groupLevel0_1_2,groupLevel0_1_2_Index,0,1,-1);
            }
            else if(contentString[i].length==3)
            {

                setRnd(groupLevel0_1_2,groupLevel0_1_2_Index,0,1,2);
            }
            else if(contentString[i].length==4)
            {
                // The picks use the bands 0..1, 2..3 and 4 onward; in shorter groups, a pick whose
                // band has no room to vary is fixed.
                setRnd(groupLevel0_1_2,groupLevel0_1_2_Index,(int)(Math.random()*2),2,3);
            }
            else if(contentString[i].length==5)
            {
                setRnd(groupLevel0_1_2,groupLevel0_1_2_Index,(int)(Math.random()*2),(int)(Math.random()*2)+2,4);
            }
            else {
                groupLevel0_1_2[groupLevel0_1_2_Index] = (int) (Math.random() * 2);
                groupLevel0_1_2[groupLevel0_1_2_Index + 1] = (int) (Math.random() * 2) + 2;
                // The third pick comes from 4..length-1; for example, 9 words and 0.3 give
                // (int)(0.3*5)+4 = 5.
                groupLevel0_1_2[groupLevel0_1_2_Index + 2] = (int) (Math.random() *( contentString[i].length-4)) + 4;
            }



            if(groupLevel0_1_2[groupLevel0_1_2_Index]!=-1) {
                for (int k = 0; k < contentString[i][groupLevel0_1_2[groupLevel0_1_2_Index]].length(); k++) {

                    contentString[i][groupLevel0_1_2[groupLevel0_1_2_Index]] = contentString[i][groupLevel0_1_2[groupLevel0_1_2_Index]].replace(contentString[i][groupLevel0_1_2[groupLevel0_1_2_Index]].charAt(k), '@');
                }
            }
            if(groupLevel0_1_2[groupLevel0_1_2_Index+1]!=-1) {

                for (int k = 0; k < contentString[i][groupLevel0_1_2[groupLevel0_1_2_Index+1]].length(); k++) {

                    contentString[i][groupLevel0_1_2[groupLevel0_1_2_Index+1]] = contentString[i][groupLevel0_1_2[groupLevel0_1_2_Index+1]].replace(contentString[i][groupLevel0_1_2[groupLevel0_1_2_Index+1]].charAt(k), '@');
                }
            }

            if(groupLevel0_1_2[groupLevel0_1_2_Index+2]!=-1) {

                for (int k = 0; k < contentString[i][groupLevel0_1_2[groupLevel0_1_2_Index+2]].length(); k++) {

                    contentString[i][groupLevel0_1_2[groupLevel0_1_2_Index+2]] = contentString[i][groupLevel0_1_2[groupLevel0_1_2_Index+2]].replace(contentString[i][groupLevel0_1_2[groupLevel0_1_2_Index+2]].charAt(k), '@');
                }
            }
        }
        return groupLevel0_1_2;
    }



    //_Level4 MODE_ ================================================================================================================
    public int[] removeForLevel4(String[][] contentString,int groupNum)
    {
        // Counts the words and the empty groups over the first groupNum groups.
        int numberOfElements=0;
        int emptyGroups=0;
        for(int i =0; i<groupNum; i++) {
            for (int k = 0; k < contentString[i].length; k++) {
                numberOfElements++;

            }
            if(contentString[i].length==0) emptyGroups++;
        }

        int[] groupLevelLast;
        // With a single word overall, only that word (word 0 of its group) is masked and {0} is
        // returned.
        if(numberOfElements==1)
        {
            groupLevelLast   = new int[] {0};
            // Skips empty groups to reach the one holding the only word; since exactly one word
            // exists among the first groupNum groups, the search stops inside them.
            int g=0;
            while(contentString[g].length==0) g++;

            for(int k=0; k<contentString[g][0].length(); k++)
            {
                contentString[g][0]=contentString[g][0].replace((contentString[g][0].charAt(k)), '@');

            }
        }
        else {
            // Word 0 of every non-empty group stays visible, so one slot per such group is
            // dropped, e.g. groups of 3 and 2 words give 5-2=3 entries: {1,2,1}.
            groupLevelLast = new int[numberOfElements-groupNum+emptyGroups];
            // Indices are packed with no group number or -1 padding, so mapping them back needs
            // the group lengths in the same order. With no words at all the length works out to 0
            // and an empty array is returned.
            int groupLevelLastIndex = 0;


            for (int i = 0; i < groupNum; i++) {
                // Starting at k = 1 leaves word 0 of each group visible.
                for (int k = 1; k < contentString[i].length; k++) {

                    groupLevelLast[groupLevelLastIndex] = k;

                    for (int p = 0; p < contentString[i][groupLevelLast[groupLevelLastIndex]].length(); p++) {

                        contentString[i][groupLevelLast[groupLevelLastIndex]] = contentString[i][groupLevelLast[groupLevelLastIndex]].replace(contentString[i][groupLevelLast[groupLevelLastIndex]].charAt(p), '@');
                    }

                    groupLevelLastIndex++;
                }

            }
        }

        return groupLevelLast;
    }





    //_VERY HARD MODE_ ================================================================================================================
    public int[] removeForVeryHardMode(String[][] contentString,int groupNum)
    {
        int numberOfElements=0;
        for(int i =0; i<groupNum; i++) {
            for (int k = 0; k < contentString[i].length; k++) {
                numberOfElements++;

            }
        }

        // One slot per word, so zero words give an empty array.
        int[] groupLevelLast  = new int[numberOfElements];
        int groupLevelLastIndex = 0;


        for(int i =0; i<groupNum; i++) {
            for (int k = 0; k < contentString[i].length; k++) {

                // Every word is masked and its in-group index stored; for example, groups of 2 and
                // 3 words give {0,1,0,1,2}.
                groupLevelLast[groupLevelLastIndex] = k;

                for(int p=0; p<contentString[i][groupLevelLast[groupLevelLastIndex]].length(); p++)
                {

                    contentString[i][groupLevelLast[groupLevelLastIndex]]=contentString[i][groupLevelLast[groupLevelLastIndex]].replace((contentString[i][groupLevelLast[groupLevelLastIndex]].charAt(p)), '@');


                }

                groupLevelLastIndex++;

            }

        }

        return groupLevelLast;
    }






}
