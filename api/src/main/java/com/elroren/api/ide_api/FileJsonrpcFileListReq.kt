/*
 * Wraps a request envelope of version string, id, method and file-list parameters, and converts it
 * to and from a BamValue object. Decoding goes down from here through the parameter class into the
 * filter class, and each of these returns null when given null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class FileJsonrpcFileListReq(
   public val jsonrpc: String? = null,
   public val id: String? = null,
   public val method: JsonrpcJsonrpcMethod? = null,
   public val params: FileJsonrpcFileListParam? = null,
) : BamJsonSerializable {
   public override fun toJson(): BamValue.ObjectValue {
      return bamObject(
         "jsonrpc" to bamValueOrNull(jsonrpc),
         "id" to bamValueOrNull(id),
         "method" to bamValueOrNull(method),
         "params" to bamValueOrNull(params)
      )
   }

   public companion object {
      public fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileListReq? {
         if (json == null) return null
         return FileJsonrpcFileListReq(
            readString(json.fields["jsonrpc"]),
            readString(json.fields["id"]),
            JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
            readObject(json.fields["params"]) { FileJsonrpcFileListParam.fromJson(it) }
         )
      }
   }
}
