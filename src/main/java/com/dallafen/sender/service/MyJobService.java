/*
 * Keeps the background services running. Starting this service schedules a periodic job that
 * points back at it. Every run of that job restarts LocalService and RemoteService and ends at
 * once.
 */
package com.dallafen.sender.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Keep-alive job: when started it schedules a periodic job for itself; each run starts
 * LocalService and RemoteService again, as MainActivity does.
 */
public class MyJobService extends JobService {
    private static final int JOB_ID = 1;
    // JobScheduler的最短周期为15分钟
    private static final long PERIOD = 15 * 60 * 1000L;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 15 * 60 * 1000 = 900,000 ms between runs; the job sets no constraints, so it waits only
        // for its period.
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(this, MyJobService.class))
                .setPeriodic(PERIOD)
                .build();
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling again with the same id replaces the job, so repeated starts keep one job.
        scheduler.schedule(jobInfo);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and reschedules the job.
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(LocalService.TAG, "JobService执行");
        startService(new Intent(this, LocalService.class));
        startService(new Intent(this, RemoteService.class));
        // 服务已启动, 任务完成
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false: all the work finished in onStartJob, so nothing is rescheduled when the system
        // stops the job.
        return false;
    }
}
