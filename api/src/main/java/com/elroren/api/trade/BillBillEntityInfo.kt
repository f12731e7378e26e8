/*
 * Converts a bill entity's description, including its user info, status and space-session extra
 * data, between BamValue JSON and a data class. toJson and the companion fromJson share the same
 * snake_case keys, and nested objects delegate to their own types' converters, so both directions
 * must change together.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * entityType reuses CommonCreditChangeType, the same type that classifies changes in
 * BillBillConsumeDetail.
 */
data class BillBillEntityInfo(
    val name: String? = null,
    val entityType: CommonCreditChangeType? = null,
    val entityId: String? = null,
    val billUserInfo: BillBillUserInfo? = null,
    val iconUrl: String? = null,
    val createdAt: String? = null,
    val status: BillEntityStatus? = null,
    val noForward: Boolean? = null,
    val spaceSessionExtra: BillSpaceSessionExtra? = null,
) : BamJsonSerializable {
    /**
     * created_at is written as a 64-bit number through bamInt64NumberOrNull even though createdAt
     * is a String, and fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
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

    companion object {
        // A null object yields null. Nested user info and session extra go through readObject
        // before their fromJson, while status and entity_type are handed raw field values.
        fun fromJson(json: BamValue.ObjectValue?): BillBillEntityInfo? {
            if (json == null) return null
            return BillBillEntityInfo(
                name = readString(json.fields["name"]),
                entityType = CommonCreditChangeType.fromJson(json.fields["entity_type"]),
                entityId = readString(json.fields["entity_id"]),
                billUserInfo = readObject(json.fields["bill_user_info"]) { value -> BillBillUserInfo.fromJson(value) },
                iconUrl = readString(json.fields["icon_url"]),
                createdAt = readInt64(json.fields["created_at"]),
                status = BillEntityStatus.fromJson(json.fields["status"]),
                noForward = readBoolean(json.fields["no_forward"]),
                spaceSessionExtra = readObject(json.fields["space_session_extra"]) { value -> BillSpaceSessionExtra.fromJson(value) },
            )
        }
    }
}
