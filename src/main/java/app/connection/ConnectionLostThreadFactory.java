/*
 * Wraps the JDK default thread factory, keeping its thread settings but renaming each thread with
 * a fixed prefix and a per-factory sequence number.
 */
package app.connection;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConnectionLostThreadFactory
        implements ThreadFactory {

    public final ThreadFactory defaultFactory;
    public final AtomicInteger counter;
    public final String threadNamePrefix;

    public ConnectionLostThreadFactory() {
        defaultFactory = Executors.defaultThreadFactory();
        counter = new AtomicInteger(1);
        threadNamePrefix = "connectionLostChecker";
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = defaultFactory.newThread(runnable);
        // The atomic counter starts at 1, so concurrent calls get distinct names:
        // connectionLostChecker-1, then connectionLostChecker-2.
        thread.setName(threadNamePrefix + "-" + counter.getAndIncrement());

        return thread;
    }

}
