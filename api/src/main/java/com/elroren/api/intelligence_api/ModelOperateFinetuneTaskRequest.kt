/*
 * Carries a fine-tune task id and action as a data class that toJson writes to a BamValue object
 * and that the companion's fromJson rebuilds from one.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ModelOperateFinetuneTaskRequest(
  val id: String? = null,
  val action: ModelOperateFinetuneTaskAction? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamValueOrNull(id),
    "action" to bamValueOrNull(action),
  )

  public companion object {
    // A null input object yields null instead of a request, and the action field is decoded
    // through ModelOperateFinetuneTaskAction.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): ModelOperateFinetuneTaskRequest? = json?.let {
      ModelOperateFinetuneTaskRequest(
        id = readString(it.fields["id"]),
        action = ModelOperateFinetuneTaskAction.fromJson(it.fields["action"]),
      )
    }
  }
}
