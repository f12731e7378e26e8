/*
 * Carries the reply to a repo version restore and converts it between a BAM JSON object and typed
 * fields. fromJson reads four keys and toJson writes the same four. The wire keys mix casing:
 * NeedConfirm and ConfirmResources are capitalized, while code and msg are lower-case. Renaming a
 * key on one side only breaks the round trip. A null input object gives a null response, not an
 * empty one.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

public data class RepoVersionRestoreRepoVersionResponse(
  public val needConfirm: Boolean? = null,
  public val confirmResources: List<String?>? = null,
  public val code: Double? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionRestoreRepoVersionResponse? {
      // Returning null here lets callers tell a missing object apart from one whose fields are all
      // absent.
      if (json == null) return null
      return RepoVersionRestoreRepoVersionResponse(readBoolean(json.fields["NeedConfirm"]),
          readList(json.fields["ConfirmResources"]) { readString(it) }, readDouble(json.fields["code"]),
          readString(json.fields["msg"]))
    }
  }

  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "NeedConfirm" to bamValueOrNull(needConfirm),
      "ConfirmResources" to bamValueOrNull(confirmResources),
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
  )
}
