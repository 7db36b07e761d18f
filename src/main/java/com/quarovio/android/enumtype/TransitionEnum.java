/*
 * Two transition styles, picked by constant; their ordinals follow declaration order.
 */
package com.quarovio.android.enumtype;

public enum TransitionEnum {

    SLIDE_BOTTOM,SLIDE_LIFT_RIGHT
}
