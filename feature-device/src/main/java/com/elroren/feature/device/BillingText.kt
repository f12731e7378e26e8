/*
 * Pairs a daily and a monthly billing text, visible only inside this file.
 */
package com.elroren.feature.device

private data class BillingText(val daily: String, val monthly: String)
