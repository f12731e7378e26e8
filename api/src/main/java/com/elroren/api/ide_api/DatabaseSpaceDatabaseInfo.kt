/*
 * Holds one database's identifiers, URLs, keys, superuser credentials, status and environment, and
 * converts it to and from the Bam JSON object form. toJson writes each property under a snake_case
 * key, and the companion fromJson reads the same keys back. The two key lists must be changed
 * together when a property is added or renamed. Status and environment are handed to their own
 * types' fromJson rather than read as strings.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built with only some fields set, and
 * fromJson can leave absent keys unset.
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
    val superUserPassword: String? = null,
) : BamJsonSerializable {
    /**
     * All eleven keys are always put in the map, null or not; how a null property is represented
     * is left to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database_id" to databaseId.bamValueOrNull(),
        "database_url" to databaseUrl.bamValueOrNull(),
        "supabase_url" to supabaseUrl.bamValueOrNull(),
        "anon_key" to anonKey.bamValueOrNull(),
        "service_role_key" to serviceRoleKey.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "created_at" to createdAt.bamValueOrNull(),
        "database_env" to databaseEnv.bamValueOrNull(),
        "super_user" to superUser.bamValueOrNull(),
        "super_user_password" to superUserPassword.bamValueOrNull(),
    )

    companion object {
        // A null input gives null rather than an empty instance. Otherwise each field is read by
        // the key toJson writes, and createdAt stays a plain string with no date parsing.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseSpaceDatabaseInfo? =
            json?.let { j ->
                DatabaseSpaceDatabaseInfo(
                    databaseId = j.fields["database_id"].readString(),
                    databaseUrl = j.fields["database_url"].readString(),
                    supabaseUrl = j.fields["supabase_url"].readString(),
                    anonKey = j.fields["anon_key"].readString(),
                    serviceRoleKey = j.fields["service_role_key"].readString(),
                    name = j.fields["name"].readString(),
                    status = DatabaseDatabaseStatus.fromJson(j.fields["status"]),
                    createdAt = j.fields["created_at"].readString(),
                    databaseEnv = CommonMemoryEnv.fromJson(j.fields["database_env"]),
                    superUser = j.fields["super_user"].readString(),
                    superUserPassword = j.fields["super_user_password"].readString(),
                )
            }
    }
}
