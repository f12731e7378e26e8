/*
 * Holds the filters and paging inputs for listing vault credentials, and converts them to and from
 * a BamValue object. toJson writes each property under its snake_case key, and the companion
 * fromJson reads those same keys back, so the two must change together when a field is added or
 * renamed.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so a caller can set any subset of filters.
 */
data class VaultListVaultCredentialsRequest(
    public val connectorId: String? = null,
    public val targetType: String? = null,
    public val targetId: String? = null,
    public val status: String? = null,
    public val limit: Double? = null,
    public val cursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
        "target_type" to bamValueOrNull(targetType),
        "target_id" to bamValueOrNull(targetId),
        "status" to bamValueOrNull(status),
        "limit" to bamValueOrNull(limit),
        "cursor" to bamValueOrNull(cursor)
    )

    public companion object {
        // Returns null only when json itself is null; otherwise each field is read by its key with
        // readString or readDouble.
        public fun fromJson(json: BamValue.ObjectValue?): VaultListVaultCredentialsRequest? = json?.let {
            VaultListVaultCredentialsRequest(
        connectorId = readString(it.fields["connector_id"]),
        targetType = readString(it.fields["target_type"]),
        targetId = readString(it.fields["target_id"]),
        status = readString(it.fields["status"]),
        limit = readDouble(it.fields["limit"]),
        cursor = readString(it.fields["cursor"])
            )
        }
    }
}
