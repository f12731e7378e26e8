/*
 * Holds optional session details and converts them to and from a BAM object. toJson writes each
 * property under a snake_case key. fromJson reads the same keys back, passing enum fields to their
 * enum's fromJson and channel to readString.
 */
package com.elroren.api.flow_marketplace_trade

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
     * These keys must match the ones read in fromJson, or that field is lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "deploy_type" to bamValueOrNull(deployType),
        "channel" to bamValueOrNull(channel),
        "sub_type" to bamValueOrNull(subType),
        "session_type" to bamValueOrNull(sessionType),
    )

    companion object {
        // A null object gives null. An enum field whose wire value matches no entry, such as
        // sub_type 7, becomes null instead of throwing.
        fun fromJson(json: BamValue.ObjectValue?): BillSpaceSessionExtra? = json?.let {
            BillSpaceSessionExtra(
                deployType = BillSpaceSessionDeployType.fromJson(it.fields["deploy_type"]),
                channel = readString(it.fields["channel"]),
                subType = BillSpaceSessionSubType.fromJson(it.fields["sub_type"]),
                sessionType = BillSpaceSessionType.fromJson(it.fields["session_type"]),
            )
        }
    }
}
