/*
 * Carries one domain verification record and converts it to and from a JSON object, using the same
 * four snake_case keys in both directions so a record survives a round trip.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CommonDeployDomainVerifyRecord(
    val type: CommonDeployVerifyRecordType? = null,
    val hostname: String? = null,
    val record: String? = null,
    val isVerified: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue {
        return bamObject(
            "type" to bamValueOrNull(type),
            "hostname" to bamValueOrNull(hostname),
            "record" to bamValueOrNull(record),
            "is_verified" to bamValueOrNull(isVerified),
        )
    }

    companion object {
        fun fromJson(json: ObjectValue?): CommonDeployDomainVerifyRecord? {
            // A missing object yields null rather than a record with every field empty.
            if (json == null) return null
            return CommonDeployDomainVerifyRecord(
                type = CommonDeployVerifyRecordType.fromJson(json.fields["type"]),
                hostname = readString(json.fields["hostname"]),
                record = readString(json.fields["record"]),
                isVerified = readBoolean(json.fields["is_verified"]),
            )
        }
    }
}
