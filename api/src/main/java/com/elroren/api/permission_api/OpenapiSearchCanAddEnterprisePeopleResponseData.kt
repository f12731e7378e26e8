/*
 * Carries a list of OpenapiAddEnterprisePeopleData entries under the key
 * add_enterprise_people_data_list, and converts it to and from a wire object.
 */
package com.elroren.api.permission_api

public data class OpenapiSearchCanAddEnterprisePeopleResponseData(
  public val addEnterprisePeopleDataList: List<OpenapiAddEnterprisePeopleData>? = null,
) : com.elroren.api.BamJsonSerializable {
  public override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
    "add_enterprise_people_data_list" to com.elroren.api.bamValueOrNull(addEnterprisePeopleDataList),
  )

  public companion object {
    // A null object returns null; otherwise each list element is decoded with readObject and
    // OpenapiAddEnterprisePeopleData.fromJson.
    public fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): OpenapiSearchCanAddEnterprisePeopleResponseData? = json?.let {
      OpenapiSearchCanAddEnterprisePeopleResponseData(
        addEnterprisePeopleDataList = com.elroren.api.readList(json.fields["add_enterprise_people_data_list"]) { value ->
            com.elroren.api.readObject(value) { OpenapiAddEnterprisePeopleData.fromJson(it) }
        },
      )
    }
  }
}
