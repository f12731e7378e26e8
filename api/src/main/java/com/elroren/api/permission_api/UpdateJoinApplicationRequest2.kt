/*
 * Maps a request that sets an application status for a list of join application ids within one
 * enterprise to and from a BamValue object. toJson and fromJson use the same three snake_case
 * keys. The status is written through its own bamValueOrNull and parsed by
 * OpenapiApplicationStatus.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class UpdateJoinApplicationRequest2(
    val applicationStatus: OpenapiApplicationStatus? = null,
    val enterpriseId: String? = null,
    val joinApplicationIdList: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "application_status" to applicationStatus.bamValueOrNull(),
            "enterprise_id" to enterpriseId.bamValueOrNull(),
            "join_application_id_list" to joinApplicationIdList.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UpdateJoinApplicationRequest2? {
            if (json == null) {
                return null
            }
            return UpdateJoinApplicationRequest2(
                applicationStatus = OpenapiApplicationStatus.fromJson(json.fields["application_status"]),
                enterpriseId = json.fields["enterprise_id"].readString(),
                joinApplicationIdList = json.fields["join_application_id_list"].readList { element ->
                    element.readString()
                }
            )
        }
    }
}
