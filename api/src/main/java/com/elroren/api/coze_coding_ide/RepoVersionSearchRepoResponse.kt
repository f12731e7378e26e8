/*
 * Holds the reply to a repo search: a status code, a message and a nested
 * RepoVersionRemoteRepoInfos payload. fromJson hands the "data" field to readObject, which builds
 * the payload through RepoVersionRemoteRepoInfos.fromJson. toJson passes the nested object to
 * bamValueOrNull.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class RepoVersionSearchRepoResponse(
  public val code: Double? = null,
  public val msg: String? = null,
  public val `data`: RepoVersionRemoteRepoInfos? = null,
) : BamJsonSerializable {
  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionSearchRepoResponse? {
      if (json == null) return null
      return RepoVersionSearchRepoResponse(readDouble(json.fields["code"]),
          readString(json.fields["msg"]), readObject(json.fields["data"]) { RepoVersionRemoteRepoInfos.fromJson(it) })
    }
  }

  /**
   * These three keys mirror the ones fromJson reads, so a serialized reply can be read back
   * unchanged.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(`data`),
  )
}
