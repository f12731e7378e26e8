package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/** Parameters for removing a remote; serialized as an empty object. */
public class RepoVersionJsonrpcRemoveRemoteParam : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    // Any object, whatever its fields, yields a fresh param. Only a null input gives null.
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcRemoveRemoteParam? = json?.let { RepoVersionJsonrpcRemoveRemoteParam() }
  }
}
