/*
 * Carries a userId and a fakeUid to and from a BamValue object keyed by the property names;
 * fromJson reads back the same keys that toJson writes.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiApplyFakeLoginRequest(
  public val userId: String? = null,
  public val fakeUid: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("userId" to bamValueOrNull(this.userId), "fakeUid" to bamValueOrNull(this.fakeUid))
  public companion object {
    // A null input object yields null, not an empty request.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiApplyFakeLoginRequest? = json?.let { DeveloperApiApplyFakeLoginRequest(json.fields["userId"].readString(), json.fields["fakeUid"].readString()) }
  }
}
