/*
 * Carries one suggested opening question, its title and the query it sends, and converts it to and
 * from a JSON object under the keys "title" and "query".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 开场推荐问题
 *
 * @property title 推荐问题标题
 * @property query 推荐问题发送内容
 */
data class TaskTaskSuggests(
    val title: String? = null,
    val query: String? = null
) : BamJsonSerializable {
    /**
     * The keys written here must match those read in fromJson, so a round trip keeps both fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(this.title),
        "query" to bamValueOrNull(this.query)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskTaskSuggests? {
            // A null object gives null, not a suggestion with empty fields.
            json ?: return null
            return TaskTaskSuggests(
                title = readString(json.fields["title"]),
                query = readString(json.fields["query"])
            )
        }
    }
}
