package com.elroren.inputarea

interface InputEditorBinding {
    var value: String
    fun scrollToBottom()
    fun focus(scrollToEnd: Boolean = false)
    fun blur()
    /**
     * Bindings that don't override this always report false.
     */
    fun isFocused(): Boolean = false
    var selectionHead: Int
    /**
     * By default this ignores the cursor and calls focus() with scrollToEnd false.
     */
    fun focusToCursor() {
        focus()
    }
    fun addTextInputListener(listener: (InputEditorTextInputEvent) -> Unit): () -> Unit
    fun addKeyDownListener(listener: (InputEditorKeyEvent) -> Boolean): () -> Unit
}
