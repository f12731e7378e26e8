/*
 * Declares an empty final class with no fields or methods.
 */
package com.bytedance.bpea.entry.api.device.info;

public final class DeviceInfoFirst {
}
