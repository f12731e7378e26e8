/*
 * Carries the list of answer strings given for one interrupt.
 */
package com.elroren.inputarea

data class ClawInterruptAnswer(
    val answers: List<String>,
)
