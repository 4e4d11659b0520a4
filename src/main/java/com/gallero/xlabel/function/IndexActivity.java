/*
 * Main screen, where every button's outcome ends up in the single result text view. It registers
 * itself as the view of a version worker and a logo-list worker, whose callbacks set that text or
 * show a loading dialog and toasts. On creation it shows the privacy notice unless the stored
 * privacy_tips flag is false, and cancelling the notice closes the screen. The file button opens
 * the folder picker for a result, and the path extra it returns is displayed.
 */
package com.gallero.xlabel.function;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.dialog.PrintConfigDialog;
import com.gallero.xlabel.dialog.PrivacyTipsDialog;
import com.gallero.xlabel.dto.online_data.LogoResult;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.worker.online_data.GetLogoListV2P;
import com.gallero.xlabel.worker.online_data.GetLogoListWorker;
import com.gallero.xlabel.worker.version.VersionV2P;
import com.gallero.xlabel.worker.version.VersionWorker;

public class IndexActivity extends XlabelActivity implements VersionV2P.View, GetLogoListV2P.View,
        PrivacyTipsDialog.PrivacyTipListener {

    /**
     * Ties the picker launch to its answer in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_FILE = 1;

    @InjectView(R.id.tv_result)
    TextView mTvResult;

    private VersionWorker versionWorker = new VersionWorker();
    private GetLogoListWorker getLogoListWorker = new GetLogoListWorker();
    private ProgressDialog progressDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_index;
    }

    @Override
    protected void initData() {
        // The workers are wired here, before any button can start a request that reports back
        // through v.
        versionWorker.v = this;
        getLogoListWorker.v = this;
        // Defaults to true, so a first launch always sees the notice.
        if (Hawk.get("privacy_tips", true)) {
            PrivacyTipsDialog privacyTipsDialog = new PrivacyTipsDialog(this);
            privacyTipsDialog.setListener(this);
            privacyTipsDialog.show();
        }
    }

    @Override
    public void onCancel() {
        finish();
    }

    @OnClick({R.id.btn_pick_file, R.id.btn_print_config, R.id.btn_check_version, R.id.btn_logo_list})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pick_file:
                startActivityForResult(new Intent(this, XlabelFolderActivity.class), REQUEST_CODE_PICK_FILE);
                break;
            case R.id.btn_print_config:
                new PrintConfigDialog(this).show();
                break;
            case R.id.btn_check_version:
                versionWorker.detectNewestVersion();
                break;
            case R.id.btn_logo_list:
                getLogoListWorker.getLogoList();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_FILE && resultCode == RESULT_OK) {
            // Only a successful pick is shown; a cancelled picker leaves the old text in place.
            mTvResult.setText(data.getStringExtra("path"));
        }
    }

    @Override
    public void isNewestVersion() {
        mTvResult.setText(R.string.newest_version);
    }

    @Override
    public void notNewestVersion(String downloadUrl) {
        mTvResult.setText(getString(R.string.new_version, downloadUrl));
    }

    @Override
    public void getNewestVersionErrors() {
        mTvResult.setText(R.string.version_check_failed);
    }

    @Override
    public void beginLoading() {
        // Keeps the newest dialog, which finishLoading dismisses.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
    }

    @Override
    public void finishLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void getLogoListSuccess(LogoResult result) {
        StringBuilder names = new StringBuilder();
        for (LogoResult.Logo logo : result.getModel()) {
            names.append(logo.getName()).append('\n');
        }
        // trim drops the final newline, so the names Recycle and Fragile become two lines with no
        // trailing break.
        mTvResult.setText(names.toString().trim());
    }

    @Override
    public void getLogoListFailed(String code, String msg) {
        // Only the message is shown, not the code.
        mTvResult.setText(msg);
    }

    @Override
    public void tokenExpire() {
        XlabelToastUtil.show(R.string.token_expire);
    }
}
