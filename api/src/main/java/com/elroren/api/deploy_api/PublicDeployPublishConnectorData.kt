/*
 * Holds a results map of untyped BamValue entries and converts it to and from a BamValue object
 * under the key results.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

/**
 * 响应数据类型
 */
public data class PublicDeployPublishConnectorData(
    val results: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "results" to bamValueOrNull(results),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployPublishConnectorData? {
      if (json == null) return null
      return PublicDeployPublishConnectorData(
          results = readJsonObject(json.fields["results"]),
      )
    }
  }
}
