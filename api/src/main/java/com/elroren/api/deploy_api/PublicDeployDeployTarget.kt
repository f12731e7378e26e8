/*
 * Lists deploy targets, each tied to a numeric wire value.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublicDeployDeployTarget(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    WechatMini(BamValue.NumberValue(1.0)),
    DouyinMini(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): PublicDeployDeployTarget? {
            // Matching compares wire text, not BamValue objects, and input that matches no entry
            // yields null.
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
