/*
 * Requests the logo list from the online data API for the current app language and passes the
 * result to v's callbacks, with beginLoading before the request and finishLoading once it ends.
 * Each callback checks v for null first, so a request that completes after v is cleared notifies
 * nothing.
 */
package com.gallero.xlabel.worker.online_data;

import com.library.base.util.http.Http;
import com.gallero.xlabel.api.OnlineDataApi;
import com.gallero.xlabel.config.DefaultCallBack;
import com.gallero.xlabel.dto.online_data.LogoResult;
import com.gallero.xlabel.util.LanguageUtil;

public class GetLogoListWorker extends GetLogoListV2P.Presenter {
    private OnlineDataApi api = Http.createApi(OnlineDataApi.class);

    @Override
    public void getLogoList() {
        if (v != null) {
            v.beginLoading();
        }
        int languageType = LanguageUtil.getCurrentLanguage();
        // language 5 is requested as language 2
        if (languageType == 5) {
            languageType = 2;
        }
        api.getLogoList(languageType).enqueue(new DefaultCallBack<LogoResult>() {
            @Override
            public void success(LogoResult result) {
                if (v != null) {
                    v.finishLoading();
                    v.getLogoListSuccess(result);
                }
            }

            @Override
            public void fail(String code, String msg) {
                if (v != null) {
                    v.finishLoading();
                    // Codes 10001 and 10002 call tokenExpire in addition to getLogoListFailed, not
                    // instead of it, so both callbacks fire for them.
                    if ("10002".equals(code)||"10001".equals(code)){
                        v.tokenExpire();
                    }
                    v.getLogoListFailed(code, msg);
                }
            }
        });
    }
}
