// Stand-in for the video SDK's settings page (com.auroapi.video.sdk.i): a plain page. d() says
// whether back may leave it; it holds no inner page to close first, so always.
package com.auroapi.video.sdk.i

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class i2 : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = "视频设置"
            gravity = Gravity.CENTER
        }

    fun d(): Boolean = true
}
