/*
 * Wraps the agent count reply, which is a nested data object beside code and msg. fromJson gives
 * the "data" field to readObject, which passes it on to OnboardingGetAgentCountData.fromJson.
 * toJson passes the data instance to bamValueOrNull alongside the two scalar fields, under the
 * same three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OnboardingGetAgentCountResponse(
    val data: OnboardingGetAgentCountData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingGetAgentCountResponse? {
            if (json == null) {
                return null
            }
            return OnboardingGetAgentCountResponse(
                data = json.fields["data"].readObject { item -> OnboardingGetAgentCountData.fromJson(item) },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
