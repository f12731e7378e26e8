/*
 * Request body that names a data set to delete by its id, mapped to and from a BamValue object
 * under the key id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDeleteDataSetRequest(
  val id: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "id" to bamValueOrNull(this.id)
    )
  }
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteDataSetRequest? {
      // A null object returns null instead of a request with a null id.
      if (json == null) return null
      return DeveloperApiDeleteDataSetRequest(
          id = json.fields["id"].readString()
      )
    }
  }
}
