/*
 * Describes what a vault credential is bound to, as three optional strings. toJson and fromJson
 * share the keys target_type, target_id and add_source, and VaultCredential uses this pair of
 * methods for its target field.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VaultCredentialTarget(
  val targetType: String? = null,
  val targetId: String? = null,
  val addSource: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "target_type" to bamValueOrNull(targetType),
    "target_id" to bamValueOrNull(targetId),
    "add_source" to bamValueOrNull(addSource),
  )

  companion object {
    // Returns null for a null object, and otherwise reads each of the three keys with readString.
    fun fromJson(json: BamValue.ObjectValue?): VaultCredentialTarget? = json?.let {
      VaultCredentialTarget(
        targetType = readString(it.fields["target_type"]),
        targetId = readString(it.fields["target_id"]),
        addSource = readString(it.fields["add_source"]),
      )
    }
  }
}
