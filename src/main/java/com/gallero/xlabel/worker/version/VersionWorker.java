/*
 * Compares the server's newest Android version with a version string fixed in the client and tells
 * v whether an update exists. A non-ok result and a failed request both end in
 * getNewestVersionErrors. When the versions differ, notNewestVersion receives a download location
 * built by putting a fixed host before the APK path from the response.
 */
package com.gallero.xlabel.worker.version;

import com.library.base.util.http.Http;
import com.gallero.xlabel.api.VersionApi;
import com.gallero.xlabel.config.DefaultCallBack;
import com.gallero.xlabel.dto.version.NewestVersionResult;

public class VersionWorker extends VersionV2P.Presenter {
    private VersionApi versionApi = Http.createApi(VersionApi.class);

    @Override
    public void detectNewestVersion() {
        versionApi.getNewestVersion().enqueue(new DefaultCallBack<NewestVersionResult>() {
            @Override
            public void success(NewestVersionResult result) {
                if (result.isOk()) {
                    // The strings must match exactly, so any difference is reported as not newest,
                    // even if the server's version is older.
                    if ("3.3.5".equals(result.getModel().getAndroidVersion())) {
                        if (v != null) {
                            v.isNewestVersion();
                        }
                    } else {
                        if (v != null) {
                            v.notNewestVersion("http://203.0.113.10:10006" + result.getModel().getAndroidApk());
                        }
                    }
                } else {
                    if (v != null) {
                        v.getNewestVersionErrors();
                    }
                }
            }

            @Override
            public void fail(String errCode, String errMsg) {
                if (v != null) {
                    v.getNewestVersionErrors();
                }
            }
        });
    }
}
