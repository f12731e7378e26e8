/*
 * Holds the filter, sort and paging fields for an admin query of user credit bills and converts
 * them to and from a BamValue object. toJson writes each property under a snake_case key, and the
 * companion's fromJson reads those same keys back, so both must change together when a field is
 * added or renamed. Every field is nullable with a null default, so a request may carry any
 * subset.
 */
package com.elroren.api.trade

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

// Supports pagination, sorting, and filtering.
public data class BillAdminListUserCreditRequest(
    public val cozeUserIds: List<String>? = null,
    public val queryConditions: BillQueryConditions? = null,
    public val orderByType: BillOrderByType? = null,
    public val orderByField: BillOrderByField? = null,
    public val enterpriseId: String? = null,
    public val name: String? = null,
    public val queryType: BillQueryType? = null,
    public val workspaceId: String? = null,
    public val orgId: String? = null,
    public val startTimestamp: String? = null,
    public val endTimestamp: String? = null,
    public val page: Double? = null,
    public val pageSize: Double? = null,
) : BamJsonSerializable {
    /**
     * Builds one object entry per property; cozeUserIds are held as strings but go through the
     * int64 list helper here, and fromJson reads them back with readInt64, so the two sides must
     * keep that pairing.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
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

    public companion object {
        // Nested query conditions are read through readObject with their own fromJson, while the
        // three enum-like types take the raw field value directly.
        public fun fromJson(json: BamValue.ObjectValue?): BillAdminListUserCreditRequest? {
            // A null input object gives a null request, not an empty one.
            if (json == null) return null
            // Each lookup in fields yields null for an absent key, and that null is what the
            // matching reader receives; page and pageSize are read as doubles, so a page of 2
            // arrives as 2.0.
            return BillAdminListUserCreditRequest(
                cozeUserIds = readList(json.fields["coze_user_ids"]) { readInt64(it) },
                queryConditions =
                    readObject(json.fields["query_conditions"]) { BillQueryConditions.fromJson(it) },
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
            )
        }
    }
}
