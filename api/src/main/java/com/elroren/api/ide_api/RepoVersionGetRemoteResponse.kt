/*
 * Carries a reply of numeric code, message and nested remote-repository data, mapped to and from a
 * BamValue object; parsing defers the nested part to RepoVersionRemoteRepoData.fromJson via
 * readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionGetRemoteResponse(
  val code: Double? = null,
  val msg: String? = null,
  val `data`: RepoVersionRemoteRepoData? = null
) : BamJsonSerializable {
  /**
   * Keys here must match those read in fromJson, or a round trip loses the field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull(),
    "data" to `data`.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionGetRemoteResponse? = if (json == null) null
		else RepoVersionGetRemoteResponse(
		    code = readDouble(json.fields["code"]),
		    msg = readString(json.fields["msg"]),
		    `data` = readObject(json.fields["data"]) { RepoVersionRemoteRepoData.fromJson(it) }
		)
  }
}
