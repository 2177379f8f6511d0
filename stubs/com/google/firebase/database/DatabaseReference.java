// Stand-in for com.google.firebase.database.DatabaseReference (firebase-database is not served here).
// The app only takes the root reference and never uses it.
package com.google.firebase.database;

public class DatabaseReference {

    DatabaseReference() {
    }
}
