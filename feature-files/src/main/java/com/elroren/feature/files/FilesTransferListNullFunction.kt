/*
 * Singleton function that ignores its argument and always returns null.
 */
package com.elroren.feature.files

internal data object FilesTransferListNullFunction : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
