/*
 * Maps an admin-facing post record between its snake_case JSON object form and typed Kotlin
 * fields. fromJson reads each key through shared read helpers or the nested types' own fromJson.
 * toJson writes the same keys back, so a parsed post re-serializes under matching key names. The
 * four 64-bit fields are held as strings and written back as int64 numbers.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every field is nullable with a null default, so an object missing any key still builds. id,
 * itemId, createdAt and productEntityId hold 64-bit values as String rather than Long.
 */
data class AdminApiPost(
  val id: String? = null, // 帖子id
  val title: String? = null, // 帖子标题
  val status: FlowMarketplaceInteractionCommonPostStatus? = null, // 帖子状态
  val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null, // 互动项类型
  val itemId: String? = null, // 互动项id
  val itemShowName: String? = null,
  val author: AdminApiAuthorInfo? = null,
  val commentCount: Double? = null, // 帖子下的评论数量
  val createdAt: String? = null, // 帖子创建时间
  val label: FlowMarketplaceInteractionCommonPostLabel? = null,
  val content: String? = null, // 帖子内容
  val resource: Map<String, BamValue>? = null,
  val conversation: FlowMarketplaceInteractionCommonConversation? = null,
  val pinType: FlowMarketplaceInteractionCommonPinType? = null, // 帖子置顶类型
  val productEntityId: String? = null, // 商品实体ID
  val evaluationScore: Double? = null, // 评估分数
  val productEntityType: Double? = null, // 商品实体类型
) : BamJsonSerializable {
  companion object {
    /**
     * Returns null only when the whole object is null. Otherwise it builds a post with each field
     * set to whatever its reader returns for that key.
     */
    fun fromJson(json: BamValue.ObjectValue?): AdminApiPost? = json?.let {
      // Enum-like fields (status, itemType, pinType) pass the raw field to their type's fromJson.
      // Object fields (author, label, conversation) go through readObject with a parsing lambda.
      // resource stays an untyped map of BamValue.
      AdminApiPost(
        id = readInt64(it.fields["id"]),
        title = readString(it.fields["title"]),
        status = FlowMarketplaceInteractionCommonPostStatus.fromJson(it.fields["status"]),
        itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(it.fields["item_type"]),
        itemId = readInt64(it.fields["item_id"]),
        itemShowName = readString(it.fields["item_show_name"]),
        author = readObject(it.fields["author"]) { AdminApiAuthorInfo.fromJson(it) },
        commentCount = readDouble(it.fields["comment_count"]),
        createdAt = readInt64(it.fields["created_at"]),
        label = readObject(it.fields["label"]) { FlowMarketplaceInteractionCommonPostLabel.fromJson(it) },
        content = readString(it.fields["content"]),
        resource = readJsonObject(it.fields["resource"]),
        conversation = readObject(it.fields["conversation"]) { FlowMarketplaceInteractionCommonConversation.fromJson(it) },
        pinType = FlowMarketplaceInteractionCommonPinType.fromJson(it.fields["pin_type"]),
        productEntityId = readInt64(it.fields["product_entity_id"]),
        evaluationScore = readDouble(it.fields["evaluation_score"]),
        productEntityType = readDouble(it.fields["product_entity_type"]),
      )
    }
  }

  /**
   * Uses the same keys as fromJson. The four int64 fields go through bamInt64NumberOrNull to turn
   * their string form back into numbers, and every other field goes through bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "title" to bamValueOrNull(title),
    "status" to bamValueOrNull(status),
    "item_type" to bamValueOrNull(itemType),
    "item_id" to bamInt64NumberOrNull(itemId),
    "item_show_name" to bamValueOrNull(itemShowName),
    "author" to bamValueOrNull(author),
    "comment_count" to bamValueOrNull(commentCount),
    "created_at" to bamInt64NumberOrNull(createdAt),
    "label" to bamValueOrNull(label),
    "content" to bamValueOrNull(content),
    "resource" to bamValueOrNull(resource),
    "conversation" to bamValueOrNull(conversation),
    "pin_type" to bamValueOrNull(pinType),
    "product_entity_id" to bamInt64NumberOrNull(productEntityId),
    "evaluation_score" to bamValueOrNull(evaluationScore),
    "product_entity_type" to bamValueOrNull(productEntityType),
  )
}
