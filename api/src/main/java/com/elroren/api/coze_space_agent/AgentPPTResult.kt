/*
 * Holds a page position and a page total for a PPT result as strings, written to and read from
 * JSON as 64-bit numbers under page_number and total_page_number.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class AgentPPTResult(
    public val pageNumber: String? = null,
    public val totalPageNumber: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_number" to pageNumber.bamInt64NumberOrNull(),
        "total_page_number" to totalPageNumber.bamInt64NumberOrNull(),
    )

    public companion object {
        // Null input yields null; otherwise each count is read on its own with readInt64.
        public fun fromJson(json: BamValue.ObjectValue?): AgentPPTResult? = when (json) {
            null -> null
            else -> AgentPPTResult(
                pageNumber = json.fields["page_number"].readInt64(),
                totalPageNumber = json.fields["total_page_number"].readInt64(),
            )
        }
    }
}
