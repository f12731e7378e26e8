/*
 * Holds the parameters for requesting a custom model space list and turns them into or out of a
 * BamValue object with snake_case keys. All six properties are optional and default to null, so a
 * caller can set only the ones it needs before calling toJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ModelGetCustomModelSpaceListRequest(
    val modelId: String? = null,
    val searchKey: String? = null,
    val orgId: String? = null,
    val cursorId: String? = null,
    val limit: Double? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null for a null object; otherwise each key is read on its own, with limit taken
         * as a Double and the other five as strings.
         */
        public fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelSpaceListRequest? {
            if (json == null) return null
            return ModelGetCustomModelSpaceListRequest(
                modelId = readString(json.fields["model_id"]),
                searchKey = readString(json.fields["search_key"]),
                orgId = readString(json.fields["org_id"]),
                cursorId = readString(json.fields["cursor_id"]),
                limit = readDouble(json.fields["limit"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }

    /**
     * Passes all six keys to bamObject in constructor order, each wrapped by bamValueOrNull, so
     * how an unset property appears in the output is left to those helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_id" to bamValueOrNull(modelId),
        "search_key" to bamValueOrNull(searchKey),
        "org_id" to bamValueOrNull(orgId),
        "cursor_id" to bamValueOrNull(cursorId),
        "limit" to bamValueOrNull(limit),
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )
}
