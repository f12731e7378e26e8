/*
 * Maps one workflow parameter between the Bam JSON object model and a Kotlin data class whose
 * fields are all nullable and default to null. toJson writes each property under a snake_case key,
 * and the companion's fromJson reads the same keys back, so the two key lists must stay in step
 * for a round trip. Parameters nest, because sub_parameters holds further parameters of this same
 * type.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * WorkflowParameter
 */
public data class PublicApiWorkflowParameter(
    val name: String? = null,
    val desc: String? = null,
    val isRequired: Boolean? = null,
    val inputType: ProductCommonInputType? = null,
    val subParameters: List<PublicApiWorkflowParameter>? = null,
    val subType: ProductCommonInputType? = null,
    val value: String? = null,
    val format: ProductCommonPluginParamTypeFormat? = null,
    val fromNodeId: String? = null,
    val fromOutput: List<String>? = null,
    val assistType: String? = null,
    val showName: String? = null,
    val subAssistType: String? = null,
    val componentConfig: String? = null,
    val componentType: String? = null,
) : BamJsonSerializable {
  /**
   * Every property is emitted through a null-aware helper. assist_type and sub_assist_type are the
   * only ones that go through the Int64 helper, even though their properties are Strings, and
   * fromJson reads them back with readInt64.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "name" to bamValueOrNull(name),
      "desc" to bamValueOrNull(desc),
      "is_required" to bamValueOrNull(isRequired),
      "input_type" to bamValueOrNull(inputType),
      "sub_parameters" to bamValueOrNull(subParameters),
      "sub_type" to bamValueOrNull(subType),
      "value" to bamValueOrNull(value),
      "format" to bamValueOrNull(format),
      "from_node_id" to bamValueOrNull(fromNodeId),
      "from_output" to bamValueOrNull(fromOutput),
      "assist_type" to bamInt64NumberOrNull(assistType),
      "show_name" to bamValueOrNull(showName),
      "sub_assist_type" to bamInt64NumberOrNull(subAssistType),
      "component_config" to bamValueOrNull(componentConfig),
      "component_type" to bamValueOrNull(componentType),
  )

  public companion object {
    // A key missing from fields gives a null lookup, and that null goes straight to the matching
    // reader for the field.
    public fun fromJson(fromJsonValue: BamValue.ObjectValue?): PublicApiWorkflowParameter? {
      // A null input returns null rather than an empty parameter, so callers can tell an absent
      // object from one with no fields.
      if (fromJsonValue == null) return null
      return PublicApiWorkflowParameter(
        name = readString(fromJsonValue.fields["name"]),
        desc = readString(fromJsonValue.fields["desc"]),
        isRequired = readBoolean(fromJsonValue.fields["is_required"]),
        inputType = ProductCommonInputType.fromJson(fromJsonValue.fields["input_type"]),
        subParameters = readList(fromJsonValue.fields["sub_parameters"]) { 
          // Each list element is decoded by calling this same fromJson, so the nesting depth
          // follows the input. For example, a parameter whose sub_parameters holds one object that
          // has its own sub_parameters gives two levels of nesting.
          readObject(it) { PublicApiWorkflowParameter.fromJson(it)  } 
        }
        ,
        subType = ProductCommonInputType.fromJson(fromJsonValue.fields["sub_type"]),
        value = readString(fromJsonValue.fields["value"]),
        format = ProductCommonPluginParamTypeFormat.fromJson(fromJsonValue.fields["format"]),
        fromNodeId = readString(fromJsonValue.fields["from_node_id"]),
        fromOutput = readList(fromJsonValue.fields["from_output"]) { 
          // Each from_output element is read as a plain string, one per list entry.
          readString(it) 
        }
        ,
        assistType = readInt64(fromJsonValue.fields["assist_type"]),
        showName = readString(fromJsonValue.fields["show_name"]),
        subAssistType = readInt64(fromJsonValue.fields["sub_assist_type"]),
        componentConfig = readString(fromJsonValue.fields["component_config"]),
        componentType = readString(fromJsonValue.fields["component_type"]),
      )
    }
  }
}
