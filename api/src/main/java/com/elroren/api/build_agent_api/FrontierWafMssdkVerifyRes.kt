/*
 * Holds two optional string results and converts them to and from the shared BamValue object form.
 * toJson and fromJson use the same PascalCase keys, WafRes and FrontierSignRes, so a round trip
 * keeps both fields.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FrontierWafMssdkVerifyRes(
    val wafRes: String? = null,
    val frontierSignRes: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "WafRes" to bamValueOrNull(wafRes),
            "FrontierSignRes" to bamValueOrNull(frontierSignRes),
        )

    companion object {
        // A null object gives null. Each field is looked up by its exact key string.
        fun fromJson(json: BamValue.ObjectValue?): FrontierWafMssdkVerifyRes? =
            json?.let {
                FrontierWafMssdkVerifyRes(
                    wafRes = it.fields["WafRes"].readString(),
                    frontierSignRes = it.fields["FrontierSignRes"].readString(),
                )
            }
    }
}
