/*
 * Declares the singleton value for an invalid reference-message normalization result.
 */
package com.elroren.inputarea

data object InvalidReferenceMessage : ReferenceMessageNormalization
