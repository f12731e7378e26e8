/*
 * Declares an empty final class that holds no fields, methods or state.
 */
package com.elroren.platform.android.stability;

public final class StabilityHolderG {}
