/*
 * Runs the app's main activity under Robolectric and checks the React Native wiring it sets up and
 * how a back press ends or hides it. Each test builds its own activity through setup, which
 * carries it through creation and resume, so the React context and its native modules are expected
 * to exist before any assertion.
 */
package com.caldevan.novelnest

import android.os.Build
import expo.modules.ReactActivityDelegateWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun startsMainComponentWithTranslationModule() {
        val activity = start()
        val delegate = activity.reactActivityDelegate

        assertTrue(activity.application is MainApplication)
        assertTrue(delegate is ReactActivityDelegateWrapper)
        assertEquals("main", delegate.getMainComponentName())
        assertTrue(delegate.isFabricEnabled)
        assertEquals(R.style.AppTheme, shadowOf(activity).callGetThemeResId())
        assertNotNull(delegate.currentReactContext!!.getNativeModule("NovelNestTranslation"))
    }

    @Test
    fun backFinishesFromAndroidSButMovesToBackOnR() {
        val current = start()
        current.onBackPressed()
        assertTrue(current.isFinishing)

        // SDK_INT is set to R only after the first activity has handled its back press, so that
        // press runs at the test's default level and only the second activity sees R.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        val older = start()
        older.onBackPressed()
        assertFalse(older.isFinishing)
        assertTrue(shadowOf(older).isTaskMovedToBack)
    }
}
