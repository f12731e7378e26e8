/*
 * Holds two optional string results and converts them to and from a BamValue object. toJson and
 * fromJson use the same "WafRes" and "FrontierSignRes" keys, so the two stay in step.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FrontierWafMssdkVerifyRes(
    val wafRes: String? = null,
    val frontierSignRes: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "WafRes" to wafRes.bamValueOrNull(),
        "FrontierSignRes" to frontierSignRes.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierWafMssdkVerifyRes? {
            // A null input object gives a null result, not an instance with both fields empty.
            json ?: return null
            return FrontierWafMssdkVerifyRes(
                wafRes = json.fields["WafRes"].readString(),
                frontierSignRes = json.fields["FrontierSignRes"].readString()
            )
        }
    }
}
