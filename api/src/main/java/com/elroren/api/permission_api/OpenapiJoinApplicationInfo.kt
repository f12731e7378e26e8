/*
 * Maps a join application record between the snake_case keys of a BamValue object and nullable
 * Kotlin properties. toJson writes every property, and the companion fromJson reads each key back
 * into the matching property. Every property defaults to null, so an absent key yields a null
 * property.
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

data class OpenapiJoinApplicationInfo(
    val applicant: OpenapiUserInfo? = null,
    val applicationId: String? = null,
    val createTime: String? = null,
    val operator: String? = null,
    val remark: String? = null,
    val applicationStatus: OpenapiApplicationStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "applicant" to bamValueOrNull(applicant),
        "application_id" to bamValueOrNull(applicationId),
        "create_time" to bamInt64NumberOrNull(createTime),
        "operator" to bamValueOrNull(operator),
        "remark" to bamValueOrNull(remark),
        "application_status" to bamValueOrNull(applicationStatus),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiJoinApplicationInfo? {
            if (json == null) return null
            return OpenapiJoinApplicationInfo(
                applicant = json.fields["applicant"]?.readObject { OpenapiUserInfo.fromJson(it) },
                applicationId = json.fields["application_id"]?.readString(),
                createTime = json.fields["create_time"]?.readInt64(),
                operator = json.fields["operator"]?.readString(),
                remark = json.fields["remark"]?.readString(),
                applicationStatus = OpenapiApplicationStatus.fromJson(json.fields["application_status"]),
            )
        }
    }
}
