package us.renbenix.edit.sdk.core.exception;

/**
 * An effect package that lacks a required part.
 */
public class PackageException extends RuntimeException {
    /**
     * Unchecked, so callers are not forced to catch it.
     */
    public PackageException(String message) {
        super(message);
    }
}
