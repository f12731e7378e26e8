/*
 * Single-method callback, usable as a lambda, told why a runtime package was rejected.
 */
package com.elroren.data.plugin.runtime

fun interface PluginRuntimePackageRejectionObserver {
    fun onRejected(reason: PluginRuntimePackageRejectionReason)
}
