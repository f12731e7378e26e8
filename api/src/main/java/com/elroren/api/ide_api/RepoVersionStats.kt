/*
 * Change counts for a version (additions, deletions and a total), kept as Doubles and mapped to
 * the keys Additions, Deletions and Total.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * 版本改动记录
 */
public data class RepoVersionStats(
    val additions: Double? = null,
    val deletions: Double? = null,
    val total: Double? = null,
) : BamJsonSerializable {

  /**
   * total is written as given rather than computed from additions and deletions, so nothing here
   * checks that the three agree.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "Additions" to bamValueOrNull(additions),
        "Deletions" to bamValueOrNull(deletions),
        "Total" to bamValueOrNull(total),
    )
  }

  public companion object {
    public fun fromJson(`value`: BamValue.ObjectValue?): RepoVersionStats? {
      if (value == null) return null
      return RepoVersionStats(
          additions = readDouble(value.fields["Additions"]),
          deletions = readDouble(value.fields["Deletions"]),
          total = readDouble(value.fields["Total"]),
      )
    }
  }
}
