/*
 * Holds the filters, sort order and paging fields of a model-list request and converts them to and
 * from a BamValue JSON object. toJson writes each property under a fixed key, and fromJson reads
 * those same keys back, so the two key sets must stay in step.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every field is nullable and defaults to null, so a request built with no arguments sets no
 * filter. The four range bounds are Strings, limit is a Double, and statusList, modelSource and
 * orderBy hold nested types that have their own fromJson.
 */
data class ModelGetModelListRequest(
    val spaceId: String? = null,
    val name: String? = null,
    val tagFilters: Map<String, BamValue>? = null,
    val contextLenMin: String? = null,
    val contextLenMax: String? = null,
    val modelCostMin: String? = null,
    val modelCostMax: String? = null,
    val modelVendor: String? = null,
    val statusList: List<ModelModelStatus>? = null,
    val modelShowFamilyId: String? = null,
    val modelSource: CommonStructModelSource? = null,
    val orderBy: ModelOrderBy? = null,
    val cursorId: String? = null,
    val limit: Double? = null,
) : BamJsonSerializable {

    // Int64 fields are kept as strings and written as numbers.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "name" to bamValueOrNull(name),
        "tag_filters" to bamValueOrNull(tagFilters),
        "context_len_min" to bamInt64NumberOrNull(contextLenMin),
        "context_len_max" to bamInt64NumberOrNull(contextLenMax),
        "model_cost_min" to bamInt64NumberOrNull(modelCostMin),
        "model_cost_max" to bamInt64NumberOrNull(modelCostMax),
        "model_vendor" to bamValueOrNull(modelVendor),
        "statusList" to bamValueOrNull(statusList),
        "model_show_family_id" to bamValueOrNull(modelShowFamilyId),
        "model_source" to bamValueOrNull(modelSource),
        "order_by" to bamValueOrNull(orderBy),
        "cursor_id" to bamValueOrNull(cursorId),
        "limit" to bamValueOrNull(limit),
    )

    companion object {
        // A null object yields null rather than an empty request, so callers must handle a missing
        // body.
        fun fromJson(json: BamValue.ObjectValue?): ModelGetModelListRequest? {
            if (json == null) {
                return null
            }
            // Arguments are positional and must follow the constructor order. The four bounds are
            // all Strings, so swapping contextLenMin and contextLenMax in the constructor would
            // still compile but silently exchange the values read. The status list uses the key
            // statusList both here and in toJson, so the two must change together.
            return ModelGetModelListRequest(
                readString(json.fields["space_id"]),
                readString(json.fields["name"]),
                readJsonObject(json.fields["tag_filters"]),
                readInt64(json.fields["context_len_min"]),
                readInt64(json.fields["context_len_max"]),
                readInt64(json.fields["model_cost_min"]),
                readInt64(json.fields["model_cost_max"]),
                readString(json.fields["model_vendor"]),
                readList(json.fields["statusList"]) { ModelModelStatus.fromJson(it) },
                readString(json.fields["model_show_family_id"]),
                CommonStructModelSource.fromJson(json.fields["model_source"]),
                ModelOrderBy.fromJson(json.fields["order_by"]),
                readString(json.fields["cursor_id"]),
                readDouble(json.fields["limit"]),
            )
        }
    }
}
