/*
 * Treats an interrupt card as composer-supported when any of the four request mappers accepts it.
 */
package com.elroren.inputarea

public fun isSupportedComposerInterruptCard(card: ClawInterruptCard): Boolean =
    mapAskForUserRequest(card) != null ||
        mapAuthorizationRequest(card) != null ||
        mapActionConfirmationRequest(card) != null ||
        mapPptInteractionRequest(card) != null
