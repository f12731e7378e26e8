package com.elroren.launcher

/**
 * High-level root navigation hosts.
 *
 * Generation lives in [NavigationHostToken], which holds the
 * account-navigation and root generations alongside the host kind.
 *
 * [Authentication] is the pre-login root; [Business] is the authenticated
 * session root.
 */
enum class NavigationHostKind {
    Authentication,
    Business,
}
