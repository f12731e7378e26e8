/*
 * Converts the reply to an agent-candidate listing to and from a BamValue object. It carries a
 * nested data payload, a numeric code and a message under the keys data, code and msg, and the
 * payload is parsed by OnboardingListAgentCandidatesData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OnboardingListAgentCandidatesResponse(
    val data: OnboardingListAgentCandidatesData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // A null object gives null. Otherwise a response is always built, and each field whose
        // read yields null stays null.
        fun fromJson(json: BamValue.ObjectValue?): OnboardingListAgentCandidatesResponse? = json?.let {
            OnboardingListAgentCandidatesResponse(
                data = readObject(it.fields["data"]) { OnboardingListAgentCandidatesData.fromJson(it) },
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
