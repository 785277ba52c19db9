// Stand-in for the coroutine runtime's semaphore, over java.util.concurrent.Semaphore.
package sync;

import java.util.concurrent.Semaphore;

public class SemaphoreCore extends Semaphore {
    public SemaphoreCore(int permits, int acquiredPermits) {
        super(permits - acquiredPermits);
    }
}
