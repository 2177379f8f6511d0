package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RemoveMethodsTest {

    @Test
    public void easyModeMasksOneWordPerGroupAndMarksEmptyGroups() {
        String[][] groups = {{"roses", "are", "red"}, {}};
        int[] masked = new RemoveMethods().removeForEasyMode(groups, 2);

        assertEquals(-1, masked[1]);
        int hidden = 0;
        for (int i = 0; i < groups[0].length; i++) {
            if (groups[0][i].matches("@+")) {
                hidden++;
                assertEquals(i, masked[0]);
            }
        }
        assertEquals(1, hidden);
        assertEquals("@@@@", new RemoveMethods().replaceWithAsterisk("rose"));
    }
}
