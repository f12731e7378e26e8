/*
 * A pending PPT request; its id decides when the composer lease changes.
 */
package com.elroren.inputarea

data class PptInteractionRequest(
    val id: String,
    val title: String,
    val pageCount: Int,
)
