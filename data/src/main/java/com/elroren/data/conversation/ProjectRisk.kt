/*
 * Project risk warning text, where null text means no risk text is known.
 */
package com.elroren.data.conversation

data class ProjectRisk(
    val text: String? = null,
)
