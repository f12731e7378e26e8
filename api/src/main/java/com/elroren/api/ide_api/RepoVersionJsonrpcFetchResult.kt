/*
 * Stands for a fetch result with no fields: toJson writes an empty object and fromJson ignores the
 * contents of its input.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class RepoVersionJsonrpcFetchResult : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcFetchResult? = json?.let { RepoVersionJsonrpcFetchResult() }
  }
}
