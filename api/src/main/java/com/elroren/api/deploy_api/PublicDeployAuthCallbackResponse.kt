/*
 * Wraps an optional binary body and maps it to and from a BamValue object under the key "body".
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class PublicDeployAuthCallbackResponse(
  val body: ByteArray? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    return bamObject("body" to body.bamValueOrNull())
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployAuthCallbackResponse? {
      // A null input yields null; otherwise an object is always built, even when "body" is absent.
      if (json == null) return null
      return PublicDeployAuthCallbackResponse(readBinary(json.fields["body"]))
    }
  }

}
