/*
 * Maps one admin record of a bot's scores between a BamValue JSON object and Kotlin properties.
 * The companion's fromJson reads each snake_case key into the matching camelCase property and
 * hands nested objects to their own types' fromJson. toJson writes the same keys back through
 * bamObject. Every property is nullable and defaults to null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * productId, botId and lastListingAt are typed String, yet they are read with readInt64 and
 * written with bamInt64NumberOrNull. The wire value is handled as a 64-bit integer while the
 * Kotlin side holds text. evaluationScore, by contrast, goes through readString and
 * bamValueOrNull.
 */
data class AdminApiBotScoreInfo(
    val productId: String? = null,
    val botId: String? = null,
    val botType: ProductCommonProductListingPeriodType? = null,
    val totalScores: AdminApiScoreDetail? = null,
    val staticScores: AdminApiScoreDetail? = null,
    val dynamicScores: AdminApiScoreDetail? = null,
    val conversationScores: AdminApiScoreDetail? = null,
    val lastListingAt: String? = null,
    val isRecommended: Boolean? = null,
    val hasPrivateResource: Boolean? = null,
    val title: String? = null,
    val productInfo: AdminApiProductInfo? = null,
    val hasBeenChecked: Boolean? = null,
    val chatInfo: AdminApiChatDetail? = null,
    val unrecommendReason: String? = null,
    val evaluationScore: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiBotScoreInfo? {
            // A null object gives back null itself, not an instance whose fields are all null.
            if (json == null) return null
// The score, product and chat objects each go through readObject paired with their type's
// fromJson. botType instead passes the raw field straight to
// ProductCommonProductListingPeriodType.fromJson.
return AdminApiBotScoreInfo(
                productId = readInt64(json.fields["product_id"]),
                botId = readInt64(json.fields["bot_id"]),
                botType = ProductCommonProductListingPeriodType.fromJson(json.fields["bot_type"]),
                totalScores = readObject(json.fields["total_scores"], AdminApiScoreDetail::fromJson),
                staticScores = readObject(json.fields["static_scores"], AdminApiScoreDetail::fromJson),
                dynamicScores = readObject(json.fields["dynamic_scores"], AdminApiScoreDetail::fromJson),
                conversationScores = readObject(json.fields["conversation_scores"], AdminApiScoreDetail::fromJson),
                lastListingAt = readInt64(json.fields["last_listing_at"]),
                isRecommended = readBoolean(json.fields["is_recommended"]),
                hasPrivateResource = readBoolean(json.fields["has_private_resource"]),
                title = readString(json.fields["title"]),
                productInfo = readObject(json.fields["product_info"], AdminApiProductInfo::fromJson),
                hasBeenChecked = readBoolean(json.fields["has_been_checked"]),
                chatInfo = readObject(json.fields["chat_info"], AdminApiChatDetail::fromJson),
                unrecommendReason = readString(json.fields["unrecommend_reason"]),
                evaluationScore = readString(json.fields["evaluation_score"]),
            )
        }
    }

    /**
     * The keys here must stay identical to those in fromJson, because a key renamed in only one
     * method would stop that field from carrying across. The three int64 fields use
     * bamInt64NumberOrNull, and the rest use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "bot_id" to bamInt64NumberOrNull(botId),
        "bot_type" to bamValueOrNull(botType),
        "total_scores" to bamValueOrNull(totalScores),
        "static_scores" to bamValueOrNull(staticScores),
        "dynamic_scores" to bamValueOrNull(dynamicScores),
        "conversation_scores" to bamValueOrNull(conversationScores),
        "last_listing_at" to bamInt64NumberOrNull(lastListingAt),
        "is_recommended" to bamValueOrNull(isRecommended),
        "has_private_resource" to bamValueOrNull(hasPrivateResource),
        "title" to bamValueOrNull(title),
        "product_info" to bamValueOrNull(productInfo),
        "has_been_checked" to bamValueOrNull(hasBeenChecked),
        "chat_info" to bamValueOrNull(chatInfo),
        "unrecommend_reason" to bamValueOrNull(unrecommendReason),
        "evaluation_score" to bamValueOrNull(evaluationScore),
    )
}
