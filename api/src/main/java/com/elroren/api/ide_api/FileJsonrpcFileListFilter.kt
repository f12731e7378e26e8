/*
 * Holds five optional filter settings, all null by default, and converts them to and from a
 * BamValue object whose keys match the property names. toJson and fromJson mirror each other, so
 * renaming a key in one without the other loses that value on a round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class FileJsonrpcFileListFilter(
   public val includePatterns: List<String>? = null,
   public val excludePatterns: List<String>? = null,
   public val caseSensitive: Boolean? = null,
   public val includePaths: List<String>? = null,
   public val afterMtime: String? = null,
) : BamJsonSerializable {
   public override fun toJson(): BamValue.ObjectValue {
      return bamObject(
         "includePatterns" to bamValueOrNull(includePatterns),
         "excludePatterns" to bamValueOrNull(excludePatterns),
         "caseSensitive" to bamValueOrNull(caseSensitive),
         "includePaths" to bamValueOrNull(includePaths),
         "afterMtime" to bamInt64NumberOrNull(afterMtime)
      )
   }

   public companion object {
      public fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileListFilter? {
         if (json == null) return null
         // The arguments are positional in constructor order, so reordering the properties means
         // reordering these reads to match.
         return FileJsonrpcFileListFilter(
            readList(json.fields["includePatterns"]) { readString(it) },
            readList(json.fields["excludePatterns"]) { readString(it) },
            readBoolean(json.fields["caseSensitive"]),
            readList(json.fields["includePaths"]) { readString(it) },
            readInt64(json.fields["afterMtime"])
         )
      }
   }
}
