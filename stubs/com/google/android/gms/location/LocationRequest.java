// Stand-in for Play services' LocationRequest: the settings of a location update request (defaults as documented).
package com.google.android.gms.location;

import android.os.SystemClock;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_NO_POWER = 105;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3600000;
    private long fastestInterval = 600000;
    private long expirationTime = Long.MAX_VALUE;
    private int numUpdates = Integer.MAX_VALUE;
    private float smallestDisplacement = 0;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public long getInterval() {
        return interval;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    public int getPriority() {
        return priority;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public LocationRequest setExpirationDuration(long millis) {
        expirationTime = SystemClock.elapsedRealtime() + millis;
        return this;
    }

    public LocationRequest setExpirationTime(long millis) {
        expirationTime = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /**
     * Stores any value, whereas Play services throws IllegalArgumentException for a count of zero
     * or less; the other setters here likewise skip its range checks.
     */
    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }
}
