/*
 * Holds the optional binary body returned for a deploy auth redirect and maps it to and from a
 * BamValue object keyed "body".
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class PublicDeployAuthRedirectResponse(
  val body: ByteArray? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    return bamObject("body" to body.bamValueOrNull())
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployAuthRedirectResponse? {
      // Null input gives null; any other object yields a response, even without "body".
      if (json == null) return null
      return PublicDeployAuthRedirectResponse(readBinary(json.fields["body"]))
    }
  }

}
