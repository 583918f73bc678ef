/*
 * Builds TaskRunner instances for the dependency-injection container from four providers. The
 * providers are stored unresolved and queried in argument order on each get, which forwards the
 * values to newTaskRunner and so to the package-private TaskRunner constructor. This class lives
 * in the same package so that it can reach that constructor.
 */
package app.factory;

import app.inject.Provider;

import app.di.Factory;

import app.store.TaskStore;

import app.scheduler.TaskScheduler;

import java.util.concurrent.Executor;

public final class TaskRunnerFactory implements Factory<TaskRunner> {
    private final Provider<Executor> executor;
    private final Provider<TaskStore> store;
    private final Provider<TaskDispatcher> dispatcher;
    private final Provider<TaskScheduler> scheduler;

    public TaskRunnerFactory(Provider<Executor> executor,
                             Provider<TaskStore> store,
                             Provider<TaskDispatcher> dispatcher,
                             Provider<TaskScheduler> scheduler) {
        this.executor = executor;
        this.store = store;
        this.dispatcher = dispatcher;
        this.scheduler = scheduler;
    }

    /**
     * Each call yields a new TaskRunner; sharing of executor, store, dispatcher or scheduler
     * depends only on what the providers return.
     */
    @Override
    public TaskRunner get(){
        return newTaskRunner(
                this.executor.get(),
                this.store.get(),
                this.dispatcher.get(),
                this.scheduler.get());
    }

    public static TaskRunnerFactory create(Provider<Executor> executor,
                                           Provider<TaskStore> store,
                                           Provider<TaskDispatcher> dispatcher,
                                           Provider<TaskScheduler> scheduler) {
        return new TaskRunnerFactory(executor, store, dispatcher, scheduler);
    }

    /**
     * Lets callers holding the dependencies build a runner directly, bypassing the providers.
     */
    public static TaskRunner newTaskRunner(Executor executor,
                                           TaskStore store,
                                           TaskDispatcher dispatcher,
                                           TaskScheduler scheduler) {
        return new TaskRunner(executor, store, dispatcher, scheduler);
    }
}
