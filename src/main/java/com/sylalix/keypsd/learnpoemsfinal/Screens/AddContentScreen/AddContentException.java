/*
 * Checked exception in the add-content package that carries only a message.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen;

class AddContentException extends Exception {

    public AddContentException(String message) {
        super(message);
    }
}
