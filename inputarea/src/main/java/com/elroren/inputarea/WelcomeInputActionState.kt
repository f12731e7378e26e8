/*
 * Tool and skill counts plus model settings, each with a default value.
 */
package com.elroren.inputarea

data class WelcomeInputActionState(
    val toolCount: Int = 0,
    val skillCount: Int = 0,
    val modelSelected: Boolean = false,
    val modelLabel: String = "Auto",
    val skillsEnabled: Boolean = true,
)
