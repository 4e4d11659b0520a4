/*
 * Newest-version reply: the envelope plus a model holding the Android version string and the apk
 * location. A field absent from the JSON stays null.
 */
package com.gallero.xlabel.dto.version;

import com.gallero.xlabel.dto.BaseResult;

public class NewestVersionResult extends BaseResult {
    private Model model;

    public Model getModel() {
        return model;
    }

    public static class Model {
        private String androidVersion;
        private String androidApk;

        public String getAndroidVersion() {
            return androidVersion;
        }

        public String getAndroidApk() {
            return androidApk;
        }
    }
}
