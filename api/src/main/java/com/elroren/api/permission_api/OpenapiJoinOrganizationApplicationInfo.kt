/*
 * Converts a join-organization application record to and from a BamValue object. It has the same
 * fields as the join application type, but it is keyed by join_application_id and lists the status
 * second. toJson and fromJson use the same six keys, so what one writes the other reads under
 * matching names.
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

data class OpenapiJoinOrganizationApplicationInfo(
    val applicant: OpenapiUserInfo? = null,
    val applicationStatus: OpenapiApplicationStatus? = null,
    val joinApplicationId: String? = null,
    val createTime: String? = null,
    val operator: String? = null,
    val remark: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "applicant" to bamValueOrNull(applicant),
        "application_status" to bamValueOrNull(applicationStatus),
        "join_application_id" to bamValueOrNull(joinApplicationId),
        "create_time" to bamInt64NumberOrNull(createTime),
        "operator" to bamValueOrNull(operator),
        "remark" to bamValueOrNull(remark),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiJoinOrganizationApplicationInfo? {
            if (json == null) return null
            return OpenapiJoinOrganizationApplicationInfo(
                applicant = json.fields["applicant"]?.readObject { OpenapiUserInfo.fromJson(it) },
                applicationStatus = OpenapiApplicationStatus.fromJson(json.fields["application_status"]),
                joinApplicationId = json.fields["join_application_id"]?.readString(),
                createTime = json.fields["create_time"]?.readInt64(),
                operator = json.fields["operator"]?.readString(),
                remark = json.fields["remark"]?.readString(),
            )
        }
    }
}
