/*
 * Converts one skill evaluation record from a product import to and from a BamValue object with
 * PascalCase keys. toJson and the companion fromJson use the same seven keys, so a record written
 * by one can be read back by the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every field is nullable and defaults to null, so a record can be built from any subset of keys.
 */
data class ProductImportSkillEvaluationItem(
  val skillID: String? = null,
  val draftID: String? = null,
  val taskID: String? = null,
  val status: String? = null,
  val result: String? = null,
  val message: String? = null,
  val importResult: String? = null
) : BamJsonSerializable {
  /**
   * SkillID and DraftID stay Strings in Kotlin but go through the Int64 helpers here and in
   * fromJson, so any change to one side must be matched on the other.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "SkillID" to bamInt64NumberOrNull(skillID),
    "DraftID" to bamInt64NumberOrNull(draftID),
    "TaskID" to bamValueOrNull(taskID),
    "Status" to bamValueOrNull(status),
    "Result" to bamValueOrNull(result),
    "Message" to bamValueOrNull(message),
    "ImportResult" to bamValueOrNull(importResult)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProductImportSkillEvaluationItem? {
      if (json == null) return null
      return ProductImportSkillEvaluationItem(
        skillID = json.fields["SkillID"].readInt64(),
        draftID = json.fields["DraftID"].readInt64(),
        taskID = json.fields["TaskID"].readString(),
        status = json.fields["Status"].readString(),
        result = json.fields["Result"].readString(),
        message = json.fields["Message"].readString(),
        importResult = json.fields["ImportResult"].readString()
      )
    }
  }
}
