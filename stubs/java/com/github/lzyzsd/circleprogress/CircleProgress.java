// Stand-in for circleprogress's CircleProgress view (com.github.lzyzsd.circleprogress), which is not served
// here: the image preview's layout holds one and its binding looks it up; nothing else of it is called.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgress extends ProgressBar {
    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
