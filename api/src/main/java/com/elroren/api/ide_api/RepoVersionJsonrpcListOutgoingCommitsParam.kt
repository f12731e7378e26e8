/*
 * Stands for an outgoing-commits call that takes no arguments: toJson always gives an empty
 * object, and fromJson ignores the fields of any non-null input.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

class RepoVersionJsonrpcListOutgoingCommitsParam() : BamJsonSerializable {
  override fun toJson(): ObjectValue {
    return ObjectValue(emptyMap())
  }

  companion object {
    fun fromJson(json: ObjectValue?): RepoVersionJsonrpcListOutgoingCommitsParam? {
      if (json == null) return null
      return RepoVersionJsonrpcListOutgoingCommitsParam()
    }
  }
}
