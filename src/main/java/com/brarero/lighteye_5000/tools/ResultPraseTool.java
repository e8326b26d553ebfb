/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.brarero.lighteye_5000.tools;

public class ResultPraseTool {
}
