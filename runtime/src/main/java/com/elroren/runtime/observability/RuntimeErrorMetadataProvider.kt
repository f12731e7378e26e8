/*
 * Lets a throwable supply its own error metadata for the Throwable mapping to use.
 */
package com.elroren.runtime.observability

public interface RuntimeErrorMetadataProvider {
    public val errorMetadata: RuntimeErrorMetadata
}
