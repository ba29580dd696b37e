// Stand-in for the video SDK's resume hook (com.auroapi.video.sdk.api): a page that is shown
// again resumes.
package com.auroapi.video.sdk.api

interface IResume {
    fun resume()
}
