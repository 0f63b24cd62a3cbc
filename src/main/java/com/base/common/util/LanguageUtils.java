package com.base.common.util;

import java.util.Locale;

public class LanguageUtils {
    /** The device's language code, such as "en" or "th". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
