/*
 * Failure kinds for a plugin runtime catalog, where a failed load is the only one.
 */
package com.elroren.launcher

enum class PluginRuntimeCatalogFailure { LOAD_FAILED }
