/*
 * Holds the title and the top and bottom retain button texts for a face-verify recommendation,
 * each empty by default.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable
import kotlin.jvm.JvmField

class CJPayRecommendFaceVerifyInfo(
    @JvmField var title: String = "",
    @JvmField var top_retain_button_text: String = "",
    @JvmField var bottom_retain_button_text: String = ""
) : CJPayObject, Serializable {

}
