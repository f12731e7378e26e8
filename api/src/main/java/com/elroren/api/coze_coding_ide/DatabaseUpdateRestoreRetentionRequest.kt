/*
 * Carries a request to set how many hours of restore history a database keeps. The database id and
 * that period are converted to and from a BamValue object under database_id and retention_hours.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * retentionHours is a Double, so a fractional period such as 1.5 hours can be expressed. No range
 * check is made here.
 */
data class DatabaseUpdateRestoreRetentionRequest(
  val databaseId: String? = null,
  val retentionHours: Double? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "database_id" to bamValueOrNull(databaseId),
    "retention_hours" to bamValueOrNull(retentionHours)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DatabaseUpdateRestoreRetentionRequest? {
      if (json == null) return null
      return DatabaseUpdateRestoreRetentionRequest(
        databaseId = readString(json.fields["database_id"]),
        retentionHours = readDouble(json.fields["retention_hours"])
      )
    }
  }
}
