/*
 * Outcome of a rollout check: either allowed, or the level that denied it.
 */
package com.elroren.launcher

enum class PluginRuntimeRolloutDecision {
  ALLOWED,
  PLATFORM_DENIED,
  ACCOUNT_DENIED,
  PLUGIN_DENIED
}
