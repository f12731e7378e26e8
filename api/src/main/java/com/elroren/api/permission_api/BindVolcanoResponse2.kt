/*
 * Maps a bind result between a typed Kotlin value and a BamValue object. toJson builds the object
 * from the three properties and fromJson reads the same keys back, so both sides must change
 * together.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/// 绑定成功返回
public data class BindVolcanoResponse2(
    public val code: Double? = null,
    public val msg: String? = null,
    public val bindResult: Double? = null
) : BamJsonSerializable {
  /**
   * The property bindResult is written under the snake_case key bind_result, which fromJson must
   * match.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamValueOrNull(),
      "msg" to msg.bamValueOrNull(),
      "bind_result" to bindResult.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BindVolcanoResponse2? = json?.let {
      BindVolcanoResponse2(
          code = it.fields["code"].readDouble(),
          msg = it.fields["msg"].readString(),
          bindResult = it.fields["bind_result"].readDouble()
      )
    }
  }
}
