/*
 * Carries extra bot details for a market product and converts them to and from a BAM object, with
 * toJson and the companion fromJson sharing the same ten snake_case keys. Nested values are
 * delegated to their own types' fromJson, such as PublicApiBotConfig and
 * PublicApiBotPublishPlatform. The two conversation and product counts are held as strings but are
 * written and read through the int64 helpers rather than as plain values.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiBotExtraInfo(
    val publishPlatforms: List<PublicApiBotPublishPlatform>? = null,
    val userCount: Double? = null,
    val publishMode: ProductCommonProductPublishMode? = null,
    val conversationSnippets: List<List<String>>? = null,
    val config: PublicApiBotConfig? = null,
    val isInhouseUser: Boolean? = null,
    val duplicateBotCount: Double? = null,
    val conversations: List<PublicApiConversation>? = null,
    val chatConversationCount: String? = null,
    val relatedProductCount: String? = null,
) : BamJsonSerializable {
    /**
     * Each property is written under its key, so a renamed key must change here and in fromJson
     * together, or fromJson will not find the value written here.
     */
    override fun toJson(): ObjectValue =
        bamObject(
            "publish_platforms" to bamValueOrNull(publishPlatforms),
            "user_count" to bamValueOrNull(userCount),
            "publish_mode" to bamValueOrNull(publishMode),
            "conversation_snippets" to bamValueOrNull(conversationSnippets),
            "config" to bamValueOrNull(config),
            "is_inhouse_user" to bamValueOrNull(isInhouseUser),
            "duplicate_bot_count" to bamValueOrNull(duplicateBotCount),
            "conversations" to bamValueOrNull(conversations),
            "chat_conversation_count" to bamInt64NumberOrNull(chatConversationCount),
            "related_product_count" to bamInt64NumberOrNull(relatedProductCount),
        )

    companion object {
        fun fromJson(json: ObjectValue?): PublicApiBotExtraInfo? {
            // A null object yields null rather than an instance with every field unset.
            if (json == null) return null
            // publishMode is the one field passed straight to its type's fromJson without a
            // readObject wrapper. chatConversationCount and relatedProductCount are read with
            // readInt64 into String properties, matching bamInt64NumberOrNull in toJson.
            return PublicApiBotExtraInfo(
                publishPlatforms = readList(json.fields["publish_platforms"]) { item -> readObject(item) { PublicApiBotPublishPlatform.fromJson(it) } },
                userCount = readDouble(json.fields["user_count"]),
                publishMode = ProductCommonProductPublishMode.fromJson(json.fields["publish_mode"]),
                conversationSnippets = readList(json.fields["conversation_snippets"]) { item -> readList(item) { readString(it) } },
                config = readObject(json.fields["config"]) { PublicApiBotConfig.fromJson(it) },
                isInhouseUser = readBoolean(json.fields["is_inhouse_user"]),
                duplicateBotCount = readDouble(json.fields["duplicate_bot_count"]),
                conversations = readList(json.fields["conversations"]) { item -> readObject(item) { PublicApiConversation.fromJson(it) } },
                chatConversationCount = readInt64(json.fields["chat_conversation_count"]),
                relatedProductCount = readInt64(json.fields["related_product_count"]),
            )
        }
    }
}
