package com.elroren.web.host

/**
 * Every other overflow kind, including Critical, falls outside this set.
 */
internal val NonFatalOverflowKinds = setOf(
  WebEventOverflowKind.ContentHeight,
  WebEventOverflowKind.Location,
)
