/*
 * Exception recording which check a local Plugin development package failed, with an optional
 * cause.
 */
package com.elroren.data.plugin.runtime

class PluginDevelopmentPackageException(
    val reason: PluginDevelopmentPackageFailureReason,
    cause: Throwable? = null,
) : IllegalArgumentException("Invalid local Plugin development package: ${reason.name}", cause)
