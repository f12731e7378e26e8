package com.elroren.inputarea

/**
 * Payload for events that can be tied to an InputAreaModel through withModel.
 */
public interface InputAreaModelEventPayload {
    /** Returns this payload bound to the given model. */
    public fun withModel(model: InputAreaModel): InputAreaModelEventPayload

    /** Model the event belongs to, or `null` when there is none. */
    public val model: InputAreaModel?
}
