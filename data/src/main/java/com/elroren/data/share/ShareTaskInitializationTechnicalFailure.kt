/*
 * Bundles the message, stage and reason of one failure into a value.
 */
package com.elroren.data.share

data class ShareTaskInitializationTechnicalFailure(
    val message: ShareTaskInitializationMessage,
    val stage: ShareTaskInitializationStage,
    val reason: ShareTaskInitializationReason,
)
