/*
 * Carries the values a product share route needs: file references, share and task identifiers, and
 * display and replay flags.
 */
package com.elroren.launcher

data class CozeShareProductRouteArgs(
    val fileUri: String,
    val fileUrl: String,
    val uri: String,
    val fileName: String,
    val isClaw: Boolean,
    val shareId: String,
    val secret: String,
    val taskId: String,
    val hideToc: Boolean,
    val extraParams: String,
    val replayAttachment: Boolean,
)
