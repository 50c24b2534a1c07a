/*
 * Checks that MainHandler.mainHandler, used as a coroutine context, runs a coroutine launched from
 * a background thread on the main looper. It also checks that createHandler with true marks the
 * messages it sends as asynchronous.
 */
package app.handler

import android.os.Looper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainHandlerTest {
    @Test
    fun runsCoroutinesOnTheMainLooperWithAsyncMessages() {
        var ranOn: Looper? = null
        Thread {
            @Suppress("OPT_IN_USAGE")
            GlobalScope.launch(MainHandler.mainHandler!!) { ranOn = Looper.myLooper() }
        }.apply { start(); join() }
        // Robolectric's main looper runs queued work only when idled, so the coroutine body runs
        // here.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Looper.getMainLooper(), ranOn)

        val handler = MainHandler.createHandler(Looper.getMainLooper(), true)
        val message = handler.obtainMessage()
        handler.sendMessage(message)
        // The flag is checked on the message after sending, so it must have been set by the
        // handler.
        assertTrue(message.isAsynchronous)
    }
}
