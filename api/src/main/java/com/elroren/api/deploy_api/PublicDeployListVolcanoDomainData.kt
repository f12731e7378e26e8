/*
 * Wraps the list of domain entries carried in the data field of the domain-list response. It
 * converts to and from a JSON object with a single items key.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PublicDeployListVolcanoDomainData(
  val items: List<PublicDeployVolcanoDomain>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "items" to bamValueOrNull(items),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListVolcanoDomainData? = json?.let {
      PublicDeployListVolcanoDomainData(
        items = readList(json.fields["items"]) {
          readObject(it) { PublicDeployVolcanoDomain.fromJson(it) }
        },
      )
    }
  }
}
