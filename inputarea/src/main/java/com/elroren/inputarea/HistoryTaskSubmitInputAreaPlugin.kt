/*
 * Listens for submit events on the model and passes the history-task payload, with its voice flag
 * taken from event meta, to the injected callback.
 */
package com.elroren.inputarea

class HistoryTaskSubmitInputAreaPlugin(
    private val submitMessage: suspend (HistoryTaskSubmitPayload) -> Any?,
) : InputAreaPlugin {
    override val id: String = ID

    override suspend fun init(model: InputAreaModel) {
        val off =
            model.on("submit") { payload ->
                val typedPayload =
                    (payload as? SubmitPayload)?.payload as? HistoryTaskSubmitPayload
                        ?: error("历史任务提交参数无效")
                submitMessage(
                    typedPayload.copy(
                        fromVoice = payload.meta["fromVoice"] as? Boolean ?: false,
                    ),
                )
            }
        model.addDisposer(off)
    }

    companion object {
        const val ID = "history-task.submit"
    }
}
