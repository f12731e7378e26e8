/*
 * Constant scope name used for the input area.
 */
package com.elroren.inputarea

const val InputAreaGlobalScope = "input-area"
