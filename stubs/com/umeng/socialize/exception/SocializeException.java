// Plain stand-in for the social sign-in/share SDK (com.umeng.socialize): a sign-in or share failure.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
