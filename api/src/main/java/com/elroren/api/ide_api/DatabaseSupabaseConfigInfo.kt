/*
 * Holds six optional connection and credential strings for a database and converts them to and
 * from a JSON object. toJson writes each property under a snake_case key, and fromJson reads those
 * same keys back, so a key renamed on only one side breaks round trips.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseSupabaseConfigInfo(
    val supabaseUrl: String? = null,
    val anonKey: String? = null,
    val serviceRoleKey: String? = null,
    val jwtSecret: String? = null,
    val superUser: String? = null,
    val superUserPassword: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "supabase_url" to bamValueOrNull(supabaseUrl),
            "anon_key" to bamValueOrNull(anonKey),
            "service_role_key" to bamValueOrNull(serviceRoleKey),
            "jwt_secret" to bamValueOrNull(jwtSecret),
            "super_user" to bamValueOrNull(superUser),
            "super_user_password" to bamValueOrNull(superUserPassword),
        )

    companion object {
        // A null object gives null rather than an empty instance; otherwise each property is the
        // readString result for its key.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseSupabaseConfigInfo? =
            json?.let {
                DatabaseSupabaseConfigInfo(
                    supabaseUrl = readString(it.fields["supabase_url"]),
                    anonKey = readString(it.fields["anon_key"]),
                    serviceRoleKey = readString(it.fields["service_role_key"]),
                    jwtSecret = readString(it.fields["jwt_secret"]),
                    superUser = readString(it.fields["super_user"]),
                    superUserPassword = readString(it.fields["super_user_password"]),
                )
            }
    }
}
