/*
 * Declares a stats channel's names and its default resume and pause hooks, which only log the
 * implementing class's simple name.
 */
package com.zenvono.pay.stats

import android.content.Context
import com.zenvono.http.log.Log2

interface StatsChannel {

    val statsName: String

    val sdkName: String

    fun onResume(context: Context) {
        Log2.info(javaClass.simpleName, "GameActivity onResume")
    }

    fun onPause(context: Context) {
        Log2.info(javaClass.simpleName, "GameActivity onPause")
    }
}
