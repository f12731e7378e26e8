/*
 * Holds the code and msg of a fake-login response and converts them to and from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DeveloperApiApplyFakeLoginResponse(
  public val code: String? = null,
  public val msg: String? = null
) : BamJsonSerializable {
  /**
   * code goes through bamInt64NumberOrNull instead of bamValueOrNull, and fromJson reads it back
   * with readInt64, so if its wire type changes, both directions must change together.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(this.code), "msg" to bamValueOrNull(this.msg))
  public companion object {
    // Returns null only for a null object.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiApplyFakeLoginResponse? = json?.let { DeveloperApiApplyFakeLoginResponse(json.fields["code"].readInt64(), json.fields["msg"].readString()) }
  }
}
