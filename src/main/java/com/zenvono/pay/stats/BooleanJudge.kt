package com.zenvono.pay.stats

import android.util.Log

/**
 * The block runs only when condition is true. Both outcomes are logged at debug level.
 */
internal fun runIfTrue(condition: Boolean, block: () -> Unit) {
    if (condition) { Log.d("Boolean","boolean  judge  true"); block() } else { Log.d("Boolean","boolean  judge  false") }
}
