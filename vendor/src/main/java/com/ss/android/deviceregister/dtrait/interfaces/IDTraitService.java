/*
 * Gives callers a DTraitManager and a DTraitNativeManager.
 */
package com.ss.android.deviceregister.dtrait.interfaces;

import com.ss.android.deviceregister.dtrait.manager.DTraitManager;
import com.ss.android.deviceregister.dtrait.manager.DTraitNativeManager;

public interface IDTraitService {
    DTraitManager getDTraitManager();

    DTraitNativeManager getDTraitNativeManager();
}
