/*
 * Contract for scheduling resource preloads of runtime packages, tagged with an account
 * generation.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.runtime.PluginRuntimePackage

interface PluginRuntimeResourcePreloadScheduler {
  fun schedule(
    packages: List<PluginRuntimePackage>,
    accountGeneration: Long
  )

  fun revoke() {
    // No-op by default.
  }
}
