/*
 * Identifies a load by url and attempt count; retries increment attempt.
 */
package com.elroren.ui.image

data class CozeAnimatedImageRequest(val url: String, val attempt: Int)
