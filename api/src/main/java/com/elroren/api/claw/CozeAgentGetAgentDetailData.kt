/*
 * Wraps a single agent detail object, writing and reading it under the "agent" key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class CozeAgentGetAgentDetailData(
    val agent: CozeAgentAgentDetailInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent" to bamValueOrNull(agent),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetAgentDetailData? = json?.let {
            CozeAgentGetAgentDetailData(
                agent = readObject(it.fields["agent"]) { value -> CozeAgentAgentDetailInfo.fromJson(value) },
            )
        }
    }
}
