/*
 * Request body naming a space and a billed entity by type and id, converted to and from a BamValue
 * object under snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

  data class ModelGetModelReplacementRequest(
    val spaceId: String? = null,
    val entityType: ModelBillEntityType? = null,
    val entityId: String? = null,
  ) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
      return bamObject(
          "space_id" to bamValueOrNull(spaceId),
          "entity_type" to bamValueOrNull(entityType),
          "entity_id" to bamValueOrNull(entityId),
      )
    }

    companion object {
      fun fromJson(json: BamValue.ObjectValue?): ModelGetModelReplacementRequest? {
          if (json == null) {
              return null
        }
        // The arguments are positional and must follow the constructor order: spaceId, entityType,
        // entityId.
        return ModelGetModelReplacementRequest(
          readString(json.fields["space_id"]),
          ModelBillEntityType.fromJson(json.fields["entity_type"]),
          readString(json.fields["entity_id"]),
        )
      }
    }
  }
