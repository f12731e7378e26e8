/*
 * Opens a project brief link through the given callback under a fixed title.
 */
package com.elroren.launcher

internal suspend fun openProjectBriefLink(
    link: String,
    openContentLink: (title: String, url: String) -> Unit,
) {
    openContentLink("项目简报链接", link)
}
