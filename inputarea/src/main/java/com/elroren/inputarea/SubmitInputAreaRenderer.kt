/*
 * Holds the slot id under which the submit plugin registers its button.
 */
package com.elroren.inputarea

object SubmitInputAreaRenderer {
    const val Button = "submit.button"
}
