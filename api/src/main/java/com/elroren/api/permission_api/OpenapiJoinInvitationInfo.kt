/*
 * Converts a join invitation record to and from a BamValue object whose keys are snake_case forms
 * of the properties. The operator and the invitee are both nested user objects, each parsed by
 * readObject through OpenapiUserInfo.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiJoinInvitationInfo(
    val operator: OpenapiUserInfo? = null,
    val invitee: OpenapiUserInfo? = null,
    val joinInvitationId: String? = null,
    val createTime: String? = null,
    val invitationStatus: OpenapiInvitationStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "operator" to bamValueOrNull(operator),
        "invitee" to bamValueOrNull(invitee),
        "join_invitation_id" to bamValueOrNull(joinInvitationId),
        "create_time" to bamInt64NumberOrNull(createTime),
        "invitation_status" to bamValueOrNull(invitationStatus),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiJoinInvitationInfo? {
            // A null input gives null rather than an instance with every field empty. A present
            // object with none of the known keys gives an instance whose properties are all null.
            if (json == null) return null
            return OpenapiJoinInvitationInfo(
                operator = json.fields["operator"]?.readObject { OpenapiUserInfo.fromJson(it) },
                invitee = json.fields["invitee"]?.readObject { OpenapiUserInfo.fromJson(it) },
                joinInvitationId = json.fields["join_invitation_id"]?.readString(),
                createTime = json.fields["create_time"]?.readInt64(),
                invitationStatus = OpenapiInvitationStatus.fromJson(json.fields["invitation_status"]),
            )
        }
    }
}
