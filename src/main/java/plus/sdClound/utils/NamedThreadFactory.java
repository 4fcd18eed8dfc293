/*
 * Lets a delegate factory create each thread, then renames it with the prefix and a per-factory
 * counter.
 */
package plus.sdClound.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory delegate;
    private final String namePrefix;
    private final AtomicInteger threadCount = new AtomicInteger();

    public NamedThreadFactory(java.util.concurrent.ThreadFactory delegate, String name) {
        this.delegate = delegate;
        this.namePrefix = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = this.delegate.newThread(r);
        // The counter is atomic and starts at 1, giving "MyThreadPool [#1]", "MyThreadPool [#2]"
        // and so on; numbers are never reused.
        thread.setName(this.namePrefix + " [#" + this.threadCount.incrementAndGet() + "]");
        return thread;
    }
}
