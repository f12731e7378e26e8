/*
 * Holds a pairing payload of code, command and expiry. toJson and fromJson use the same snake_case
 * keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeAgentGeneratePairCodeData(
    val pairCode: String? = null,
    val command: String? = null,
    val expiresAt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "pair_code" to bamValueOrNull(pairCode),
        "command" to bamValueOrNull(command),
        "expires_at" to bamInt64NumberOrNull(expiresAt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGeneratePairCodeData? = json?.let {
            CozeAgentGeneratePairCodeData(
                pairCode = readString(it.fields["pair_code"]),
                command = readString(it.fields["command"]),
                expiresAt = readInt64(it.fields["expires_at"]),
            )
        }
    }
}
