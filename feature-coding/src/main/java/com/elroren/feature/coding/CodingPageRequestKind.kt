/*
 * Kinds of page request, each tracked with its own latest token.
 */
package com.elroren.feature.coding

internal enum class CodingPageRequestKind { Project, Members, JoinApply }
