// Stand-in for Google Analytics' StandardExceptionParser, which no reachable registry serves.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        return t.getClass().getName() + ": " + t.getMessage() + " {" + threadName + "}";
    }
}
