/*
 * Single-method contract the application implements to start its SDKs on demand.
 */
package com.elroren;

public interface IonicSdkInitializer {
    void initSDK();
}
