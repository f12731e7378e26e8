package com.elroren.inputarea

// Maps every item to null.
object AlbumPickerNoKey : (Any?) -> Any? {

    /**
     * Always returns null and ignores the argument.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
