package kd.bos.exception;

/**
 * Stand-in for the host platform's KDException.
 */
public class KDException extends RuntimeException {

    public KDException(String message) {
        super(message);
    }
}
