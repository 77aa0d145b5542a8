package com.dortanix.wallpaper.notifications

import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService

/**
 * The job that NotificationService schedules for long-running message work; there is none left to
 * do when it runs, so it finishes at once.
 */
class NotificationJobService : JobService() {
    override fun onStartJob(job: JobParameters): Boolean = false

    override fun onStopJob(job: JobParameters): Boolean = false
}
