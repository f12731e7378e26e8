/*
 * Request body for an event search that is turned into a JSON object by toJson and rebuilt from
 * one by fromJson. Each property is mapped to a snake_case key, and both directions use the same
 * three keys, so a key renamed in one must be renamed in the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class OpenSearchEventRequest(
    /** 查询的标题、摘要关键词 */
    public val query: String? = null,
    /** 排除的子图谱id列表 */
    public val excludeRagIdList: List<String>? = null,
    /** 近N个自然日的数据 */
    public val backDays: String? = null,
) : BamJsonSerializable {
    /**
     * backDays is held as a String but written as an int64 number, and fromJson reads it back with
     * readInt64, so the wire form is numeric.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "query" to query.bamValueOrNull(),
        "exclude_rag_id_list" to excludeRagIdList.bamValueOrNull(),
        "back_days" to backDays.bamInt64NumberOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenSearchEventRequest? = json?.let {
            OpenSearchEventRequest(
                query = it.fields["query"].readString(),
                excludeRagIdList = it.fields["exclude_rag_id_list"].readList { it2 -> it2.readString() },
                backDays = it.fields["back_days"].readInt64(),
            )
        }
    }
}
