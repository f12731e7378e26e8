package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Wraps one page of admin comment results: a list of AdminApiComment and a total, stored under the
 * "comments" and "total" keys.
 */
data class AdminApiGetCommentListData(
    val comments: List<AdminApiComment>? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "comments" to bamValueOrNull(comments),
        "total" to bamValueOrNull(total),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetCommentListData? {
            if (json == null) return null
            val fields = json.fields
            return AdminApiGetCommentListData(
                comments = readList(fields["comments"]) { element: BamValue -> readObject(element) { AdminApiComment.fromJson(it) } },
                total = readDouble(fields["total"]),
            )
        }
    }
}
