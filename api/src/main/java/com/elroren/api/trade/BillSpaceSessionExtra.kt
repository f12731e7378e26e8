/*
 * Holds the optional extra attributes of a bill space session and converts them to and from a BAM
 * object keyed by snake_case names. toJson writes the four keys. The companion fromJson reads the
 * same keys back. It hands the three enum fields to their own types' fromJson lookups.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BillSpaceSessionExtra(
    val deployType: BillSpaceSessionDeployType? = null,
    val channel: String? = null,
    val subType: BillSpaceSessionSubType? = null,
    val sessionType: BillSpaceSessionType? = null,
) : BamJsonSerializable {
    /**
     * Every key goes to bamObject whether or not its property is null; the key names must match
     * the ones fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "deploy_type" to deployType.bamValueOrNull(),
        "channel" to channel.bamValueOrNull(),
        "sub_type" to subType.bamValueOrNull(),
        "session_type" to sessionType.bamValueOrNull(),
    )

    companion object {
        // A null input object gives null, not an extra with all fields empty.
        fun fromJson(json: BamValue.ObjectValue?): BillSpaceSessionExtra? = json?.let {
            BillSpaceSessionExtra(
                deployType = BillSpaceSessionDeployType.fromJson(it.fields["deploy_type"]),
                channel = it.fields["channel"].readString(),
                subType = BillSpaceSessionSubType.fromJson(it.fields["sub_type"]),
                sessionType = BillSpaceSessionType.fromJson(it.fields["session_type"]),
            )
        }
    }
}
