/*
 * Holds an asset id, optional claw ids, a keyword and paging values, and converts them to and from
 * a JSON object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

// ============================================================
// ListAgentByAsset
// ============================================================

data class McpAgentListAgentByAssetRequest(
    val assetId: String? = null,
    val clawIds: List<String>? = null,
    val keyword: String? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    /**
     * Kotlin properties use camelCase but the wire keys are snake_case, so asset_id, claw_ids and
     * page_size must stay identical to the keys read in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "asset_id" to assetId.bamValueOrNull(),
        "claw_ids" to clawIds.bamValueOrNull(),
        "keyword" to keyword.bamValueOrNull(),
        "page" to page.bamValueOrNull(),
        "page_size" to pageSize.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpAgentListAgentByAssetRequest? {
            if (json == null) return null

            return McpAgentListAgentByAssetRequest(
                assetId = json.fields["asset_id"].readString(),
                clawIds = json.fields["claw_ids"].readList { it.readString() },
                keyword = json.fields["keyword"].readString(),
                page = json.fields["page"].readDouble(),
                pageSize = json.fields["page_size"].readDouble(),
            )
        }
    }
}
