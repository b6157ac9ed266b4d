/*
 * Provides two shared thread pools through a lazily created singleton. Tasks submitted to
 * boundedExecutor run on at most one and a half times the CPU count of threads. Because it has no
 * queue, a task that arrives while all its threads are busy is rejected, and the handler passes it
 * to cachedExecutor, which creates threads without limit.
 */
package app.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
    public static volatile ExecutorManager instance;

    // 无上限线程池：作为高负载溢出时的备用
    public final ThreadPoolExecutor cachedExecutor;

    // 有界线程池：容量可控，无队列，拒绝策略为使用 cachedExecutor 执行。
    public final ThreadPoolExecutor boundedExecutor;

    /**
     * Field initializers run before the constructor body, so coreCount is set when the bounded
     * pool's maximum is computed. For example, 8 cores give 8 + 4 = 12 threads and 1 core gives 1
     * + 0 = 1.
     */
    public final int coreCount = Runtime.getRuntime().availableProcessors();

    public ExecutorManager() {
        // 无最大线程数限制，作为备用
        cachedExecutor = new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                0L, TimeUnit.SECONDS,
                //不存储元素
                new SynchronousQueue<>()
        );

        boundedExecutor = new ThreadPoolExecutor(
                0,
                coreCount + coreCount / 2,
                60L, TimeUnit.SECONDS,
                //不存储元素
                new SynchronousQueue<>(),
                //拒绝策略
                new ExecutorFallbackHandler()
        );
    }

    public static ExecutorManager getInstance() {
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    /**
     * The class is inner, not static, so it can reach the enclosing instance's cachedExecutor.
     */
    public class ExecutorFallbackHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // 将被拒绝的任务交给无上限线程池执行
            cachedExecutor.execute(r);
        }
    }
}
