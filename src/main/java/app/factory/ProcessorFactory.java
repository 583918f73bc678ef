/*
 * Builds Processor instances for the dependency-injection container from nine providers. The
 * constructor or create only stores the providers and does not call them. Each get pulls one value
 * from every provider, in a fixed order, and passes them to newProcessor, which hands them
 * unchanged to the Processor constructor. Because the providers are queried on every get, whether
 * two Processors share a store, cache or executor depends on what the providers return, not on
 * this factory.
 */
package app.factory;

import android.content.Context;

import app.config.Settings;

import app.inject.Provider;

import app.di.Factory;

import app.store.Options;
import app.store.TaskStore;

import app.scheduler.TaskScheduler;

import app.cache.Cache;

import java.util.concurrent.Executor;

public final class ProcessorFactory implements Factory<Processor> {
    private final Provider<Context> context;
    private final Provider<Settings> settings;
    private final Provider<TaskStore> store;
    private final Provider<TaskDispatcher> dispatcher;
    private final Provider<Executor> executor;
    private final Provider<TaskScheduler> scheduler;
    /**
     * Both cache providers have the same Cache type, so they are told apart only by position:
     * memoryCache must stay the seventh argument and diskCache the eighth in every call below, or
     * the two caches would be silently swapped.
     */
    private final Provider<Cache> memoryCache;
    private final Provider<Cache> diskCache;
    private final Provider<Options> options;

    public ProcessorFactory(Provider<Context> context,
                            Provider<Settings> settings,
                            Provider<TaskStore> store,
                            Provider<TaskDispatcher> dispatcher,
                            Provider<Executor> executor,
                            Provider<TaskScheduler> scheduler,
                            Provider<Cache> memoryCache,
                            Provider<Cache> diskCache,
                            Provider<Options> options) {
        this.context = context;
        this.settings = settings;
        this.store = store;
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.scheduler = scheduler;
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
        this.options = options;
    }

    /**
     * Creates a new Processor on each call, resolving the providers in argument order at that
     * moment rather than at factory creation.
     */
    @Override
    public Processor get(){
        return newProcessor(
                this.context.get(),
                this.settings.get(),
                this.store.get(),
                this.dispatcher.get(),
                this.executor.get(),
                this.scheduler.get(),
                this.memoryCache.get(),
                this.diskCache.get(),
                this.options.get());
    }

    /**
     * Static counterpart of the constructor that the container can call without naming it; it adds
     * no checks.
     */
    public static ProcessorFactory create(Provider<Context> context,
                                          Provider<Settings> settings,
                                          Provider<TaskStore> store,
                                          Provider<TaskDispatcher> dispatcher,
                                          Provider<Executor> executor,
                                          Provider<TaskScheduler> scheduler,
                                          Provider<Cache> memoryCache,
                                          Provider<Cache> diskCache,
                                          Provider<Options> options) {
        return new ProcessorFactory(
                context,
                settings,
                store,
                dispatcher,
                executor,
                scheduler,
                memoryCache,
                diskCache,
                options);
    }

    /**
     * Lets callers that already hold the dependencies build a Processor without providers; get
     * also goes through here, so both paths construct the same way.
     */
    public static Processor newProcessor(Context context,
                                         Settings settings,
                                         TaskStore store,
                                         TaskDispatcher dispatcher,
                                         Executor executor,
                                         TaskScheduler scheduler,
                                         Cache memoryCache,
                                         Cache diskCache,
                                         Options options) {
        return new Processor(
                context,
                settings,
                store,
                dispatcher,
                executor,
                scheduler,
                memoryCache,
                diskCache,
                options);
    }
}
