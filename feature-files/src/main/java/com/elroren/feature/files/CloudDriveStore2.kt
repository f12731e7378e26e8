package com.elroren.feature.files

/** Suspend predicate that always reports true. */
internal val alwaysTrue: suspend () -> Boolean = { true }
