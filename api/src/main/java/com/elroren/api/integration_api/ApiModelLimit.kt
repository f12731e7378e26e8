/*
 * ApiModelLimit holds one named capability value with a numeric priority. It is read from and
 * written to a BamValue object under the keys "key", "value" and "priority".
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * @param key 模型能力的名称
 * @param value 能力对应的数值
 * @param priority 优先级
 */
data class ApiModelLimit(
  val key: String? = null,
  val value: String? = null,
  val priority: Double? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiModelLimit? {
      if (json == null) {
        return null
      }
      // The value field is read as a string while priority is read as a double, so a numeric limit
      // value stays text here.
      return ApiModelLimit(
        key = readString(json.fields["key"]),
        value = readString(json.fields["value"]),
        priority = readDouble(json.fields["priority"]),
      )
    }
  }

  /**
   * These are the same three keys that fromJson reads, and they must stay matched.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "key" to bamValueOrNull(this.key),
      "value" to bamValueOrNull(this.value),
      "priority" to bamValueOrNull(this.priority),
    )
  }
}
