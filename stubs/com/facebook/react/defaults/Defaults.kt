/* Stand-in for React Native's default delegate, host and new-architecture entry point (see ReactActivity). */
package com.facebook.react.defaults

import android.app.Application
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactNativeHost

open class DefaultReactActivityDelegate(
    activity: ReactActivity,
    mainComponentName: String,
    private val fabricEnabled: Boolean = false,
) : ReactActivityDelegate(activity, mainComponentName) {
    override val isFabricEnabled: Boolean get() = fabricEnabled
}

abstract class DefaultReactNativeHost protected constructor(application: Application) : ReactNativeHost(application)

object DefaultNewArchitectureEntryPoint {
    var fabricEnabled: Boolean = false
        private set

    /** Turns the new architecture's renderer on, as an app built with it does at start. */
    fun load() {
        fabricEnabled = true
    }
}
