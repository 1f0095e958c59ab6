/*
 * Calls SpeekReceiver.check from a job, then queues the following job itself, so the check repeats
 * job after job.
 */
package com.prilavex.stationclock.job

import android.app.job.JobParameters
import android.app.job.JobService
import app.clock2.ClockUtils
import com.prilavex.stationclock.receiver.SpeekReceiver

/** The periodic speech check (ClockUtils.scheduleSpeekJob, every five seconds). */
class JobSpeekScheduleService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        SpeekReceiver.check()
        ClockUtils.scheduleSpeekJob(this)
        // Returning false marks each run finished at once.
        return false
    }

    override fun onStopJob(params: JobParameters?) = false
}
