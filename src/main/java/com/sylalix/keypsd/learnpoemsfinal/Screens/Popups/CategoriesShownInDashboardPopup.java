/*
 * Declares an empty popup class with no fields or behaviour of its own.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Popups;

public class CategoriesShownInDashboardPopup {
}
