/*
 * Two parking status constants; their ordinals follow declaration order, starting at zero.
 */
package com.quarovio.android.enumtype;

public enum EParkStatusEnum {
    EPARKING_ALLPCATION,EPARKING_SUCESS,
}
