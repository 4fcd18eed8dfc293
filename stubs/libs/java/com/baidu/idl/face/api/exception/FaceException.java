// Stand-in for the Baidu face SDK's com.baidu.idl.face.api.exception.FaceException (SDK not served
// by any registry): a face SDK error with its code.
package com.baidu.idl.face.api.exception;

public class FaceException extends Exception {

    private final int errorCode;

    public FaceException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public FaceException(int errorCode, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
