/*
 * Maps a list index to its task's string key using the supplied key function.
 */
package com.elroren.feature.settings

private class ProcessTaskKeyLambda(
    private val key: (ProcessTask) -> String,
    private val items: List<ProcessTask>,
) : (Int) -> String {
    override fun invoke(index: Int): String {
        return key(items[index])
    }
}
