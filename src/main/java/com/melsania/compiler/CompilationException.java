package com.melsania.compiler;

/**
 * Raised when rules cannot be translated to Java or the Java cannot be compiled.
 */
public class CompilationException extends Exception
{
    public CompilationException(String message)
    {
        super(message);
    }

    public CompilationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
