package com.elroren.inputarea

interface InputEditorBinding {
    fun getValue(): String
    fun setValue(value: String)
    fun scrollToBottom()
    fun focus(toBottom: Boolean = false)
    fun blur()
    /**
     * Bindings that don't override this always report false.
     */
    fun isFocused(): Boolean = false
    fun getSelectionHead(): Int
    fun setSelectionHead(offset: Int)
    /**
     * By default this ignores the cursor and calls focus() with toBottom false.
     */
    fun focusToCursor() {
        focus()
    }
    fun addTextInputListener(listener: (InputEditorTextInputEvent) -> Unit): () -> Unit
    fun addKeyDownListener(listener: (InputEditorKeyEvent) -> Boolean): () -> Unit
}
