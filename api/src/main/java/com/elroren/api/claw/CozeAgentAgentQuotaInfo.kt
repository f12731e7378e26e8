/*
 * Holds an agent's quota and maps it to and from a BamValue object with the keys total, used and
 * status. total and used stay strings in Kotlin but pass through the int64 helpers in both
 * directions, while status uses the string helpers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeAgentAgentQuotaInfo(
    val total: String? = null,
    val used: String? = null,
    val status: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "total" to bamInt64NumberOrNull(total),
            "used" to bamInt64NumberOrNull(used),
            "status" to bamValueOrNull(status),
        )
    }

    companion object {
        /**
         * A null object gives null, and a missing key hands null to its reader.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAgentQuotaInfo? {
            if (json == null) return null
            return CozeAgentAgentQuotaInfo(
                total = readInt64(json.fields["total"]),
                used = readInt64(json.fields["used"]),
                status = readString(json.fields["status"])
            )
        }
    }
}
