package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the UC SDK: thrown when a call comes before initSdk succeeded.
 */
public class AliNotInitException extends Exception {
    public AliNotInitException() {
        super("sdk is not initialised");
    }
}
