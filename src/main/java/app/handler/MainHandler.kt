/*
 * Builds a main-thread coroutine dispatcher backed by an asynchronous Handler, whose messages are
 * not held back by synchronization barriers, reaching the async API through reflection chosen by
 * Android version.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandler {
    /**
     * Any failure while creating the handler, including a reflection error on API 28 and above, is
     * swallowed here and leaves the dispatcher null.
     */
    val mainHandler: HandlerDispatcher? = runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val method: Method = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                return method.invoke(null, looper) as Handler
            }
            // Below API 28 the constructor with an async flag is tried; if it is missing, control
            // falls to the plain Handler below, which async false also returns.
            try {
                val constructor: Constructor<Handler> = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                return constructor.newInstance(looper, null, true)
            } catch (ignored: java.lang.NoSuchMethodException) {
                // No async constructor available; fall back to a plain handler.
            }
        }
        return Handler(looper)
    }
}
