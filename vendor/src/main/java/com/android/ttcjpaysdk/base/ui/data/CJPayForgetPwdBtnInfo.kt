/*
 * Carries a forget-password button's icon URL, action and schema, all defaulting to empty strings,
 * and classifies which recommendation the action asks for.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable
import kotlin.jvm.JvmField

class CJPayForgetPwdBtnInfo(
    @JvmField var icon_url: String = "",
    @JvmField var action: String = "",
    @JvmField var schema: String = ""
) : CJPayObject, Serializable {

    fun isRecommendFacePay() : Boolean {
        return action == "forget_pwd_recommend_face_pay"
    }

    fun isRecommendFaceVerify(): Boolean {
        // A blank or whitespace-only schema makes this false even when the action matches.
        return action == "forget_pwd_recommend_face_verify" && schema.isNotBlank()
    }
}
