/*
 * Holds the code and message returned by a production material update and converts them to and
 * from a BamValue object, in the same shape as the asset update response.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 响应参数
 *
 */
data class VideoUpdateVideoProductionMaterialResponse(
    val code: String? = null,

    val msg: String? = null,

    ) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "code" to bamInt64NumberOrNull(code),

        "msg" to bamValueOrNull(msg),

        )
  }

  companion object {
    fun fromJson(value: BamValue.ObjectValue?): VideoUpdateVideoProductionMaterialResponse? {
      if (value == null) {
        return null
      }
      return VideoUpdateVideoProductionMaterialResponse(
          code = readInt64(value.fields["code"]),

          msg = readString(value.fields["msg"]),

          )
    }
  }
}
