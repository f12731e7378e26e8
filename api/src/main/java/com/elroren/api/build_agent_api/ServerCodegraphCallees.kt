/*
 * Carries the symbol whose callees a codegraph query asks for, converting it to and from a
 * BamValue object under the single key symbol.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Codegraph callees query for a symbol.
 */
data class ServerCodegraphCallees(
    val symbol: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "symbol" to bamValueOrNull(symbol)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ServerCodegraphCallees? {
      // A null input returns null rather than a query with no symbol.
      val o = json ?: return null
      return ServerCodegraphCallees(
          symbol = readString(o.fields["symbol"])
      )
    }
  }
}
