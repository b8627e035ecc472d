/*
 * Wraps a billing response code with a message; a null or blank message becomes IabHelper's
 * description of the code, any other message gets that description appended, and success means the
 * code equals BILLING_RESPONSE_RESULT_OK.
 */
package com.android.googlepay;

public class IabResult {
    int mResponse;
    String mMessage;
   
    public IabResult(int response, String message) {
        mResponse = response;
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        }
        else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    public int getResponse() { 
        return mResponse; 
    }
    public String getMessage() {
        return mMessage; 
    }
    public boolean isSuccess() { 
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; 
    }
    public boolean isFailure() { 
        return !isSuccess(); 
    }
    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
