/*
 * Converts a request of space ids, integration ids and an operation type to and from a BamValue
 * object. toJson and fromJson share the keys space_ids, integration_ids and op_type, so written
 * output reads back through fromJson. The ids are held as strings but go through the Int64 list
 * helpers both ways.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

data class ApiManageSpaceIntegrationRequest(
    val spaceIds: List<String>? = null,
    val integrationIds: List<String>? = null,
    /**
     * 操作类型
     */
    val opType: CommonOpType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_ids" to bamInt64ListOrNull(spaceIds),
        "integration_ids" to bamInt64ListOrNull(integrationIds),
        "op_type" to bamValueOrNull(opType),
    )

    companion object {
        // A null object gives null; otherwise each field is read from its key, absent keys
        // included.
        fun fromJson(json: BamValue.ObjectValue?): ApiManageSpaceIntegrationRequest? = json?.let { ApiManageSpaceIntegrationRequest(
                spaceIds = readList(json.fields["space_ids"]) { readInt64(it) },
                integrationIds = readList(json.fields["integration_ids"]) { readInt64(it) },
                opType = CommonOpType.fromJson(json.fields["op_type"]),
        ) }
    }
}
