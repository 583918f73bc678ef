/*
 * Builds handler-backed coroutine dispatchers. A main-thread dispatcher is created once, using an
 * asynchronous handler on the main looper. createHandler uses the createAsync factory when it
 * exists, then a three-argument constructor, and otherwise a plain handler.
 */
package dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainDispatcherLoader {
    @JvmField
    val mainDispatcher: HandlerDispatcher? = try {
        HandlerDispatcherImpl(createHandler(Looper.getMainLooper(), true))
    } catch (e: Throwable) {
        null
    }

    @JvmStatic
    fun createDispatcher(handler: Handler, name: String?): HandlerDispatcher = HandlerDispatcherImpl(handler, name)

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler = when {
        // On API 28 and above, the static createAsync factory is reached through reflection.
        async && (Build.VERSION.SDK_INT >= 28) -> Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        async -> try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            ).newInstance(looper, null, true) as Handler
        } catch (e: NoSuchMethodException) {
            // Fall back to a plain handler when the async constructor is missing
            Handler(looper)
        }

        else -> Handler(looper)
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
