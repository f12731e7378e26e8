/*
 * Two phases of the favorite toast: still processing, or all done.
 */
package com.elroren.launcher

enum class GlobalFavoriteToastStatus {
    Progress,
    Completed
}
