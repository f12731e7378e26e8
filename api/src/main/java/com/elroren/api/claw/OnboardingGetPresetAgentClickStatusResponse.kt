/*
 * Wraps the response for the preset agent click status: a status code, a message and an
 * OnboardingGetPresetAgentClickStatusData payload, mapped to and from a BamValue object under
 * "data", "code" and "msg". toJson and fromJson use the same three keys, and the nested payload is
 * parsed by its own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OnboardingGetPresetAgentClickStatusResponse(
    val data: OnboardingGetPresetAgentClickStatusData? = null,
    /** 状态码 */
    val code: Double? = null,
    /** 返回信息 */
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * The key strings here must match those read in fromJson, or a serialised response will not
     * parse back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingGetPresetAgentClickStatusResponse? {
            // A missing object yields null, not a response whose fields are all null.
            if (json == null) return null
            // code is typed Double, so compare it with a Double such as 0.0; comparing it with the
            // Int 0 does not compile.
            return OnboardingGetPresetAgentClickStatusResponse(
                data = readObject(json.fields["data"]) { OnboardingGetPresetAgentClickStatusData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
