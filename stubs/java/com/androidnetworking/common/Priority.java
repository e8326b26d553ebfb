package com.androidnetworking.common;

/** Stand-in for com.androidnetworking's request priority (the library is not served here). */
public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
