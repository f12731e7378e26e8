/*
 * Converts a response holding a status code, a message and a list of connections to and from a
 * BamValue object tree. toJson and the companion's fromJson use the same three keys, so a round
 * trip keeps every field.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetBindConnectionsResponse(
    val code: String? = null, // int64
    val msg: String? = null, // string
    val connections: List<DeveloperApiBindConnection>? = null, // list
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "code" to bamInt64NumberOrNull(this.code),
          "msg" to bamValueOrNull(this.msg),
          "connections" to bamValueOrNull(this.connections),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBindConnectionsResponse? {
      if (json == null) return null
      val code = readInt64(json.fields["code"])
      val msg = readString(json.fields["msg"])
      // Each list item is decoded in two steps: readObject takes the item as an object, then
      // DeveloperApiBindConnection.fromJson builds the connection from it.
      val connections = readList(json.fields["connections"]) { item -> readObject(item) { jv -> DeveloperApiBindConnection.fromJson(jv) } }
      return DeveloperApiGetBindConnectionsResponse(code = code, msg = msg, connections = connections)
    }
  }
}
