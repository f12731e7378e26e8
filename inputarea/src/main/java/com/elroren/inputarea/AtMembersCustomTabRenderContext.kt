/*
 * Panel state and close/complete callbacks passed to a custom tab renderer.
 */
package com.elroren.inputarea

data class AtMembersCustomTabRenderContext(
    val isOpen: Boolean,
    val model: InputAreaModel,
    val searchText: String,
    val closePanel: () -> Unit,
    val completeSelection: suspend () -> Unit,
)
