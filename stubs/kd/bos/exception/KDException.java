package kd.bos.exception;

/**
 * Stand-in for the host platform's KDException.
 */
public class KDException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public KDException(String message) {
        super(message);
    }
}
