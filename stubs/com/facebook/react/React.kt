/*
 * Stand-in for React Native's delegate, application and host (see ReactActivity). No JavaScript runs:
 * loading the app builds its context with the native modules of every package.
 */
package com.facebook.react

import android.app.Application
import android.os.Bundle
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

open class ReactActivityDelegate(
    private val activity: ReactActivity,
    private val mainComponentName: String?,
) {
    private var context: ReactApplicationContext? = null

    open val currentReactContext: ReactApplicationContext? get() = context

    open val isFabricEnabled: Boolean get() = false

    open fun getMainComponentName(): String? = mainComponentName

    /**
     * Here the context and its modules exist once onCreate returns; React Native builds its
     * context in the background, so currentReactContext stays null until loading finishes.
     */
    open fun onCreate(savedInstanceState: Bundle?) {
        val host = (activity.application as ReactApplication).reactNativeHost
        val reactContext = ReactApplicationContext(activity.applicationContext)
        host.getPackages().flatMap { it.createNativeModules(reactContext) }
            .associateByTo(reactContext.nativeModules) { it.getName() }
        context = reactContext
    }

    /** No JavaScript back handler runs here, so the activity's own back applies. */
    open fun onBackPressed(): Boolean = false

    open fun onDestroy() {
        context?.nativeModules?.values?.forEach { it.invalidate() }
    }
}

interface ReactApplication {
    val reactNativeHost: ReactNativeHost
}

abstract class ReactNativeHost(application: Application) {
    abstract fun getPackages(): List<ReactPackage>
}

interface ReactPackage {
    fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}
