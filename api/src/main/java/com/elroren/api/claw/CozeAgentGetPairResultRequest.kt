/*
 * Request for a pairing result that carries only the pair code, which maps to and from the
 * pair_code JSON key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentGetPairResultRequest(
    val pairCode: String? = null, //	配对码
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "pair_code" to bamValueOrNull(pairCode),
    )

    companion object {
        // A null object returns null; any other object yields a request built from its pair_code
        // field.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetPairResultRequest? = json?.let {
            CozeAgentGetPairResultRequest(
                pairCode = it.fields["pair_code"].readString(),
            )
        }
    }
}
