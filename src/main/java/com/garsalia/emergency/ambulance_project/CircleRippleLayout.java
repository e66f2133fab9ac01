package com.garsalia.emergency.ambulance_project;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The round, tappable container of an answer on Self_Stranger (ids strange and personal). It is
 * only inflated from XML and lays out its children as a RelativeLayout.
 */
public class CircleRippleLayout extends RelativeLayout {

    public CircleRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
