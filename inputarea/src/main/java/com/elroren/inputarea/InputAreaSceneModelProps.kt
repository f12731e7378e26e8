/*
 * Holds the input area's placeholder, disabled flag and optional text limit.
 */
package com.elroren.inputarea

data class InputAreaSceneModelProps(
    val placeholder: InputAreaPlaceholder? = null,
    val disabled: Boolean = false,
    val textLimit: Int? = null,
)
