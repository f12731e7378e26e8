/*
 * Converts a bill entity record between a BamValue object and a data class. Two fields hold nested
 * objects: the user info and the space session extra, each decoded by its own type's fromJson.
 * fromJson and toJson use the same nine snake_case keys, so a value read from JSON maps back onto
 * the keys it came from.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillBillEntityInfo(
    val name: String? = null,
    val entityType: CommonCreditChangeType? = null,
    val entityId: String? = null,
    val billUserInfo: BillBillUserInfo? = null,
    val iconUrl: String? = null,
    val createdAt: String? = null,
    val status: BillEntityStatus? = null,
    val noForward: Boolean? = null,
    val spaceSessionExtra: BillSpaceSessionExtra? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillBillEntityInfo? {
            // A null input gives null rather than an instance with all fields empty.
            if (json == null) return null
            // bill_user_info and space_session_extra go through readObject before their own
            // fromJson. entity_type and status hand the raw field straight to
            // CommonCreditChangeType.fromJson and BillEntityStatus.fromJson. created_at is read
            // with readInt64 into a String property.
            return BillBillEntityInfo(
                name = readString(json.fields["name"]),
                entityType = CommonCreditChangeType.fromJson(json.fields["entity_type"]),
                entityId = readString(json.fields["entity_id"]),
                billUserInfo = readObject(json.fields["bill_user_info"]) { raw -> BillBillUserInfo.fromJson(raw) },
                iconUrl = readString(json.fields["icon_url"]),
                createdAt = readInt64(json.fields["created_at"]),
                status = BillEntityStatus.fromJson(json.fields["status"]),
                noForward = readBoolean(json.fields["no_forward"]),
                spaceSessionExtra = readObject(json.fields["space_session_extra"]) { raw -> BillSpaceSessionExtra.fromJson(raw) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // created_at is written with bamInt64NumberOrNull to match the readInt64 used when
        // reading. Nested objects and enum-like fields are handed to bamValueOrNull unchanged.
        return bamObject(
            "name" to bamValueOrNull(name),
            "entity_type" to bamValueOrNull(entityType),
            "entity_id" to bamValueOrNull(entityId),
            "bill_user_info" to bamValueOrNull(billUserInfo),
            "icon_url" to bamValueOrNull(iconUrl),
            "created_at" to bamInt64NumberOrNull(createdAt),
            "status" to bamValueOrNull(status),
            "no_forward" to bamValueOrNull(noForward),
            "space_session_extra" to bamValueOrNull(spaceSessionExtra),
        )
    }
}
