/*
 * Maps the default locale to the server's numeric language code and builds the localised privacy
 * page URL from it.
 */
package com.gallero.xlabel.util;

import java.util.Locale;

import com.library.base.util.http.Http;

public class LanguageUtil {
    // 1 English, also for a language that the app lacks; 2 Chinese; 5 traditional Chinese.
    public static int getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return 1;
        }
        String country = locale.getCountry();
        // A locale counts as traditional by its script or its region: zh_TW gives 5, zh_CN gives 2
        // and fr_FR gives 1.
        boolean traditional = "Hant".equals(locale.getScript())
                || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
        return traditional ? 5 : 2;
    }

    public static String getUrlPrivacy() {
        // With code 5 this is privacy/5.html under the base URL.
        return Http.baseUrl() + "privacy/" + getCurrentLanguage() + ".html";
    }
}
