/*
 * Stand-in for Expo's splash screen (Expo runs on React Native; see ReactActivity): with no JavaScript
 * to wait for, the activity goes from its splash theme straight to the application's theme.
 */
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
    fun registerOnActivity(activity: Activity) {
        activity.setTheme(activity.applicationInfo.theme)
    }
}
