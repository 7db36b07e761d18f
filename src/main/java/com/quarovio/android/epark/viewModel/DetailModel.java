/*
 * Plain mutable holder pairing a title string with an info string.
 */
package com.quarovio.android.epark.viewModel;

public class DetailModel {
    public String title;
    public String info;
}
