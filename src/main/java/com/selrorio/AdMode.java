/*
 * Declares two constants, TEST and LIVE, in that order, so TEST has ordinal 0.
 */
package com.selrorio;

public enum AdMode {
    TEST, LIVE
}
