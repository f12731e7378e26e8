/*
 * Maps one database record of the coze_coding_ide API between this data class and a BamValue
 * object whose keys are snake_case forms of the property names. toJson and fromJson use the same
 * eleven keys. status and databaseEnv are read through the fromJson of their own types, and every
 * other field is read as a string. The connection URLs, keys and super-user password are written
 * out along with the rest.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built from any subset of fields.
 * createdAt is kept as a string and is not parsed into a time type.
 */
data class DatabaseSpaceDatabaseInfo(
  val databaseId: String? = null,
  val databaseUrl: String? = null,
  val supabaseUrl: String? = null,
  val anonKey: String? = null,
  val serviceRoleKey: String? = null,
  val name: String? = null,
  val status: DatabaseDatabaseStatus? = null,
  val createdAt: String? = null,
  val databaseEnv: CommonMemoryEnv? = null,
  val superUser: String? = null,
  val superUserPassword: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "database_id" to bamValueOrNull(databaseId),
    "database_url" to bamValueOrNull(databaseUrl),
    "supabase_url" to bamValueOrNull(supabaseUrl),
    "anon_key" to bamValueOrNull(anonKey),
    "service_role_key" to bamValueOrNull(serviceRoleKey),
    "name" to bamValueOrNull(name),
    "status" to bamValueOrNull(status),
    "created_at" to bamValueOrNull(createdAt),
    "database_env" to bamValueOrNull(databaseEnv),
    "super_user" to bamValueOrNull(superUser),
    "super_user_password" to bamValueOrNull(superUserPassword)
  )

  companion object {
    // Returns null only when the object itself is null. Otherwise it always builds an instance and
    // reads only the eleven named keys, so any other fields in the object are ignored.
    fun fromJson(json: BamValue.ObjectValue?): DatabaseSpaceDatabaseInfo? {
      if (json == null) return null
      return DatabaseSpaceDatabaseInfo(
        databaseId = readString(json.fields["database_id"]),
        databaseUrl = readString(json.fields["database_url"]),
        supabaseUrl = readString(json.fields["supabase_url"]),
        anonKey = readString(json.fields["anon_key"]),
        serviceRoleKey = readString(json.fields["service_role_key"]),
        name = readString(json.fields["name"]),
        status = DatabaseDatabaseStatus.fromJson(json.fields["status"]),
        createdAt = readString(json.fields["created_at"]),
        databaseEnv = CommonMemoryEnv.fromJson(json.fields["database_env"]),
        superUser = readString(json.fields["super_user"]),
        superUserPassword = readString(json.fields["super_user_password"])
      )
    }
  }
}
