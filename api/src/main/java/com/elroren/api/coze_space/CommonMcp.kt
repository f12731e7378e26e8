/*
 * Wraps one optional id, which is written to and read from the "id" key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonMcp(
  public val id: String? = null,
) : BamJsonSerializable {

  public override fun toJson(): BamValue.ObjectValue = bamObject("id" to id.bamValueOrNull())

  public companion object {
    // A null json gives null. Any other object yields a CommonMcp, even without an "id" key.
    public fun fromJson(json: BamValue.ObjectValue?): CommonMcp? =
      json?.let {
        var typed0 = readString(it.fields["id"])

        CommonMcp(
          id = typed0,
        )
      }
  }
}
