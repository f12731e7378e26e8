/*
 * Lazily builds a single process-wide DTraitService. It creates one DTraitNativeManager and passes
 * it into a new DTraitManager, so both getters return managers that share the same native manager.
 * Later getInstance calls return that first instance and ignore their context.
 */
package com.ss.android.deviceregister.dtrait;

import android.content.Context;

import com.ss.android.deviceregister.dtrait.interfaces.IDTraitService;
import com.ss.android.deviceregister.dtrait.manager.DTraitManager;
import com.ss.android.deviceregister.dtrait.manager.DTraitNativeManager;
import com.ss.android.deviceregister.dtrait.model.DTraitTimeMonitorEvent;

/**
 * Singleton entry point of the DTrait service.
 */
public class DTraitService implements IDTraitService {

    /**
     * The field is volatile so the unlocked first null check in getInstance sees a fully
     * constructed instance that another thread published.
     */
    private static volatile DTraitService instance;

    private final DTraitNativeManager dTraitNativeManager;
    private final DTraitManager dTraitManager;

    /**
     * Double-checked locking means only the first caller to find instance null runs the
     * constructor.
     */
    public static DTraitService getInstance(Context context) {
        if (instance == null) {
            synchronized (DTraitService.class) {
                if (instance == null) {
                    instance = new DTraitService(context);
                }
            }
        }
        return instance;
    }

    private DTraitService(Context context) {
        DTraitTimeMonitorEvent.setSdkInitStart();

        // The native manager is built before DTraitManager because that constructor takes it as an
        // argument.
        this.dTraitNativeManager = new DTraitNativeManager();
        this.dTraitManager = new DTraitManager(context, dTraitNativeManager);
    }

    @Override
    public DTraitManager getDTraitManager() {
        return dTraitManager;
    }

    @Override
    public DTraitNativeManager getDTraitNativeManager() {
        return dTraitNativeManager;
    }

}
