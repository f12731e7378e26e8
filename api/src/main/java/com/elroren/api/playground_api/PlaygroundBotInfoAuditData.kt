/*
 * Holds the outcome of a bot info audit, a pass flag and a list of reasons. It converts that
 * outcome to and from a BamValue object under snake_case keys that toJson and fromJson share.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundBotInfoAuditData(
    val checkNotPass: Boolean? = null,
    val notPassReason: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "check_not_pass" to bamValueOrNull(checkNotPass),
        "not_pass_reason" to bamValueOrNull(notPassReason),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotInfoAuditData? {
            json ?: return null
            return PlaygroundBotInfoAuditData(
                checkNotPass = readBoolean(json.fields["check_not_pass"]),
                notPassReason = readList(json.fields["not_pass_reason"]) { readString(it) },
            )
        }
    }
}
