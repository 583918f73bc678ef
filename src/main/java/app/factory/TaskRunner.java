/*
 * Dispatches every stored task in two hops: start hands work to the executor, which asks the
 * scheduler to schedule a callback, and that callback reads the tasks from the store and
 * dispatches each with the argument 1.
 */
package app.factory;

import app.task.Task;

import app.store.TaskStore;

import app.scheduler.TaskScheduler;

import java.util.concurrent.Executor;

public class TaskRunner {
    private final Executor executor;
    private final TaskStore store;
    private final TaskDispatcher dispatcher;
    private final TaskScheduler scheduler;

    TaskRunner(Executor executor,
               TaskStore store,
               TaskDispatcher dispatcher,
               TaskScheduler scheduler){
        this.executor = executor;
        this.store = store;
        this.dispatcher = dispatcher;
        this.scheduler = scheduler;
    }

    public void start(){
        this.executor.execute(() -> scheduleTasks());
    }

    private void scheduleTasks() {
        this.scheduler.schedule(() -> runPendingTasks());
    }

    private Object runPendingTasks() {
        for(Task task : this.store.getTasks()) {
            this.dispatcher.dispatch(task, 1);
        }
        // The null return exists only to satisfy the callback's Object result.
        return null;
    }
}
