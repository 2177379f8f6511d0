// Stand-in for com.facebook.GraphResponse (Facebook SDK is not used here); the app reads nothing from it.
package com.facebook;

public class GraphResponse {
}
