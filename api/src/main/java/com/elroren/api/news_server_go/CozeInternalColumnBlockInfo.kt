/*
 * Models one content block of a column section as a data class whose fields are all nullable, and
 * converts it to and from a BamValue object. toJson writes each property under a snake_case key.
 * fromJson reads the same keys back and passes the nested cover and label entries to
 * EventsCover.fromJson and CozeBaseLabelItem.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeInternalColumnBlockInfo(
    val blockId: String? = null,
    val title: String? = null,
    val brief: String? = null,
    val cover: EventsCover? = null,
    val ragIdList: List<String>? = null,
    val content: String? = null,
    val labels: List<CozeBaseLabelItem>? = null
) : BamJsonSerializable {
    /**
     * These key names must stay identical to the ones read in fromJson, or a value written here is
     * not read back into its property. The nested cover and the labels list are passed whole to
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "block_id" to bamValueOrNull(blockId),
        "title" to bamValueOrNull(title),
        "brief" to bamValueOrNull(brief),
        "cover" to bamValueOrNull(cover),
        "rag_id_list" to bamValueOrNull(ragIdList),
        "content" to bamValueOrNull(content),
        "labels" to bamValueOrNull(labels)
    )

    companion object {
        // A null input yields null rather than an empty block. A present object always yields an
        // instance, with each property taken from its own key.
        fun fromJson(json: BamValue.ObjectValue?): CozeInternalColumnBlockInfo? {
            if (json == null) return null
            return CozeInternalColumnBlockInfo(
                blockId = readString(json.fields["block_id"]),
                title = readString(json.fields["title"]),
                brief = readString(json.fields["brief"]),
                cover = readObject(json.fields["cover"]) { EventsCover.fromJson(it) },
                ragIdList = readList(json.fields["rag_id_list"]) { item ->
                    readString(item)
                },
                content = readString(json.fields["content"]),
                labels = readList(json.fields["labels"]) { item ->
                    readObject(item) { CozeBaseLabelItem.fromJson(it) }
                }
            )
        }
    }
}
