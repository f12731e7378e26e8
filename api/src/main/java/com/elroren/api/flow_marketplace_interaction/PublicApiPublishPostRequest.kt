/*
 * Carries the body of a request that publishes a post about a marketplace item, and converts it to
 * and from the BamValue JSON tree. toJson writes each property under a fixed key, and the
 * companion fromJson reads the same keys back. Nested item type, mention and conversation values
 * are decoded by their own fromJson functions, so the key names in both directions must stay
 * identical.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiPublishPostRequest(
    /** 商品 ID */
    val itemId: String? = null,
    /** 商品类型 */
    val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
    /** 标题 */
    val title: String? = null,
    /** 帖子内容 */
    val content: String? = null,
    /** 打标信息 */
    val label: String? = null,
    val resource: Map<String, BamValue>? = null,
    /** 提及列表 */
    val mentionList: List<FlowMarketplaceInteractionCommonMention>? = null,
    /** 对话上下文 */
    val conversation: FlowMarketplaceInteractionCommonConversation? = null,
    /** 帖子内容 */
    val contentText: String? = null,
    val cookie: String? = null,
) : BamJsonSerializable {
    /**
     * itemId and label are Kotlin strings, but both directions pass them through the int64
     * helpers, so their text travels as a 64-bit number field. Every other property goes through
     * bamValueOrNull. The cookie key is written as "Cookie", capitalised, unlike the snake_case
     * keys.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_id" to bamInt64NumberOrNull(this.itemId),
        "item_type" to bamValueOrNull(this.itemType),
        "title" to bamValueOrNull(this.title),
        "content" to bamValueOrNull(this.content),
        "label" to bamInt64NumberOrNull(this.label),
        "resource" to bamValueOrNull(this.resource),
        "mention_list" to bamValueOrNull(this.mentionList),
        "conversation" to bamValueOrNull(this.conversation),
        "content_text" to bamValueOrNull(this.contentText),
        "Cookie" to bamValueOrNull(this.cookie),
    )

    public companion object {
        // Returns null only when json itself is null. Otherwise each key is read on its own.
        // readInt64 yields the String? form that itemId and label hold, and resource is kept as a
        // raw map of BamValue rather than a typed object.
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiPublishPostRequest? = json?.let {
            PublicApiPublishPostRequest(
            itemId = readInt64(json.fields["item_id"]),
            itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"]),
            title = readString(json.fields["title"]),
            content = readString(json.fields["content"]),
            label = readInt64(json.fields["label"]),
            resource = readJsonObject(json.fields["resource"]),
            mentionList = readList(json.fields["mention_list"]) { value ->
                readObject(value) {
                // Each list element must first pass readObject before it is decoded as a mention.
                FlowMarketplaceInteractionCommonMention.fromJson(it)
            }
            },
            conversation = readObject(json.fields["conversation"]) {
                // The conversation field is decoded the same way: readObject first, then the
                // type's own fromJson.
                FlowMarketplaceInteractionCommonConversation.fromJson(it)
            },
            contentText = readString(json.fields["content_text"]),
            cookie = readString(json.fields["Cookie"]),
            )
        }
    }
}
