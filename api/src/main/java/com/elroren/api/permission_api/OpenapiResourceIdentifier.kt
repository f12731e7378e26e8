/*
 * Pairs a resource ID with a type value and converts both to and from a wire object under the keys
 * id and type.
 */
package com.elroren.api.permission_api

public data class OpenapiResourceIdentifier(
  public val id: String? = null,
  public val type: Double? = null,
) : com.elroren.api.BamJsonSerializable {
  public override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
    "id" to com.elroren.api.bamValueOrNull(id),
    "type" to com.elroren.api.bamValueOrNull(type),
  )

  public companion object {
    // A null object returns null; type is written through bamValueOrNull and read back with
    // readDouble, so it stays a Double both ways.
    public fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): OpenapiResourceIdentifier? = json?.let {
      OpenapiResourceIdentifier(
        id = com.elroren.api.readString(json.fields["id"]),
        type = com.elroren.api.readDouble(json.fields["type"]),
      )
    }
  }
}
