/*
 * Wraps the single account name of the unbind reply, and is the nested data object that
 * PlaygroundUnbindVolcanoTrnResponse reads and writes.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundUnbindVolcanoTrnData(
  val accountName: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "account_name" to bamValueOrNull(this.accountName),
  )

  companion object {
    // A null object yields null rather than an empty instance.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundUnbindVolcanoTrnData? = json?.let {
      PlaygroundUnbindVolcanoTrnData(
        accountName = readString(it.fields["account_name"]),
      )
    }
  }
}
