/*
 * Signals a rejected package, with the reason's name as message.
 */
package com.elroren.data.plugin.runtime

internal class PackageRejectedException(
    val reason: PluginRuntimePackageRejectionReason
) : IllegalArgumentException(reason.name)
