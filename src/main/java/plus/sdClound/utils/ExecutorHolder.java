/*
 * Holds one static thread pool for the whole process, handed out by getExecutor, whose threads are
 * named like "MyThreadPool [#1]".
 */
package plus.sdClound.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {


    static NamedThreadFactory threadFactory=new NamedThreadFactory(Executors.defaultThreadFactory(),"MyThreadPool");
    /**
     * Core and maximum size are both 5 and the queue holds 5, so at most 10 tasks are accepted at
     * once. The next execute then throws RejectedExecutionException under AbortPolicy. The
     * 6-second keep-alive does not retire core threads unless core timeout is enabled.
     */
    private static ThreadPoolExecutor executor=new ThreadPoolExecutor(
            5, //核心线程数
            5,//最大线程数
            6, //存活时间
            TimeUnit.SECONDS,//时间单位
            new LinkedBlockingDeque<>(5), //阻塞队列
            threadFactory, //给线程取名字
            new ThreadPoolExecutor.AbortPolicy() //多出来的任务如何处理

    );



    /**
     * 获取共享线程池
     * @return 线程池
     */
    public static ThreadPoolExecutor getExecutor(){
        return executor;
    }







}
