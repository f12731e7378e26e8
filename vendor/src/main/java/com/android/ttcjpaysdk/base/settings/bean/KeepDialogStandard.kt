/*
 * Settings for a keep dialog: a scheme to open and a fallback wait time.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

/**
 * The wait time is held as a string of milliseconds, "3000" by default, not as a number.
 */
class KeepDialogStandard(
    @JvmField var scheme: String = "sslocal://webcast_lynxview?url=https%3A%2F%2Fstatic-cdn" +
        ".example%2Fobj%2Fgurd-source%2F10181%2Fgecko%2Fresource%2Fcaijing_native_lynx%2Fmybankcard" +
        "%2Frouter%2Ftemplate.js&page_name=keep_dialog_standard",
    @JvmField var fallback_wait_time_millis: String = "3000"
) : CJPayObject, Serializable
