/*
 * Content of one confirmation: a subject, a title, an optional description, confirm and reject
 * labels, a note flag and its fields.
 */
package com.elroren.inputarea

data class ActionConfirmationPayload(
    val subject: ActionConfirmationSubject,
    val title: String,
    val description: String? = null,
    val fields: List<ActionConfirmationField>,
    val confirmLabel: String,
    val rejectLabel: String,
    val noteEnabled: Boolean = false,
) {
    init {
        // An empty field list throws IllegalArgumentException at construction.
        require(fields.isNotEmpty()) { "Action confirmation requires fields." }
    }
}
