/*
 * The three outcomes a transition can have: applied, ignored as stale, or rejected as invalid.
 */
package com.elroren.runtime.plugin

enum class PluginResourceTransitionOutcome { APPLIED, IGNORED_STALE, REJECTED_INVALID }
