/*
 * Bundles a path, a depth and optional nested filter and pagination objects into one serializable
 * parameter object. The nested objects go to bamValueOrNull as they are and are rebuilt by their
 * own fromJson, so this class only maps its keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class FileJsonrpcFileListParam(
   public val path: String? = null,
   public val dirDepth: Double? = null,
   public val filter: FileJsonrpcFileListFilter? = null,
   public val pagination: FileJsonrpcCursorPagination? = null,
) : BamJsonSerializable {
   public override fun toJson(): BamValue.ObjectValue {
      return bamObject(
         "path" to bamValueOrNull(path),
         "dirDepth" to bamValueOrNull(dirDepth),
         "filter" to bamValueOrNull(filter),
         "pagination" to bamValueOrNull(pagination)
      )
   }

   public companion object {
      public fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileListParam? {
         if (json == null) return null
         return FileJsonrpcFileListParam(
            readString(json.fields["path"]),
            readDouble(json.fields["dirDepth"]),
            readObject(json.fields["filter"]) { FileJsonrpcFileListFilter.fromJson(it) },
            readObject(json.fields["pagination"]) { FileJsonrpcCursorPagination.fromJson(it) }
         )
      }
   }
}
