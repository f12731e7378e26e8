/*
 * Returned by installing exception capture; calling uninstall removes that capture.
 */
package com.elroren.runtime.stability

public interface GlobalExceptionCaptureHandle {
    public fun uninstall()
}
