/*
 * Holds one product feed entry and converts it to and from the Bam object model. Each property
 * maps to a snake_case key, and toJson and fromJson use the same keys so a round trip lines up.
 * The id is a String in Kotlin but is written with the int64 number helper and read back with
 * readInt64. The counts are Doubles read with readDouble, and entityType is resolved through its
 * enum's own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductCommonProductFeedInfo(
  val id: String? = null,
  val name: String? = null,
  val iconUrl: String? = null,
  val desc: String? = null,
  val entityType: ProductCommonProductEntityType? = null,
  val userCount: Double? = null,
  val chatConversationCount: Double? = null,
  val favoriteCount: Double? = null,
  val botsUseCout: Double? = null,
  val duplicateCount: Double? = null,
  val useCount: Double? = null,
) : BamJsonSerializable {
  /**
   * The id goes through bamInt64NumberOrNull instead of bamValueOrNull, so the string travels as a
   * 64-bit number; every other field, including the entityType enum, goes through bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "name" to bamValueOrNull(name),
    "icon_url" to bamValueOrNull(iconUrl),
    "desc" to bamValueOrNull(desc),
    "entity_type" to bamValueOrNull(entityType),
    "user_count" to bamValueOrNull(userCount),
    "chat_conversation_count" to bamValueOrNull(chatConversationCount),
    "favorite_count" to bamValueOrNull(favoriteCount),
    "bots_use_cout" to bamValueOrNull(botsUseCout),
    "duplicate_count" to bamValueOrNull(duplicateCount),
    "use_count" to bamValueOrNull(useCount),
  )

  companion object {
    // Returns null only when the whole object is null; otherwise every field is read independently
    // by key, so one unreadable key does not stop the others from being filled.
    fun fromJson(json: BamValue.ObjectValue?): ProductCommonProductFeedInfo? = json?.let { value ->
      ProductCommonProductFeedInfo(
        id = readInt64(value.fields["id"]),
        name = readString(value.fields["name"]),
        iconUrl = readString(value.fields["icon_url"]),
        desc = readString(value.fields["desc"]),
        entityType = ProductCommonProductEntityType.fromJson(value.fields["entity_type"]),
        userCount = readDouble(value.fields["user_count"]),
        chatConversationCount = readDouble(value.fields["chat_conversation_count"]),
        favoriteCount = readDouble(value.fields["favorite_count"]),
        botsUseCout = readDouble(value.fields["bots_use_cout"]),
        duplicateCount = readDouble(value.fields["duplicate_count"]),
        useCount = readDouble(value.fields["use_count"]),
      )
    }
  }
}
