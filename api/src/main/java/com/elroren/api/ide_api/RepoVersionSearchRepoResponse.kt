/*
 * Search result envelope pairing a numeric code and a message with the matching repositories,
 * whose object is decoded by RepoVersionRemoteRepoInfos.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class RepoVersionSearchRepoResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: RepoVersionRemoteRepoInfos? = null,
) : BamJsonSerializable {

  /**
   * The keys code, msg and data must stay the same as those read in fromJson, or a written
   * response will not read back into the same values.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`),
    )
  }

  public companion object {
    public fun fromJson(`value`: BamValue.ObjectValue?): RepoVersionSearchRepoResponse? {
      if (value == null) return null
      return RepoVersionSearchRepoResponse(
          code = readDouble(value.fields["code"]),
          msg = readString(value.fields["msg"]),
          `data` = readObject(value.fields["data"]) { RepoVersionRemoteRepoInfos.fromJson(it) },
      )
    }
  }
}
