/*
 * Error key used when loading the panel registry fails.
 */
package com.elroren.feature.chat

internal const val ChatAgentPanelRegistryLoadErrorKey = "registry_load_failed"
