package app.menu.util

import android.os.Handler

/** The main-thread handler holder MainHandlerHolder builds (kotlinx-coroutines HandlerContext role). */
open class HandlerWrapperBase

class HandlerWrapper(val handler: Handler) : HandlerWrapperBase()
