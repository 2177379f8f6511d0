/*
 * Callback contract for passing a response to an implementer as an untyped Object.
 */
package com.sylalix.keypsd.learnpoemsfinal.Adapters.Bible;

public interface ClientIF {
    public void onResponseReceived(Object response);
}
