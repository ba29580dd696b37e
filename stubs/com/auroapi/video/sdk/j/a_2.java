// Stand-in for the video SDK's ad listener (com.auroapi.video.sdk.j); d_2 says when each is called.
package com.auroapi.video.sdk.j;

public interface a_2 {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    /** The ad could not load or show; the text says why. */
    void a(String error);

    /** Loaded. */
    void b();

    /** Skipped by the user. */
    void c();
}
