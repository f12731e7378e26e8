/*
 * Carries an action's id and its context element; only this module can construct it.
 */
package com.elroren.runtime.stability

class StabilityActionHandle internal constructor(
    val actionId: String,
    val contextElement: RuntimeStabilityActionElement,
)
