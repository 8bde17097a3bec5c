// Stand-in for Google Analytics' Logger, which no reachable registry serves: keeps the level it is given.
package com.google.android.gms.analytics;

public class Logger {
    int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
