/*
 * Unchecked exception that carries a message together with the throwable that caused it.
 */
package com.renretro.core.util;

public class WrappedRuntimeException extends RuntimeException {
    
    static final long serialVersionUID = 5918595368555464720L;

    public WrappedRuntimeException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
