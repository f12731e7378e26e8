// Stand-in for the vendor device-registration SDK's sensitive-id hook
// (com.bytedance.bdinstall.sensitive.DefaultSensitiveInterceptor), not in the tree and not served by any registry: the
// host answers the hardware ids itself; null means the id is not read.
package com.bytedance.bdinstall.sensitive;

public abstract class DefaultSensitiveInterceptor {
    public abstract String getImeiByIndex(int index);

    public abstract String getMeidByIndex(int index);

    public abstract String getSimSerialNumber();

    public abstract String getSerial();
}
