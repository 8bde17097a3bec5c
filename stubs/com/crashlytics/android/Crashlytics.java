// Stand-in for Crashlytics, which no reachable registry serves: a kit that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
