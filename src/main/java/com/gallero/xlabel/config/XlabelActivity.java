/*
 * Base screen that inflates layoutId(), binds views with ButterKnife, passes the launching
 * intent's extras to receiveDataFromPreActivity and only then calls initData. Subclasses therefore
 * have bound views and their arguments when initData runs. It also routes runtime-permission
 * outcomes to subclass methods marked with RequestPermissionSuccess or RequestPermissionFail for
 * the same request code.
 */
package com.gallero.xlabel.config;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.library.base.annotate.RequestPermissionFail;
import com.library.base.annotate.RequestPermissionSuccess;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

public abstract class XlabelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        ButterKnife.inject(this);
        Bundle data = getIntent().getExtras();
        // Subclasses never get null: a launch without extras passes an empty Bundle.
        receiveDataFromPreActivity(data != null ? data : new Bundle());
        initData();
    }

    protected abstract int layoutId();

    protected void receiveDataFromPreActivity(Bundle data) {
    }

    protected void initData() {
    }

    /** Calls back the method annotated with this requestCode once the permissions are answered. */
    protected void needPermission(int requestCode, String... permissions) {
        // One missing permission is enough to request the whole set. When every one is already
        // held, the success handlers run at once and no system dialog appears.
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, requestCode);
                return;
            }
        }
        permissionResult(requestCode, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request comes back with no results: no grant.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // Every entry must be granted, so a single denial turns the whole result into a
            // failure.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        permissionResult(requestCode, granted);
    }

    private void permissionResult(int requestCode, boolean granted) {
        // getMethods lists public methods only, inherited ones included, so a handler must be
        // public. Every method matching the code runs. Each is invoked with no arguments, so a
        // handler with parameters throws, and the error is rethrown unchecked.
        for (Method method : getClass().getMethods()) {
            RequestPermissionSuccess success = method.getAnnotation(RequestPermissionSuccess.class);
            RequestPermissionFail fail = method.getAnnotation(RequestPermissionFail.class);
            if (granted ? success != null && success.requestCode() == requestCode
                    : fail != null && fail.requestCode() == requestCode) {
                try {
                    method.invoke(this);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
