/*
 * Builds a Handler on a given Looper that posts asynchronous messages where the platform allows
 * it, and on first use tries to wrap such a handler for the main looper. createMainHandler uses
 * Handler.createAsync on API 28 and later. Below that, it uses reflection on the hidden
 * three-argument constructor.
 */
package app.menu.util

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.InvocationTargetException

object MainHandlerHolder {
    @Volatile private var choreographer: Choreographer? = null

    init {
        // Any failure while wrapping the main looper's handler is swallowed
        val mainHandlerWrapper = runCatching {
            HandlerWrapper(createMainHandler(Looper.getMainLooper()))
        }.getOrNull() as HandlerWrapperBase?
    }

    @Throws(IllegalAccessException::class, InstantiationException::class,
        NoSuchMethodException::class, InvocationTargetException::class)
    fun createMainHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        } else {
            try {
                val constructor = Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                // The true flag requests asynchronous messages, which synchronization barriers do
                // not hold back.
                constructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // If that constructor is absent, a plain synchronous Handler is returned.
                Handler(looper)
            }
        }
    }
}
