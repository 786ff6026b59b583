// Stand-in for the Pollfish survey SDK (ad services are not rebuilt): it shows no surveys.
package com.pollfish.main;

import android.app.Activity;

import com.pollfish.constants.Position;

public class PollFish {

    public static void initWith(Activity activity, ParamsBuilder params) {
    }

    public static class ParamsBuilder {

        public ParamsBuilder(String apiKey) {
        }

        public ParamsBuilder indicatorPosition(Position position) {
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }
}
