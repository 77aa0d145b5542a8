/*
 * Stand-in for the Fetch2 download library (not served here): the settings of a Fetch instance.
 */
package com.tonyodev.fetch2;

import android.content.Context;

public class FetchConfiguration {
    final Context context;

    private FetchConfiguration(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(context);
        }
    }
}
