/*
 * Wraps the trigger label passed to the trigger and dropdown tracking callbacks.
 */
package com.elroren.inputarea

data class ModelSelectTrackingContext(
    val triggerLabel: String
)
