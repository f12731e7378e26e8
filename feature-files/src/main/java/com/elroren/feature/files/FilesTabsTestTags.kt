/*
 * Test tags for the tabs row and for each tab by enum name.
 */
package com.elroren.feature.files

object FilesTabsTestTags {
  const val Root = "files-tabs-root"

  fun tab(tab: FilesTab) =
    "files-tab-${tab.name}"
}
