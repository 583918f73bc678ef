// Stand-in for StickyScrollView (com.github.amarjain07:StickyScrollView, not served here): a plain
// ScrollView; the article layout uses no sticky header or footer.
package com.amar.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class StickyScrollView extends ScrollView {
    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
