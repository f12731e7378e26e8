/*
 * Stands for an empty params object: toJson always writes an empty object and fromJson ignores
 * every field of its input.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class RepoVersionJsonrpcFetchParam : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcFetchParam? = json?.let { RepoVersionJsonrpcFetchParam() }
  }
}
