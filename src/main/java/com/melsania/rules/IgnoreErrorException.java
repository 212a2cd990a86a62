/*
 * Checked exception that adds no fields, message or behaviour.
 */
package com.melsania.rules;

public class IgnoreErrorException extends Exception {}
