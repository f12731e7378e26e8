/*
 * Wraps a fine-tune task reply of data, code and msg, which toJson turns into a BamValue object
 * and fromJson reads back, with the nested data object passed on to
 * ModelOperateFinetuneTaskData.fromJson.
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

public data class ModelOperateFinetuneTaskResponse(
  val data: ModelOperateFinetuneTaskData? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ModelOperateFinetuneTaskResponse? = json?.let {
      ModelOperateFinetuneTaskResponse(
        data = readObject(it.fields["data"]) { value -> ModelOperateFinetuneTaskData.fromJson(value) },
        code = readInt64(it.fields["code"]),
        msg = readString(it.fields["msg"]),
      )
    }
  }
}
