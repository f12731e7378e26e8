/*
 * Holds the filters, sort options and paging values of an admin request that lists user credit,
 * and converts it to and from a BamValue object keyed by snake_case names. toJson writes each
 * property under its key, and the companion fromJson reads the same keys back, so both key lists
 * must change together. Nested conditions and the order and query types are parsed by their own
 * fromJson methods.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a caller sets only the filters it needs;
 * page and pageSize are Doubles, matching the readDouble calls that parse them.
 */
data class BillAdminListUserCreditRequest(
    val cozeUserIds: List<String>? = null,
    val queryConditions: BillQueryConditions? = null,
    val orderByType: BillOrderByType? = null,
    val orderByField: BillOrderByField? = null,
    val enterpriseId: String? = null,
    val name: String? = null,
    val queryType: BillQueryType? = null,
    val workspaceId: String? = null,
    val orgId: String? = null,
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    /**
     * Each entry goes through an OrNull helper, so unset properties are handled there rather than
     * here; cozeUserIds is the only list, written with bamInt64ListOrNull while its Kotlin
     * elements are Strings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "coze_user_ids" to bamInt64ListOrNull(cozeUserIds),
        "query_conditions" to bamValueOrNull(queryConditions),
        "order_by_type" to bamValueOrNull(orderByType),
        "order_by_field" to bamValueOrNull(orderByField),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "name" to bamValueOrNull(name),
        "query_type" to bamValueOrNull(queryType),
        "workspace_id" to bamValueOrNull(workspaceId),
        "org_id" to bamValueOrNull(orgId),
        "start_timestamp" to bamValueOrNull(startTimestamp),
        "end_timestamp" to bamValueOrNull(endTimestamp),
        "page" to bamValueOrNull(page),
        "page_size" to bamValueOrNull(pageSize),
    )

    companion object {
        // Returns null when json is null; otherwise a key absent from fields reaches its reader as
        // null, and cozeUserIds is rebuilt element by element with readInt64.
        fun fromJson(json: BamValue.ObjectValue?): BillAdminListUserCreditRequest? = json?.let { BillAdminListUserCreditRequest(
            cozeUserIds = readList(json.fields["coze_user_ids"]) { readInt64(it) },
            queryConditions = readObject(json.fields["query_conditions"]) { BillQueryConditions.fromJson(it) },
            orderByType = BillOrderByType.fromJson(json.fields["order_by_type"]),
            orderByField = BillOrderByField.fromJson(json.fields["order_by_field"]),
            enterpriseId = readString(json.fields["enterprise_id"]),
            name = readString(json.fields["name"]),
            queryType = BillQueryType.fromJson(json.fields["query_type"]),
            workspaceId = readString(json.fields["workspace_id"]),
            orgId = readString(json.fields["org_id"]),
            startTimestamp = readString(json.fields["start_timestamp"]),
            endTimestamp = readString(json.fields["end_timestamp"]),
            page = readDouble(json.fields["page"]),
            pageSize = readDouble(json.fields["page_size"]),
        ) }
    }
}
