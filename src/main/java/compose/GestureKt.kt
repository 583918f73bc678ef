/*
 * Turns drag detection into calls on a DragObserver, passing start offsets and drag offsets
 * through; the first argument of each drag callback is ignored.
 */
package compose

import gestures.detectDragGestures
import pointer.PointerInputScope

internal suspend fun PointerInputScope.detectGestures(listener: DragObserver) {

    detectDragGestures({offset->
                  listener.onStart(offset)
    },{
        listener.onStop()
    },{
        listener.onCancel()
    },{_,offset->
        listener.onDrag(offset)
    })
}
