/*
 * Carries the reply to marking a preset agent as clicked, a numeric code and a message, written to
 * and read back from the keys code and msg of a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class OnboardingMarkPresetAgentClickedResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // The code is read through readDouble and held as a Double. A null object returns null
        // rather than a response with both fields null.
        fun fromJson(json: BamValue.ObjectValue?): OnboardingMarkPresetAgentClickedResponse? = json?.let {
            OnboardingMarkPresetAgentClickedResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
