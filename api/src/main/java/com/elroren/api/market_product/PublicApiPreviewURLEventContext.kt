/*
 * Extension fields of a preview URL event: the URL, the preview token, the message ID and the chat
 * ID, stored as a flat object of four strings. toJson and fromJson use the same four snake_case
 * keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 事件扩展字段
 */
data class PublicApiPreviewURLEventContext(
  /** 预览 URL */
  val url: String? = null,
  /** 预览 Token */
  val previewToken: String? = null,
  /** 预览消息 ID */
  val openMessageId: String? = null,
  /** 预览对话 ID */
  val openChatId: String? = null,
) : BamJsonSerializable {

  /**
   * Each key is the snake_case form of its property name, for example previewToken becomes
   * preview_token, and it must match the key that fromJson reads.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "url" to url.bamValueOrNull(),
    "preview_token" to previewToken.bamValueOrNull(),
    "open_message_id" to openMessageId.bamValueOrNull(),
    "open_chat_id" to openChatId.bamValueOrNull(),
  )

  companion object {
    // A null object gives null; otherwise all four keys are read as strings.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiPreviewURLEventContext? {
      if (json == null) return null
      return PublicApiPreviewURLEventContext(
        url = json.fields["url"].readString(),
        previewToken = json.fields["preview_token"].readString(),
        openMessageId = json.fields["open_message_id"].readString(),
        openChatId = json.fields["open_chat_id"].readString(),
      )
    }
  }
}
