/*
 * Models the three kinds of resource an authorization can concern: a shell command, a database
 * resource or a filesystem path. Being sealed, a when over them can be exhaustive without an else
 * branch.
 */
package com.elroren.inputarea

sealed interface AuthorizationResource {
    data class Shell(
        val command: String,
        val cwd: String? = null,
        val outputPreview: String? = null,
        val shell: String? = null,
        val riskLevel: ShellRiskLevel? = null,
    ) : AuthorizationResource

    data class Database(
        val resource: String,
        val scope: String,
        val permission: String,
        val cost: String? = null,
        val engine: String? = null,
    ) : AuthorizationResource

    data class Filesystem(
        val path: String,
        val operation: FilesystemOperation,
        val deviceName: String? = null,
    ) : AuthorizationResource
}
