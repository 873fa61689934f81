/* Stand-in for Expo's delegate wrapper (Expo runs on React Native; see ReactActivity): it hands every call to the wrapped delegate. */
package expo.modules

import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

/**
 * Unlike Expo's wrapper, this calls no Expo package lifecycle listeners, only the wrapped
 * delegate.
 */
class ReactActivityDelegateWrapper(
    activity: ReactActivity,
    isNewArchitectureEnabled: Boolean,
    private val delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, null) {
    override val currentReactContext get() = delegate.currentReactContext

    override val isFabricEnabled get() = delegate.isFabricEnabled

    override fun getMainComponentName() = delegate.getMainComponentName()

    override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)

    override fun onBackPressed() = delegate.onBackPressed()

    override fun onDestroy() = delegate.onDestroy()
}
