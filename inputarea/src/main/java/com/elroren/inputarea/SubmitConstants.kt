/*
 * Names the submit plugin and sets the submit icon size through the app spacing scale.
 */
package com.elroren.inputarea

import com.elroren.ui.theme.CozeTokens

const val SUBMIT_INPUT_AREA_PLUGIN_ID = "input-area.submit"

val SubmitButtonIconSize = CozeTokens.Spacing.app(16)
