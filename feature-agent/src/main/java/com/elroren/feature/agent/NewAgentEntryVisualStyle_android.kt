/*
 * Sets NewAgentEntryUsesIonicFlatVisualStyle to a constant false in this Android source.
 */
package com.elroren.feature.agent

internal val NewAgentEntryUsesIonicFlatVisualStyle: Boolean = false
