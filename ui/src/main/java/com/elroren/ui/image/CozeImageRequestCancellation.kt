/*
 * A single-method handle a caller invokes to cancel an image request.
 */
package com.elroren.ui.image

public fun interface CozeImageRequestCancellation {
    public fun cancel()
}
