// Stand-in for the JD Kepler SDK: its callback types.
package com.kepler.jd;

public interface Listener {

    interface AsyncInitListener {

        void onSuccess();

        void onFailure();
    }

    interface OpenAppAction {

        void onStatus(int status);
    }
}
