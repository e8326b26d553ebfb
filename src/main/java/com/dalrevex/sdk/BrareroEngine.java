/*
 * Declares a public class with no fields or methods.
 */
package com.dalrevex.sdk;

public class BrareroEngine {
}
