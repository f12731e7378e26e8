/*
 * Lists the three scopes every extension listing and lookup must name.
 */
package com.elroren.domain.extension

enum class ExtensionScope { Market, Team, Mine }
