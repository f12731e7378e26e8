/*
 * Declares an empty final class with no fields or methods.
 */
package com.bytedance.sdk.veaccount;

public final class VEAccountHolder {
}
