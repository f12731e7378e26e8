/*
 * Represents a callback response that carries no data: toJson always writes an empty object, and
 * fromJson ignores the object's contents.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

// Response without fields; serializes to an empty object.
public class ProjectSecretAuthCallbackResponse : BamJsonSerializable {

  override fun toJson(): ObjectValue = ObjectValue(emptyMap())

  public companion object {
    public fun fromJson(json: ObjectValue?): ProjectSecretAuthCallbackResponse? =
        json?.let {
          ProjectSecretAuthCallbackResponse()
        }
  }
}
