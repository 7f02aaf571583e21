/*
 * An HttpResponse that also carries an upload's exception, when one was set.
 */
package com.q1.common.net.httpconnection.entity;

public class UploadResponse extends HttpResponse {

    private Exception error;

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }
}
