/*
 * Sealed root type, so its implementations must stay in this package and module.
 */
package com.elroren.inputarea

sealed interface ReferenceMessageNormalization
