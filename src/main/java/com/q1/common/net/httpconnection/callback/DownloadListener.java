package com.q1.common.net.httpconnection.callback;

public interface DownloadListener {

    /**
     * @param progress percent of the content length read so far
     */
    void onProgressUpdate(int progress);
}
