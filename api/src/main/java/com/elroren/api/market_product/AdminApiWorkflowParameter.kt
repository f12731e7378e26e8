/*
 * Describes one workflow parameter (its name, types, value, source node and display settings) and
 * converts it to and from a BamValue object. Parameters nest: subParameters holds more instances
 * of this class, so toJson and fromJson recurse through the whole tree. The input type, sub type
 * and format are parsed by their own types' fromJson helpers. Every property defaults to null, so
 * a partial parameter can be built.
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

data class AdminApiWorkflowParameter(
  val name: String? = null,
  val desc: String? = null,
  val isRequired: Boolean? = null,
  val inputType: ProductCommonInputType? = null,
  val subParameters: List<AdminApiWorkflowParameter>? = null,
  val subType: ProductCommonInputType? = null,
  val value: String? = null,
  val format: ProductCommonPluginParamTypeFormat? = null,
  val fromNodeId: String? = null,
  val fromOutput: List<String>? = null,
  val showName: String? = null,
  val assistType: String? = null,
  val subAssistType: String? = null,
  val componentConfig: String? = null,
  val componentType: String? = null,
) : BamJsonSerializable {
  /**
   * Only assistType and subAssistType use bamInt64NumberOrNull instead of bamValueOrNull. They are
   * held as strings here but written through the Int64 number helper, and fromJson reads them back
   * with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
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
      "show_name" to bamValueOrNull(showName),
      "assist_type" to bamInt64NumberOrNull(assistType),
      "sub_assist_type" to bamInt64NumberOrNull(subAssistType),
      "component_config" to bamValueOrNull(componentConfig),
      "component_type" to bamValueOrNull(componentType),
    )
  }

  companion object {
    /**
     * A null argument returns null. Each entry under sub_parameters is parsed by calling this same
     * method, so nesting depth follows whatever the input contains.
     */
    fun fromJson(json: BamValue.ObjectValue?): AdminApiWorkflowParameter? {
      if (json == null) return null
      // from_output is read as a list of strings. input_type, sub_type and format are passed
      // unread to their types' fromJson, so any handling of missing or unknown values happens
      // there.
      return AdminApiWorkflowParameter(
        name = json.fields["name"].readString(),
        desc = json.fields["desc"].readString(),
        isRequired = json.fields["is_required"].readBoolean(),
        inputType = ProductCommonInputType.fromJson(json.fields["input_type"]),
        subParameters = json.fields["sub_parameters"].readList { it.readObject { AdminApiWorkflowParameter.fromJson(it) } },
        subType = ProductCommonInputType.fromJson(json.fields["sub_type"]),
        value = json.fields["value"].readString(),
        format = ProductCommonPluginParamTypeFormat.fromJson(json.fields["format"]),
        fromNodeId = json.fields["from_node_id"].readString(),
        fromOutput = json.fields["from_output"].readList { it.readString() },
        showName = json.fields["show_name"].readString(),
        assistType = json.fields["assist_type"].readInt64(),
        subAssistType = json.fields["sub_assist_type"].readInt64(),
        componentConfig = json.fields["component_config"].readString(),
        componentType = json.fields["component_type"].readString(),
      )
    }
  }
}
