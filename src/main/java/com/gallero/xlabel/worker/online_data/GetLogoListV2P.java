/*
 * Contract between the logo-list screen and its worker: the worker reports loading, success,
 * failure and an expired token through the public view field v.
 */
package com.gallero.xlabel.worker.online_data;

import com.gallero.xlabel.dto.online_data.LogoResult;

public interface GetLogoListV2P {
    interface View {
        void beginLoading();

        void finishLoading();

        void getLogoListSuccess(LogoResult result);

        void getLogoListFailed(String code, String msg);

        void tokenExpire();
    }

    abstract class Presenter {
        public View v;

        public abstract void getLogoList();
    }
}
