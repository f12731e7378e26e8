/*
 * Android value of the style flag: false selects the elevated sm14 card.
 */
package com.elroren.feature.agent

internal val NewAgentTemplateUsesIonicFlatVisualStyle: Boolean = false
