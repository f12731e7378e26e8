/*
 * Holds an opened snapshot value and whether it still awaits persistence.
 */
package com.elroren.data.transfer

class RuntimeFileTransferPersistenceSnapshot(
    val value: String?,
    val needsPersistence: Boolean
)
