/*
 * Names the placeholder kind a loading skeleton row draws, here only text.
 */
package com.elroren.feature.auth

enum class UserInfoJobLoadingIndicator {
    SkeletonText
}
