// Stand-in for the PAI SDK's start-up (com.bytedance.pai.core), run by androidx.startup as the SDK's base
// initializer is: it starts Koin with the SDK's services that the host's screens take from it, the dev menu
// (IPaiDevMenu) and the Expo controller (IExpoController).
package com.bytedance.pai.core

import android.content.Context
import androidx.startup.Initializer
import com.bytedance.pai.dev.menu.IPaiDevMenu
import com.bytedance.pai.devmenu.impl.PaiDevMenu
import com.bytedance.pai.expo.api.IExpoController
import com.bytedance.pai.expo.impl.ExpoController
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class PAIServicesInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val services = module {
            single<IPaiDevMenu> { PaiDevMenu() }
            single<IExpoController> { ExpoController() }
        }
        if (GlobalContext.getOrNull() == null) {
            startKoin { modules(services) }
        } else {
            GlobalContext.loadKoinModules(services)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
