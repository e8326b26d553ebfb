/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.brarero.lighteye.tools;

public class ResultPraseTool {
}
