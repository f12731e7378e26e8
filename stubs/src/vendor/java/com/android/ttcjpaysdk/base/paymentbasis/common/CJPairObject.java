// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.paymentbasis.common.CJPairObject: a name/value pair.
package com.android.ttcjpaysdk.base.paymentbasis.common;

public class CJPairObject<N, V> {
    private final N name;
    private final V value;

    public CJPairObject(N name, V value) {
        this.name = name;
        this.value = value;
    }

    public N getName() {
        return name;
    }

    public V getValue() {
        return value;
    }
}
