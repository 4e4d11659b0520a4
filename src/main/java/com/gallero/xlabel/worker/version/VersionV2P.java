/*
 * Version-check contract: the worker tells view v newest, newer with a download link, or failed.
 */
package com.gallero.xlabel.worker.version;

public interface VersionV2P {
    interface View {
        void isNewestVersion();

        void notNewestVersion(String downloadUrl);

        void getNewestVersionErrors();
    }

    abstract class Presenter {
        public View v;

        public abstract void detectNewestVersion();
    }
}
