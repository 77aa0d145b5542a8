package com.dortanix.wallpaper

import android.os.Looper
import apistub.ApiServer
import com.google.firebase.FirebaseApp
import com.tonyodev.fetch2.Fetch
import org.junit.After
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.BindException
import java.time.Duration

/**
 * Runs the app's own start (the manifest's application) against the API stand-in on 18080.
 */
abstract class AppTest {

    @Before
    fun startApiServer() {
        try {
            ApiServer.start(18080, File("stubs/api-server/data"))
        } catch (e: BindException) {
            // Already serving for an earlier test.
        }
    }

    @After
    fun stopApp() {
        Fetch.getDefaultInstance().close()
        stopKoin()
        FirebaseApp.clearInstancesForTest()
    }

    inline fun <reified T : Any> koin(): T = GlobalContext.get().koin.get()

    /** Runs the main looper, with time passing, until the condition holds. */
    fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
