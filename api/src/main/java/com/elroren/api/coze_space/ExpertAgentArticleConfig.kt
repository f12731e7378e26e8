/*
 * Holds an optional article id and maps it to and from a BamValue object under the key article_id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExpertAgentArticleConfig(
    val articleId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "article_id" to bamValueOrNull(articleId),
    )

    companion object {
        // A null json gives a null config; otherwise articleId is read as a string from
        // article_id.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentArticleConfig? = if (json == null) null else ExpertAgentArticleConfig(
            articleId = readString(json.fields["article_id"]),
        )
    }
}
