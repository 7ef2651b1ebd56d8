package com.zallato.center.task;

/**
 * 异步任务接口
 */
public interface BaseTask {


    /**
     * 任务开始
     */
    void start();
}
