package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Validation limits for one form field. max, min and len are typed Double, so whole-number limits
 * are also held as Double.
 */
data class DeveloperApiFormSchemaRule(
  /**
   * The maximum allowed value for numeric or length-based validation.
   */
  val max: Double? = null,
  /**
   * The minimum allowed value for numeric or length-based validation.
   */
  val min: Double? = null,
  /**
   * The exact required length of the field value.
   */
  val len: Double? = null,
  /**
   * The regular expression pattern used to validate the field value.
   */
  val pattern: String? = null,
  /**
   * The error message displayed when the validation rule fails.
   */
  val message: String? = null,
  /**
   * Indicates whether the field is required.
   */
  val required: Boolean? = null,
): BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "max" to bamValueOrNull(this.max),
    "min" to bamValueOrNull(this.min),
    "len" to bamValueOrNull(this.len),
    "pattern" to bamValueOrNull(this.pattern),
    "message" to bamValueOrNull(this.message),
    "required" to bamValueOrNull(this.required),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiFormSchemaRule? {
      // Only a null object gives null; a non-null object always yields a rule, even with every key
      // absent.
      if (json == null) return null
      // Keys mirror toJson one for one; rename both together.
      return DeveloperApiFormSchemaRule(
        max = readDouble(json.fields["max"]),
        min = readDouble(json.fields["min"]),
        len = readDouble(json.fields["len"]),
        pattern = readString(json.fields["pattern"]),
        message = readString(json.fields["message"]),
        required = readBoolean(json.fields["required"]),
      )
    }
  }
}
