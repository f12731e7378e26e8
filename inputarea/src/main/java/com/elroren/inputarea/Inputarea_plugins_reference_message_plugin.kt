/*
 * Dispatches a custom reference-message action with the given, possibly null, reference.
 */
package com.elroren.inputarea

suspend fun setReferenceMessage(model: InputAreaModel, reference: ReferenceMessageData?) {
    model.dispatch(InputAreaAction.Custom("reference-message.set", ReferenceMessageSetPayload(reference)))
}
