/*
 * Holds the list of space model user configs returned for a space, stored under
 * "space_model_user_config_list" in both toJson and fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ModelGetSpaceModelUserConfigData(
  val spaceModelUserConfigList: List<ModelSpaceModelUserConfig>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_model_user_config_list" to bamValueOrNull(spaceModelUserConfigList),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetSpaceModelUserConfigData? {
      if (json == null) return null
      return ModelGetSpaceModelUserConfigData(
        spaceModelUserConfigList = readList(json.fields["space_model_user_config_list"]) {
          // Each list element goes to readObject and then to ModelSpaceModelUserConfig.fromJson,
          // so every element is decoded as its own nested object.
          readObject(it) { item -> ModelSpaceModelUserConfig.fromJson(item) }
        },
      )
    }
  }
}
