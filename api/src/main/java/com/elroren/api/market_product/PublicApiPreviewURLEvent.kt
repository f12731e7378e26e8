/*
 * Event payload sent back for a previewed URL, holding an operator and a context object next to a
 * plain host string. toJson passes each property to bamValueOrNull, and fromJson hands the nested
 * operator and context objects to their own fromJson through readObject.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 预览 URL 事件回传
 */
data class PublicApiPreviewURLEvent(
  /** 操作人信息 */
  val operator: PublicApiPreviewURLEventOperator? = null,
  /** 预览 URL Host */
  val host: String? = null,
  /** 事件扩展字段 */
  val context: PublicApiPreviewURLEventContext? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "operator" to operator.bamValueOrNull(),
    "host" to host.bamValueOrNull(),
    "context" to context.bamValueOrNull(),
  )

  companion object {
    // A null object gives null; nested parsing is left to the operator and context types.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiPreviewURLEvent? {
      if (json == null) return null
      return PublicApiPreviewURLEvent(
        operator = json.fields["operator"].readObject { PublicApiPreviewURLEventOperator.fromJson(it) },
        host = json.fields["host"].readString(),
        context = json.fields["context"].readObject { PublicApiPreviewURLEventContext.fromJson(it) },
      )
    }
  }
}
