/*
 * Starts the application named in the manifest under Robolectric and checks its start-up work: the
 * stored privacy flag, Fresco initialisation and the registration of ad placements.
 * BackendServer.shared() is called once before the class, before the first application is created.
 * Koin is stopped after each test so that the next application start can start Koin again.
 */
package com.android.sticker

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.store.AppSettings
import backend.BackendServer
import backend.ConfigRoutes
import com.facebook.drawee.backends.pipeline.Fresco
import mediation.ads.MadsLog
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import start.AppStart.Companion.idleUntil

/** The application of the manifest, started by Robolectric as the system starts it. */
@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            BackendServer.shared()
        }
    }

    @After
    fun stopApp() = stopKoin()

    @Test
    fun startStoresTheServerConfigAndStartsTheLibraries() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // No @Config names an application here, so Robolectric creates the manifest's
        // MainApplication.
        assertTrue(app is MainApplication)
        // The stand-in holds show_privacy = true; the flag is false until the answer is stored.
        assertTrue(ConfigRoutes.showPrivacy[app.packageName]!!)
        // The flag is stored only after start-up work that is still running, so the test idles
        // until it appears.
        idleUntil { AppSettings.getInstance().getBoolean("k_priv_plcy_avail", false) }
        assertTrue(AppSettings.getInstance().getBoolean("k_priv_plcy_avail", false))
        // The image library the cards draw with, and the ad mediation with its placements.
        assertTrue(Fresco.hasBeenInitialized())
        // Ad placements are also registered later, so the test waits for "stk_exit" to be known.
        idleUntil { MadsLog.hasPlacement("stk_exit") }
        assertTrue(MadsLog.hasPlacement("stk_exit"))
    }
}
