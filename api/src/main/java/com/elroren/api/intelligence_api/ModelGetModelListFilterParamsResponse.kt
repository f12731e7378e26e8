/*
 * Wraps the filter parameter data in a response envelope of data, code and msg, and converts it to
 * and from BamValue objects. The nested data object is delegated to
 * ModelGetModelListFilterParamsData.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelGetModelListFilterParamsResponse(
    val data: ModelGetModelListFilterParamsData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg)
    )
  }
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetModelListFilterParamsResponse? {
      if (json == null) return null
      // code is held as a string but is read with readInt64 and written with bamInt64NumberOrNull,
      // so it travels as an int64 number, while msg stays a plain string.
      return ModelGetModelListFilterParamsResponse(
        data = readObject(json.fields["data"]) { ModelGetModelListFilterParamsData.fromJson(it) },
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"])
      )
    }
  }
}
