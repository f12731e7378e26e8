/*
 * Classifies a finished action result, as returned by outcomeOf in executeClassified.
 */
package com.elroren.ui.architecture.diagnostics

enum class ActionExecutionOutcome {
    SUCCESS,
    FAILURE,
    ABANDONED,
}
