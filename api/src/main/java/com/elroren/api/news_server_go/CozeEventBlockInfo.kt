/*
 * Converts an event block to and from a BamValue object; the block is made of an id, title and
 * brief lists of I18nI18N, and cover data. toJson and fromJson share the keys block_id, title,
 * brief and covers, and the nested values are converted by I18nI18N and EventsCover.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeEventBlockInfo(
    val blockId: String? = null,
    val title: List<I18nI18N>? = null,
    val brief: List<I18nI18N>? = null,
    val covers: EventsCover? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "block_id" to blockId.bamValueOrNull(),
            "title" to title.bamValueOrNull(),
            "brief" to brief.bamValueOrNull(),
            "covers" to covers.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeEventBlockInfo? {
            if (json == null) return null
            // title and brief are each read as a list whose elements pass one by one through
            // readObject and I18nI18N.fromJson, while covers is read as a single nested object.
            return CozeEventBlockInfo(
                blockId = json.fields["block_id"].readString(),
                title = json.fields["title"].readList { value -> value.readObject { I18nI18N.fromJson(it) } },
                brief = json.fields["brief"].readList { value -> value.readObject { I18nI18N.fromJson(it) } },
                covers = json.fields["covers"].readObject { EventsCover.fromJson(it) },
            )
        }
    }
}
