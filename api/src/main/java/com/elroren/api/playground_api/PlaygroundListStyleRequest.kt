/*
 * Style-list request with no parameters; it serializes to an empty object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 列出图片风格请求 DTO
 *
 * 用于获取图片风格列表的请求参数（该请求无特定参数）
 */
class PlaygroundListStyleRequest() : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    // Any non-null json, whatever its fields, yields a new empty request.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundListStyleRequest? = json?.let {
      PlaygroundListStyleRequest()
    }
  }
}
