/*
 * Carries the id and resulting status returned after acting on a fine-tune task, and converts them
 * to and from the wire object value.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelOperateFinetuneTaskData(
  val id: String? = null,
  val status: ModelModelStatus? = null,
  ) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "id" to bamValueOrNull(this.id),
    "status" to bamValueOrNull(this.status),
  )
  companion object {
    // The status field is passed raw to ModelModelStatus.fromJson rather than through readObject,
    // because it is an enum wire value and not a nested object. A null input returns null.
    fun fromJson(json: BamValue.ObjectValue?): ModelOperateFinetuneTaskData? =
      json?.let { value ->
        ModelOperateFinetuneTaskData(
          id = readString(value.fields["id"]),
          status = ModelModelStatus.fromJson(value.fields["status"]),
          )
      }
  }
}
