/*
 * Builds a registry of app launchers, service implementation records and service descriptors from
 * runtime providers, and hands out one lazily created instance per service implementation. The
 * constructor merges the host BdpRuntimeProvider and keeps its plugin map, plugin name to provider
 * class name, as pending work. getService first searches what is already merged. Only when the
 * service is missing and plugins are still pending does it merge the providers of ready plugins
 * under the manager lock, then search again. Plugin implementation records replace existing ones
 * only when their priority is higher, while launchers and descriptors keep the first entry seen
 * for a name.
 */
package com.bytedance.bdp.bdpbase.manager;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.bdp.bdpbase.core.BdpPluginService;
import com.bytedance.bdp.bdpbase.core.IBdpApp;
import com.bytedance.bdp.bdpbase.service.BdpServiceImplInfo;
import com.bytedance.bdp.bdpbase.service.BdpServiceInfo;
import com.bytedance.bdp.bdpbase.service.IBdpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * bdp-sdk 内部服务管理类
 */
class BdpServiceManager {

    private static final String TAG = "BdpServiceManager";

    /**
     * Priority given to services added through registerService. mergeBdpServiceImplWithCompare
     * lets a plugin entry replace such a record only when the plugin's priority is above 99999.
     */
    private static final int RUNTIME_INJECT = 99999;

    /**
     * Launcher instances keyed by class name. The first instance stored for a name is kept, and
     * later providers cannot replace it.
     */
    private final Map<String, IBdpApp> bdpApp = new ConcurrentHashMap<>();
    /**
     * Maps a service interface class name to its implementation record, which holds the class and
     * a priority. getServiceInternal looks up services here.
     */
    private final Map<String, BdpServiceImplInfo> serviceMap = new ConcurrentHashMap<>();
    /**
     * Service descriptors keyed by service name. The first descriptor for a name wins.
     */
    private final Map<String, BdpServiceInfo> bdpService = new ConcurrentHashMap<>();
    /**
     * Created service singletons, keyed by the implementation record's service name.
     * registerService stores its instance under the implementation class name.
     */
    private final Map<String, Object> serviceInstanceMap = new ConcurrentHashMap<>();

    @SuppressWarnings("NullableProblems")
    private final Map<String, String> runtimeProviderMap = new ConcurrentHashMap<>();
    /**
     * One shared timer that logs how long the host merge and each plugin merge take.
     */
    private final TimeTrace timeTrace = new TimeTrace();

    public BdpServiceManager() {
        timeTrace.recordPoint("mergeHostProviderContent");
        mergeHostProviderContent();
        timeTrace.costTime();
    }

    public List<IBdpApp> getAllBdpApps() {
        return new ArrayList<>(bdpApp.values());
    }

    public List<BdpServiceInfo> getAllBdpService() {
        return new ArrayList<>(bdpService.values());
    }

    @SuppressWarnings({"UnnecessaryLocalVariable", "unchecked", "ConstantConditions"})
    public <T extends IBdpService> T getService(@NonNull Class<T> clazz) {

        T result = getServiceInternal(clazz);

        // 如果从宿主合并的缓存中已经找到对应的service，则直接返回
        if (null != result) {
            return result;
        }
        // With no plugin pending, a miss is final, so the method returns without taking the lock.
        if (runtimeProviderMap.isEmpty()) {
            return null;
        }
        // 进入同步块，合并插件的 RuntimeProvider
        synchronized (BdpServiceManager.this) {
            //记录性能日志
            timeTrace.recordPoint("mergePluginRuntimeProvider");
            mergePluginRuntimeProvider();
            timeTrace.costTime();
        }
        // The retry can still return null, for example when the owning plugin is not ready or no
        // provider declares the service.
        result = getServiceInternal(clazz);
        return result;
    }

    /**
     * The record is written without a priority check, so it replaces any existing mapping for
     * clazz. The instance is cached immediately, so it need not be created by reflection. Null
     * arguments are ignored.
     */
    public <T extends IBdpService> void registerService(Class<T> clazz, T service) {
        if (clazz == null || service == null) {
            return;
        }
        BdpServiceImplInfo serviceImplInfo = new BdpServiceImplInfo(service.getClass(), RUNTIME_INJECT);
        serviceInstanceMap.put(service.getClass().getName(), service);
        serviceMap.put(clazz.getName(), serviceImplInfo);
    }

    /**
     * 添加插件的 RuntimeProvider，同步方式
     *
     * @param pluginName 插件名称
     */
    public void addPluginBdpRuntimeProvider(String pluginName) {
        if (TextUtils.isEmpty(pluginName)) {
            Log.i(TAG, "addPluginBdpRuntimeProvider fail, pluginName empty");
            return;
        }
        String runtimeProviderClassName = runtimeProviderMap.get(pluginName);
        if (TextUtils.isEmpty(runtimeProviderClassName)) {
            Log.i(TAG, "addPluginBdpRuntimeProvider fail, runtimeProviderClassName empty");
            return;
        }

        Class<?> runtimeProviderClass = loadPluginClass(pluginName, runtimeProviderClassName);
        if (null == runtimeProviderClass) {
            Log.i(TAG, "addPluginBdpRuntimeProvider fail, runtimeProviderClass null");
            return;
        }

        try {
            // A provider class that does not implement IBdpRuntimeProvider throws
            // ClassCastException here, and the catch below handles it.
            IBdpRuntimeProvider runtimeProvider = (IBdpRuntimeProvider) createNewInstance(runtimeProviderClass);
            if (null == runtimeProvider) {
                Log.i(TAG, "addPluginBdpRuntimeProvider fail, runtimeProvider null");
                return;
            }
            mergeBdpApp(runtimeProvider);
            mergeBdpServiceImplWithCompare(runtimeProvider);
            mergeBdpService(runtimeProvider);
            // The plugin is removed from the pending map only after all three merges succeed.
            runtimeProviderMap.remove(pluginName);
        } catch (Exception e) {
            Log.e(TAG, "addPluginBdpRuntimeProvider exception" + e.getMessage());
        }
    }

    /**
     * Merges a provider the caller already built. It does not touch the pending plugin map, so the
     * snapshot's mergeFinish flag is not affected.
     */
    public void addPluginBdpRuntimeProvider(IBdpRuntimeProvider runtimeProvider) {
        if (runtimeProvider == null) {
            return;
        }
        mergeBdpApp(runtimeProvider);
        mergeBdpServiceImplWithCompare(runtimeProvider);
        mergeBdpService(runtimeProvider);
    }

    /**
     * bdp-sdk 服务快照
     *
     * @return BdpSnapshot
     */
    public BdpSnapshot getBdpSnapshot() {
        Map<String, BdpSnapshot.ServiceImpl> serviceMap = new HashMap<>();
        for (Map.Entry<String, BdpServiceImplInfo> entry : this.serviceMap.entrySet()) {
            serviceMap.put(entry.getKey(), new BdpSnapshot.ServiceImpl(entry.getValue().getServiceName(), entry.getValue().getPriority()));
        }
        return new BdpSnapshot(new ArrayList<>(bdpApp.keySet()),
                new ArrayList<>(bdpService.keySet()),
                serviceMap,
                runtimeProviderMap.isEmpty());
    }

    /**
     * 合并已就绪插件的 RuntimeProvider，合并成功的从配置中移除
     */
    private void mergePluginRuntimeProvider() {
        if (runtimeProviderMap.isEmpty()) {
            Log.i(TAG, "plugin RuntimeProvider config empty");
            return;
        }
        BdpPluginService pluginService = getServiceInternal(BdpPluginService.class);
        if (null == pluginService) {
            Log.i(TAG, "BdpPluginService is null，impossibility");
            return;
        }
        // ConcurrentHashMap iterators support remove and do not throw
        // ConcurrentModificationException when other threads change the map.
        Iterator<Map.Entry<String, String>> iterator = runtimeProviderMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String pluginName = next.getKey();
            String runtimeProviderClassName = next.getValue();
            if (TextUtils.isEmpty(runtimeProviderClassName)) {
                iterator.remove();
                continue;
            }
            if (!pluginService.isPluginReady(pluginName)) {
                Log.e(TAG, "mergePluginRuntimeProvider pluginService PluginNotReady");
                continue;
            }
            IBdpRuntimeProvider runtimeProvider = null;
            try {
                Class<?> runtimeProviderClass = pluginService.loadPluginClass(pluginName, runtimeProviderClassName);
                if (null!=runtimeProviderClass){
                    // newInstance is called directly, not through createNewInstance, so a failure
                    // reaches the catch below and the entry stays pending.
                    runtimeProvider = (IBdpRuntimeProvider) runtimeProviderClass.newInstance();
                }else {
                    Log.e(TAG, "plugin RuntimeProvider load result is null...");
                    continue;
                }
                mergeBdpApp(runtimeProvider);
                mergeBdpServiceImplWithCompare(runtimeProvider);
                mergeBdpService(runtimeProvider);
                iterator.remove();
                // remove success
                Log.i(TAG, "plugin RuntimeProvider merge success, removed");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when there is no plugin service, the plugin is not ready, or loading throws.
     * Loading errors are logged, not propagated.
     */
    private Class<?> loadPluginClass(String pluginName, String className) {
        BdpPluginService pluginService = getServiceInternal(BdpPluginService.class);
        if (null == pluginService) {
            Log.i(TAG, "BdpPluginService is null，impossibility");
            return null;
        }
        if (!pluginService.isPluginReady(pluginName)) {
            Log.i(TAG, "loadPluginClass fail, plugin not ready");
            return null;
        }

        Class<?> runtimeProviderClass = null;
        try {
            runtimeProviderClass = pluginService.loadPluginClass(pluginName, className);
        } catch (Exception e) {
            Log.e(TAG, "loadPluginClass exception" + e.getMessage());
        }
        return runtimeProviderClass;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private <T extends IBdpService> T getServiceInternal(@NonNull Class<T> clazz) {
        BdpServiceImplInfo serviceImpl = serviceMap.get(clazz.getName());
        if (serviceImpl == null) {
            new StringBuilder().append("getServiceInternal fail，").append(clazz.getName()).append(" serviceImpl not exist");
            return null;
        }
        String implClassSimpleName = null;
        try {
            implClassSimpleName = serviceImpl.getServiceName();
            T result = (T) serviceInstanceMap.get(implClassSimpleName);
            if (null != result) {
                return result;
            }
            synchronized (serviceImpl.getService()) {
                result = (T) serviceInstanceMap.get(implClassSimpleName);
                if (null != result) {
                    return result;
                }
                Log.i(TAG, "start newServiceInstance impl 类");
                T service = (T) createNewInstance(serviceImpl.getService());
                if (service != null) {
                    serviceInstanceMap.put(implClassSimpleName, service);
                    return service;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getServiceInternal fail, " + e.getMessage());
        }
        return null;
    }

    /**
     * The host records are merged with putAll and no priority check, because this runs from the
     * constructor while serviceMap is still empty. Plugin records merged later are compared by
     * priority.
     */
    private void mergeHostProviderContent() {
        BdpRuntimeProvider runtimeProvider = new BdpRuntimeProvider();
        mergeBdpApp(runtimeProvider);
        mergeBdpServiceImpl(runtimeProvider);
        mergeBdpService(runtimeProvider);
        Map<String, String> pluginContentMap = runtimeProvider.getPluginRuntimeProvider();
        if (pluginContentMap != null) {
            // The host's plugin map becomes the pending list that getService and
            // addPluginBdpRuntimeProvider work through.
            runtimeProviderMap.putAll(pluginContentMap);
        }
    }

    private void mergeBdpApp(IBdpRuntimeProvider runtimeProvider) {
        if (runtimeProvider == null) return;
        List<Class<? extends IBdpApp>> bdpAppClassList = runtimeProvider.getBdpApps();
        if (bdpAppClassList == null) return;
        for (Class<? extends IBdpApp> appClass : bdpAppClassList) {
            String name = appClass.getName();
            if (bdpApp.containsKey(name)) {
                Log.i(TAG, "mergeBdpApp fail，already exist " + name);
                continue;
            }
            // Each launcher is created once here. If creation fails, the class is not stored, so a
            // later provider that lists the same class can try again.
            IBdpApp newInstance = createNewInstance(appClass);
            if (newInstance != null) {
                bdpApp.put(name, newInstance);
            }
        }
    }

    private void mergeBdpServiceImpl(IBdpRuntimeProvider runtimeProvider) {
        if (runtimeProvider == null) return;
        Map<String, BdpServiceImplInfo> serviceClassMap = runtimeProvider.getServiceClassMap();
        if (serviceClassMap != null) {
            serviceMap.putAll(serviceClassMap);
        }
    }

    /**
     * A record is stored when none exists or when the incoming priority is strictly higher. For
     * example, an existing priority of 1 is replaced by 2, but an equal priority keeps the
     * existing record. Lookups after a replacement use the new record's instance key, while an
     * instance already created for the old record stays cached.
     */
    private void mergeBdpServiceImplWithCompare(IBdpRuntimeProvider runtimeProvider) {
        if (runtimeProvider == null) return;
        Map<String, BdpServiceImplInfo> serviceImplInfo = runtimeProvider.getServiceClassMap();
        if (serviceImplInfo != null) {
            for (Map.Entry<String, BdpServiceImplInfo> entry : serviceImplInfo.entrySet()) {
                BdpServiceImplInfo baseInfo = serviceMap.get(entry.getKey());
                if (baseInfo == null || baseInfo.getPriority() < entry.getValue().getPriority()) {
                    serviceMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private void mergeBdpService(IBdpRuntimeProvider runtimeProvider) {
        if (runtimeProvider == null) return;
        List<BdpServiceInfo> bdpServiceList = runtimeProvider.getServiceList();
        if (bdpServiceList == null) return;
        for (BdpServiceInfo service : bdpServiceList) {
            // Null entries in a provider's list are skipped.
            if (service == null) continue;
            String name = service.getServiceName();
            if (!bdpService.containsKey(name)) {
                bdpService.put(name, service);
            }
        }
    }

    /**
     * Needs an accessible no-argument constructor. Any reflection failure is logged and returns
     * null, so callers must check for null.
     */
    private <T> T createNewInstance(Class<T> clazz) {
        if (clazz == null) {
            return null;
        } else {
            try {
                return clazz.newInstance();
            } catch (Exception e) {
                Log.e(TAG, "createNewInstance exception" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Tracks one named point at a time. Calling recordPoint again before costTime replaces the
     * earlier point and its start time.
     */
    public static class TimeTrace {
        private long timestamp;

        private String point;

        private TimeTrace() {
            point = "";
            timestamp = System.currentTimeMillis();
        }

        private void recordPoint(String point) {
            this.timestamp = System.currentTimeMillis();
            this.point = point;
        }

        private void costTime() {
            Log.i(TAG, point + "-> cost: " + (System.currentTimeMillis() - timestamp));
        }
    }
}
