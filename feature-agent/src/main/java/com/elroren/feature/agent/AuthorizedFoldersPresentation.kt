/*
 * The screen shows exactly one of these four states at a time.
 */
package com.elroren.feature.agent

/** 最终展示态。 */
enum class AuthorizedFoldersPresentation {
    Loading,
    Error,
    Empty,
    Content,
}
