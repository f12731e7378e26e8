/*
 * Default content type lambda returning null for every item, so all items share one type.
 */
package com.elroren.feature.schedule

private val StarterItemsDefaultContentType: (Any?) -> Any? = { null }
