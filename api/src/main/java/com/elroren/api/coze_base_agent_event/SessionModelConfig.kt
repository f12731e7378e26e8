/*
 * Groups two lists of session model settings, general and multi-modal, and converts them to and
 * from a BamValue object.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class SessionModelConfig(val generalModelConfigs: List<SessionGeneralModelConfig>? = null, val multiModalModelConfigs: List<SessionMultiModalModelConfig>? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("general_model_configs" to generalModelConfigs.bamValueOrNull(), "multi_modal_model_configs" to multiModalModelConfigs.bamValueOrNull())
  companion object {
    // A null json yields null. Otherwise each list element is read as an object and built by
    // SessionGeneralModelConfig.fromJson or SessionMultiModalModelConfig.fromJson, depending on
    // which list it belongs to.
    fun fromJson(json: BamValue.ObjectValue?): SessionModelConfig? = json?.let { SessionModelConfig(generalModelConfigs = json.fields["general_model_configs"].readList { it.readObject { SessionGeneralModelConfig.fromJson(it) } },
      multiModalModelConfigs = json.fields["multi_modal_model_configs"].readList { it.readObject { SessionMultiModalModelConfig.fromJson(it) } })
    }
  }
}
