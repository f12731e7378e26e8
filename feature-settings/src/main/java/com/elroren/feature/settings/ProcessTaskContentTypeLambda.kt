/*
 * Turns a per-task content-type function into an index lookup over a fixed task list.
 */
package com.elroren.feature.settings

private class ProcessTaskContentTypeLambda(
    private val contentType: (ProcessTask) -> Any,
    private val items: List<ProcessTask>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
