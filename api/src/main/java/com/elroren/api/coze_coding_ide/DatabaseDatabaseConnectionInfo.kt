/*
 * Holds one database connection record (identifiers, URLs, host, credentials, SSL settings,
 * environment, status and storage figures) and converts it to and from a BamValue object keyed by
 * snake_case names. toJson and fromJson use the same key set. The nested environment and status
 * values are read through their own fromJson methods.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every field is nullable and defaults to null, so a record can be built from a partial object.
 * createdAt, maxUsage and restoreRetentionHours are typed as strings but carried as 64-bit
 * integers. port and usage are doubles.
 */
data class DatabaseDatabaseConnectionInfo(
  /** 数据库唯一标识 */
  val databaseId: String? = null,
  /** 数据库连接字符串 */
  val databaseUrl: String? = null,
  /** 数据库主机 */
  val host: String? = null,
  /** 端口 */
  val port: Double? = null,
  /** 用户名 */
  val user: String? = null,
  /** 密码 */
  val password: String? = null,
  /** 数据库名称 */
  val database: String? = null,
  /** SSL 模式 */
  val sslMode: String? = null,
  /** channel_binding */
  val channelBinding: String? = null,
  /** 数据库环境 */
  val databaseEnv: CommonMemoryEnv? = null,
  /** 创建时间 */
  val createdAt: String? = null,
  /** 存储用量 */
  val usage: Double? = null,
  /** 最大存储容量 */
  val maxUsage: String? = null,
  /** 数据库状态 */
  val status: DatabaseDatabaseStatus? = null,
  /** 恢复保留小时数 */
  val restoreRetentionHours: String? = null,
  /** 内部数据库地址 */
  val innerDatabaseUrl: String? = null,
  /** 私有网络数据库地址 */
  val privateDatabaseUrl: String? = null
) : BamJsonSerializable {
  /**
   * The three string-typed integer fields go through bamInt64NumberOrNull, matching the readInt64
   * calls in fromJson. Every other field, nested types included, is passed to bamValueOrNull as it
   * is.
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

  companion object {
    // A null object yields null rather than an empty record, so callers must handle a missing
    // connection info.
    fun fromJson(json: BamValue.ObjectValue?): DatabaseDatabaseConnectionInfo? {
      if (json == null) return null
      // Each property is looked up by its key, and a missing key gives a null lookup that is
      // handed to the reader. Keys here must stay in step with toJson, or a renamed field would be
      // lost when data passes between the two.
      return DatabaseDatabaseConnectionInfo(
        databaseId = json.fields["database_id"].readString(),
        databaseUrl = json.fields["database_url"].readString(),
        host = json.fields["host"].readString(),
        port = json.fields["port"].readDouble(),
        user = json.fields["user"].readString(),
        password = json.fields["password"].readString(),
        database = json.fields["database"].readString(),
        sslMode = json.fields["ssl_mode"].readString(),
        channelBinding = json.fields["channel_binding"].readString(),
        databaseEnv = CommonMemoryEnv.fromJson(json.fields["database_env"]),
        createdAt = json.fields["created_at"].readInt64(),
        usage = json.fields["usage"].readDouble(),
        maxUsage = json.fields["max_usage"].readInt64(),
        status = DatabaseDatabaseStatus.fromJson(json.fields["status"]),
        restoreRetentionHours = json.fields["restore_retention_hours"].readInt64(),
        innerDatabaseUrl = json.fields["inner_database_url"].readString(),
        privateDatabaseUrl = json.fields["private_database_url"].readString(),
      )
    }
  }
}
