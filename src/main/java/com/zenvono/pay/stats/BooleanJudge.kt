package com.zenvono.pay.stats

import android.util.Log

/**
 * The block runs only when b is true. Both outcomes are logged at debug level.
 */
internal fun runIfTrue(b: Boolean, canBeTrue: () -> Unit) {
    if (b) { Log.d("Boolean","boolean  judge  true"); canBeTrue() } else { Log.d("Boolean","boolean  judge  false") }
}
