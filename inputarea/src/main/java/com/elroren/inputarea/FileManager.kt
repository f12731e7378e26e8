/*
 * Manages input attachments through bind, start, prepare and clear calls, and by default dispose
 * does nothing.
 */
package com.elroren.inputarea

public interface FileManager {
    public fun bind(context: FileManagerContext)

    public fun start(attachments: List<InputAttachment>)

    public fun prepare(attachments: List<InputAttachment> = emptyList()): List<InputAttachment>

    public fun clear()
    public fun dispose() {
    }
}
