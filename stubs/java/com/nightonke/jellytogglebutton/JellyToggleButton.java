// Stand-in for JellyToggleButton: a plain two-state toggle (unchecked = LEFT, checked = RIGHT, e.g. android:checked) without the jelly animation.
package com.nightonke.jellytogglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class JellyToggleButton extends CompoundButton {
    public interface OnStateChangeListener {
        void onStateChange(float process, State state, JellyToggleButton jtb);
    }

    private OnStateChangeListener listener;

    public JellyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    // A click toggles through here; a change reports the new side (process 0 = LEFT, 1 = RIGHT).
    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // Fires once for each change, with process 0 or 1 only; JellyToggleButton also reports
        // in-between values while it moves.
        if (changed && listener != null) listener.onStateChange(checked ? 1f : 0f, checked ? State.RIGHT : State.LEFT, this);
    }
}
