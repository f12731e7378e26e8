/*
 * Invoking this sends the favorite-import-started action to the files store.
 */
package com.elroren.feature.files

internal class FavoriteImportAction(
  private val store: FilesScreenStore,
) {
  suspend operator fun invoke() {
    store.send(FilesScreenAction.FavoriteImportStarted)
  }
}
