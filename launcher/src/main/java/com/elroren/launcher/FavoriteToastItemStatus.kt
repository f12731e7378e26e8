/*
 * The three states a favorite toast item can be in.
 */
package com.elroren.launcher

internal enum class FavoriteToastItemStatus {
    Processing,
    Success,
    Failed,
}
