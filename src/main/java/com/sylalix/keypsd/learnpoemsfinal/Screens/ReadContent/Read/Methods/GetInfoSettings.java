/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.Methods;

public class GetInfoSettings {

}
