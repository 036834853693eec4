// Stand-in for the IronSource demand-only SDK (an ad service, not to be had here).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    private final int mErrorCode;
    private final String mErrorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
