/*
 * Snaps the scroll position to whole screen-width pages once a fling starts, using the width the
 * owner stores through setScreenWidth. When its list-scroll callback reports the fling state, the
 * current horizontal offset is rounded to the nearest page boundary and the view jumps there
 * without animation.
 */
package fh.kaerntencard.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that snaps to the nearest screen-wide page after a
 * fling.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView implements
		AbsListView.OnScrollListener {

	/**
	 * Page width in pixels. It must be set to a non-zero value before any fling arrives, since it
	 * is used as a divisor.
	 */
	private int screen_width;

	public CustomHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			int new_scroll_position = 0;
			// Worked example with width 500 and scrollX 1300: page 2, base position 1000,
			// remainder 300 > 250, so the view moves to 1500. With remainder exactly 250 it stays
			// at 1000.
			int what_screen = getScrollX() / screen_width;
			new_scroll_position = what_screen * screen_width;
			if ((getScrollX() % screen_width) > screen_width / 2) {
				new_scroll_position = (what_screen + 1) * screen_width;
			}

			scrollTo(new_scroll_position, 0);
		}
	}

	public void setScreenWidth(int screen_width) {
		this.screen_width = screen_width;
	}

	public int getScreenWidth() {
		return screen_width;
	}

}
