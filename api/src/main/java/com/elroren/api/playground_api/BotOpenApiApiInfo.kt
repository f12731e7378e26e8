/*
 * Maps an API's id, name and description between a Kotlin value and a BamValue object keyed by
 * snake_case names, with toJson writing the same three keys that fromJson reads back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotOpenApiApiInfo(
  val apiId: String? = null,
  val name: String? = null,
  val description: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "api_id" to bamValueOrNull(apiId),
    "name" to bamValueOrNull(name),
    "description" to bamValueOrNull(description),
  )

  companion object {
    // A null json yields null rather than an instance whose fields are all null.
    fun fromJson(json: BamValue.ObjectValue?): BotOpenApiApiInfo? = json?.let {
      BotOpenApiApiInfo(
        apiId = it.fields["api_id"].readString(),
        name = it.fields["name"].readString(),
        description = it.fields["description"].readString(),
      )
    }
  }
}
