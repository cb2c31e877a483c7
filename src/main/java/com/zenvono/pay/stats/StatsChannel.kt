package com.zenvono.pay.stats

import android.content.Context
import com.zenvono.http.log.Log2

interface StatsChannel {

    fun getStatsName(): String

    fun getSdkName(): String

    /**
     * Default only logs, tagged with the implementing class's simple name.
     */
    fun logResume(context: Context) {
        Log2.info(javaClass.simpleName, "GameActivity onResume")
    }

    fun logPause(context: Context) {
        Log2.info(javaClass.simpleName, "GameActivity onPause")
    }
}
