/*
 * Maps a web-data delete request's optional web id to and from a BamValue object keyed web_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDelWebDataRequest(val webId: String? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "web_id" to bamValueOrNull(webId),
  )

  companion object {
    // Null json returns null; otherwise the web_id lookup, null when absent, is handed to
    // readString.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDelWebDataRequest? = json?.let {
      DeveloperApiDelWebDataRequest(
          webId = json.fields["web_id"].readString(),
      )
    }
  }
}
