/*
 * Carries one nullable ReferenceMessageData as a ReferenceMessageNormalization.
 */
package com.elroren.inputarea

data class NormalizedReferenceMessage(
    val value: ReferenceMessageData?,
) : ReferenceMessageNormalization
