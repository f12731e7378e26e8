package com.elroren.inputarea

/**
 * Emit payload for successful submit path.
 */
public data class SubmitSuccessPayload(
    val result: SubmitResult.Success,
    val draft: InputDraft,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    /**
     * 绑定最新 model 快照。
     */
    override fun withModel(model: InputAreaModel): SubmitSuccessPayload {
        // Copy keeps result and draft as they are and replaces only model.
        return copy(model = model)
    }
}
