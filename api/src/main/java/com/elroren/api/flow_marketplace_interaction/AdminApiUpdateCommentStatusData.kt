/*
 * Wraps the result of a comment status update, whose "failed" field is passed through as a raw map
 * of BamValue entries with no typed decoding.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class AdminApiUpdateCommentStatusData(
    val failed: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "failed" to bamValueOrNull(failed)
    )

    companion object {
        // A null json returns null; otherwise readJsonObject supplies the map.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUpdateCommentStatusData? = if (json == null) null else AdminApiUpdateCommentStatusData(
            readJsonObject(json.fields["failed"])
        )

    }
}
