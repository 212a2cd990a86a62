/*
 * Resolves a class by name, and reports a missing class as a NoClassDefFoundError whose cause is
 * the ClassNotFoundException.
 */
package com.melsania.rules;

class CompiledRulesBase$1
{
    static Class class$com$melsania$rules$CompiledRulesBase;
    
    static Class class$(final String className) {
        try {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError().initCause(ex);
            }
        }
        catch (Throwable thrown) {
            // initCause returns a plain Throwable, so it goes through rethrow, whose unchecked
            // generic cast lets it propagate without a throws clause.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
