/*
 * Holds a project's environment, ID and secrets, and converts them to and from a wire object.
 * toJson and fromJson use the same snake_case keys, so a change to one must be made in the other
 * to keep round trips working.
 */
package com.elroren.api.permission_api

public data class OpenapiProjectSecrets(
  public val env: OpenapiSearchEnv? = null, // Search environment
  public val projectId: String? = null, // Project ID
  public val secrets: List<OpenapiSecret>? = null,
) : com.elroren.api.BamJsonSerializable {
  public override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
    "env" to com.elroren.api.bamValueOrNull(env),
    "project_id" to com.elroren.api.bamValueOrNull(projectId),
    "secrets" to com.elroren.api.bamValueOrNull(secrets),
  )

  public companion object {
    // A null object returns null; otherwise each secrets element is decoded through readObject
    // with OpenapiSecret.fromJson.
    public fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): OpenapiProjectSecrets? = json?.let {
      OpenapiProjectSecrets(
        env = OpenapiSearchEnv.fromJson(json.fields["env"]),
        projectId = com.elroren.api.readString(json.fields["project_id"]),
        secrets = com.elroren.api.readList(json.fields["secrets"]) { value ->
            com.elroren.api.readObject(value) { OpenapiSecret.fromJson(it) }
        },
      )
    }
  }
}
