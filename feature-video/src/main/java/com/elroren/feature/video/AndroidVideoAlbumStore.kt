/*
 * Album backend contract: create a pending item, write it, then commit or delete it.
 */
package com.elroren.feature.video

import java.io.OutputStream

internal interface AndroidVideoAlbumStore<Item : Any> {
    fun createPending(fileName: String): Item

    fun openOutputStream(item: Item): OutputStream?

    fun commit(item: Item)

    fun delete(item: Item): Boolean
}
