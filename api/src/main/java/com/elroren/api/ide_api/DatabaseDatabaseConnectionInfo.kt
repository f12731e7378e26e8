/*
 * Carries a database's connection and usage details to and from the BamValue object tree used by
 * the API. toJson writes each property under a snake_case key, and the companion's fromJson reads
 * those same keys back, so both lists must be changed together when a field is added or renamed.
 * Every property is nullable and defaults to null, so a partial object can be built or parsed.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * createdAt, maxUsage and restoreRetentionHours are held as String but travel as 64-bit integers,
 * while port and usage are Doubles.
 */
public data class DatabaseDatabaseConnectionInfo(
    public val databaseId: String? = null,
    public val databaseUrl: String? = null,
    public val host: String? = null,
    public val port: Double? = null,
    public val user: String? = null,
    public val password: String? = null,
    public val database: String? = null,
    public val sslMode: String? = null,
    public val channelBinding: String? = null,
    public val databaseEnv: CommonMemoryEnv? = null,
    public val createdAt: String? = null,
    public val usage: Double? = null,
    public val maxUsage: String? = null,
    public val status: DatabaseDatabaseStatus? = null,
    public val restoreRetentionHours: String? = null,
    public val innerDatabaseUrl: String? = null,
    public val privateDatabaseUrl: String? = null,
) : BamJsonSerializable {
    /**
     * These key names are the wire format: for example, sslMode is written as ssl_mode. The three
     * String fields named above go through bamInt64NumberOrNull instead of bamValueOrNull, so
     * their text is written as an int64 number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "database_id" to bamValueOrNull(databaseId),
            "database_url" to bamValueOrNull(databaseUrl),
            "host" to bamValueOrNull(host),
            "port" to bamValueOrNull(port),
            "user" to bamValueOrNull(user),
            "password" to bamValueOrNull(password),
            "database" to bamValueOrNull(database),
            "ssl_mode" to bamValueOrNull(sslMode),
            "channel_binding" to bamValueOrNull(channelBinding),
            "database_env" to bamValueOrNull(databaseEnv),
            "created_at" to bamInt64NumberOrNull(createdAt),
            "usage" to bamValueOrNull(usage),
            "max_usage" to bamInt64NumberOrNull(maxUsage),
            "status" to bamValueOrNull(status),
            "restore_retention_hours" to bamInt64NumberOrNull(restoreRetentionHours),
            "inner_database_url" to bamValueOrNull(innerDatabaseUrl),
            "private_database_url" to bamValueOrNull(privateDatabaseUrl),
        )

    public companion object {
        // A null object gives a null result, not an empty instance.
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseDatabaseConnectionInfo? = json?.let {
            // The arguments are positional and must follow the constructor's declaration order.
            // Swapping two readString lines would still compile but would put values in the wrong
            // properties. readInt64 fills the String parameters, which matches the encoding in
            // toJson.
            DatabaseDatabaseConnectionInfo(
            readString(it.fields["database_id"]),
            readString(it.fields["database_url"]),
            readString(it.fields["host"]),
            readDouble(it.fields["port"]),
            readString(it.fields["user"]),
            readString(it.fields["password"]),
            readString(it.fields["database"]),
            readString(it.fields["ssl_mode"]),
            readString(it.fields["channel_binding"]),
            CommonMemoryEnv.fromJson(it.fields["database_env"]),
            readInt64(it.fields["created_at"]),
            readDouble(it.fields["usage"]),
            readInt64(it.fields["max_usage"]),
            DatabaseDatabaseStatus.fromJson(it.fields["status"]),
            readInt64(it.fields["restore_retention_hours"]),
            readString(it.fields["inner_database_url"]),
            readString(it.fields["private_database_url"]),
            )
        }
    }
}
