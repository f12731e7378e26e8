/*
 * Converts a record holding an experiment URL, a comparison URL and a description to and from a
 * BamValue object. Its id is kept as a String but travels as a 64-bit number.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CommonSEMUrl(
  public val id: String? = null,
  public val experimentUrl: String? = null,
  public val compareUrl: String? = null,
  public val description: String? = null,
) : BamJsonSerializable {

  /**
   * Unlike the text fields, id goes through bamInt64NumberOrNull, so the string id is emitted as
   * an int64 number value.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to id.bamInt64NumberOrNull(),
    "experiment_url" to experimentUrl.bamValueOrNull(),
    "compare_url" to compareUrl.bamValueOrNull(),
    "description" to description.bamValueOrNull(),
  )

  public companion object {
    // Reverses toJson key by key. id is read with readInt64, whose result fills the String id, and
    // the other keys use readString. A null json returns null.
    public fun fromJson(json: BamValue.ObjectValue?): CommonSEMUrl? =
      json?.let {
        var typed0 = readInt64(it.fields["id"])
        var typed1 = readString(it.fields["experiment_url"])
        var typed2 = readString(it.fields["compare_url"])
        var typed3 = readString(it.fields["description"])

        CommonSEMUrl(
          id = typed0,
          experimentUrl = typed1,
          compareUrl = typed2,
          description = typed3,
        )
      }
  }
}
