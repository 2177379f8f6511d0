/*
 * Builds two annotated strings from an edit script: kept characters go to both, inserted ones only
 * to right in parentheses, deleted ones only to left in braces.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.Reciting;

import org.apache.commons.text.diff.CommandVisitor;

// Merges the character sequences according to the visit* commands
class MyCommandsVisitor implements CommandVisitor<Character> {

    /**
     * Example: keep a, delete b, insert c gives left "a{b}" and right "a(c)".
     */
    String left = "", right = "";

    @Override
    public void visitKeepCommand(Character c) {
        left += c;
        right += c;
    }

    @Override
    public void visitInsertCommand(Character c) {
        right += "(" + c + ")";
    }

    @Override
    public void visitDeleteCommand(Character c) {
        left += "{" + c + "}";
    }
}
