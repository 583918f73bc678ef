package app.work

import android.os.Build
import androidx.work.Data
import androidx.work.impl.Scheduler
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.impl.model.WorkSpec

// Runs the worker through ConstraintTrackingWorker when its constraints call for it;
// the original worker class name is kept in the input data.
fun wrapWithConstraintTracking(workSpec: WorkSpec): WorkSpec {
    val constraints = workSpec.constraints
    val workerClassName = workSpec.workerClassName

    val className = ConstraintTrackingWorker::class.java.name
    // An already wrapped spec is returned as is, so its stored original class name is never
    // overwritten.
    if (workerClassName == className) {
        return workSpec
    }

    // Specs not matching either check are returned unchanged.
    if (constraints.requiresBatteryNotLow() || constraints.requiresStorageNotLow()) {
        val builder = Data.Builder()
        val wrapperInput = workSpec.input
        // Existing input goes in first, so the class name argument wins over any input value under
        // the same key.
        builder.putAll(wrapperInput).putString(
            "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME",
            workerClassName
        )
        // Returns the spec with the wrapper as worker class and the merged input.
        return workSpec.copy(
            workerClassName = className,
            input = builder.build()
        )
    } else {
        return workSpec
    }
}

/**
 * Wraps the work spec only below API 26; otherwise it is returned unchanged.
 */
fun wrapForLegacyScheduling(schedulers: List<Scheduler>, workSpec: WorkSpec): WorkSpec {
    return if (Build.VERSION.SDK_INT < 26) {
        wrapWithConstraintTracking(workSpec)
    } else {
        workSpec
    }
}
