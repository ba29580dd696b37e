// Stand-in for the ad SDK's start-up config (com.fun.ad.sdk): m.a_2 is its builder and keeps
// what it is given.
package com.`fun`.ad.sdk

class m private constructor(val c: Int, val e: String, val b: Int, val d: Int) {

    class a_2 {
        private var c = 0
        private var e = ""
        private var b = 0
        private var d = 0

        fun c(value: Int) = apply { c = value }
        fun e(appId: String) = apply { e = appId }
        fun b(value: Int) = apply { b = value }
        fun d(adWidth: Int) = apply { d = adWidth }
        fun a() = m(c, e, b, d)
    }
}
