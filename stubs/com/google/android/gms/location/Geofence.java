// Stand-in for Play services' Geofence and its Builder: a circular region known by its request id.
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    class Builder {
        private String requestId;

        /**
         * Keeps only the id; Play services' build throws unless id and region are set.
         */
        public Geofence build() {
            final String id = requestId;
            return () -> id;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            return this;
        }
    }
}
