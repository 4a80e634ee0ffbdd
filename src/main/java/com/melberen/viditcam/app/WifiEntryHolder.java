/*
 * Row holder kept in a row view's tag; position is rewritten each time the row is bound.
 */
package com.melberen.viditcam.app;

import android.widget.Button;
import android.widget.TextView;

final class WifiEntryHolder {
    int position;
    TextView titleView;
    Button checkButton;
}
