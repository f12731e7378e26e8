package com.elroren.inputarea

/**
 * Returns null for every item, so no item gets a distinct content type.
 */
internal val defaultContentType: (Any) -> Any? = { null }
