/*
 * Enumerates two action confirmation views: the decision and the reject note.
 */
package com.elroren.inputarea

enum class ActionConfirmationView {
    Decision,
    RejectNote,
}
