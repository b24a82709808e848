/*
 * Binds timelines to list rows in reverse order, so the last timeline appears at the top. Each
 * row's type comes from the timeline's layout type and selects the layout to inflate. A ViewHolder
 * caches the row's child views when the row is first inflated and is reused whenever that row is
 * recycled. Binding then sets the bubble, the texts, two lock or check icons, the rounded
 * rectangle and the connecting lines, based on the timeline's color and on whether it is done,
 * locked, a group or a bonus.
 */
package com.dalnotro.mol.pages.timeline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.xmlparser.TimeLine;

import java.util.List;

public class TimeLineItemAdapter extends ArrayAdapter<TimeLine> {

	/**
	 * The list view needs type ids from 0 to this count minus one; the layout ids run from 0 to 5
	 * and the count is 6, so every id fits.
	 */
	private static final int COUNT_OF_TYPES = MolTimeLineItemLayoutType.size();

	private final List<TimeLine> items;
	private final Activity activity;

	public TimeLineItemAdapter(final Activity activity, final List<TimeLine> items) {
		super(activity, android.R.layout.simple_list_item_1, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getItemViewType(final int position) {
		return TimeLine.takeLayoutResourceByObject(getItem(position)).getId();
	}

	@Override
	public int getViewTypeCount() {
		return COUNT_OF_TYPES;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public TimeLine getItem(final int position) {
		// Reverses the order: with 5 items, position 0 reads index 4 and position 4 reads index 0.
		// getItemViewType and getView both call this method, so a row's type and content always
		// come from the same timeline.
		return super.getItem(getCount() - position - 1);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View rowView = convertView;
		final int rowType = getItemViewType(position);
		final TimeLine timeLine = getItem(position);

		ViewHolder viewHolder;

		// The list view recycles rows only within the same view type, so a cached holder matches
		// the layout it was built for.
		if (rowView == null) {
			// new view
			rowView = LayoutInflater.from(getContext()).inflate(
					TimeLine.takeLayoutResourceTypeId(rowType), null);

			// configure view holder
			viewHolder = new ViewHolder();
			// findViewById returns null for ids that a layout lacks, so one holder class can serve
			// every row type; the update methods null-check the views that only some layouts
			// contain.
			viewHolder.bubbleImage = (ImageView) rowView.findViewById(R.id.bubble);
			viewHolder.dayTitleTextView = (TextView) rowView.findViewById(R.id.daytitle);
			viewHolder.titleTextView = (TextView) rowView.findViewById(R.id.title);
			viewHolder.rectangleShapeLinearLayout = rowView
					.findViewById(R.id.rectangle_shape);
			viewHolder.verticalLineView = rowView.findViewById(R.id.verticalline);
			viewHolder.horizontalLineView = rowView.findViewById(R.id.horizontalline);
			viewHolder.lockImage = (ImageView) rowView.findViewById(R.id.lock);
			viewHolder.lock2Image = (ImageView) rowView.findViewById(R.id.lock2);
			viewHolder.title1 = (TextView) rowView.findViewById(R.id.title1);
			viewHolder.title2 = (TextView) rowView.findViewById(R.id.title2);
			rowView.setTag(viewHolder);
		} else {
			// reuse the view
			viewHolder = (ViewHolder) rowView.getTag();
		}

		if (timeLine != null) {
			updateBubbleColors(timeLine, viewHolder);
			updateTextViews(timeLine, viewHolder);
			updateTimeLineIcon(timeLine, viewHolder, true);
			updateTimeLineIcon(timeLine, viewHolder, false);
			setRectangleColors(timeLine, viewHolder);
			updateLines(timeLine, viewHolder);
		}

		return rowView;
	}

	/**
	 * The vertical line is used without a null check, so every row layout has to provide it; the
	 * horizontal line is optional.
	 */
	private void updateLines(final TimeLine timeLine,
			final ViewHolder viewHolder) {
		final int color = TimeLineColor.getColorByTimeLine(timeLine)
				.getColorResource();
		final View verticalLine = viewHolder.verticalLineView;
		final View horizontalLine = viewHolder.horizontalLineView;

		if (timeLine.isDone()) {
			verticalLine.setBackgroundResource(TimeLineColor.COLOR_GRAY
					.getColorResource());
			if (horizontalLine != null) {
				horizontalLine.setBackgroundResource(TimeLineColor.COLOR_GRAY
						.getColorResource());
			}
		} else {
			verticalLine.setBackgroundResource(color);
			if (horizontalLine != null) {
				horizontalLine.setBackgroundResource(color);
			}
		}
	}

	private void updateTextViews(final TimeLine timeLine,
			final ViewHolder viewHolder) {
		final TextView dayTitle = viewHolder.dayTitleTextView;
		final TextView title = viewHolder.titleTextView;
		final TextView title1 = viewHolder.title1;
		final TextView title2 = viewHolder.title2;

		if (dayTitle != null) {
			dayTitle.setText(timeLine.getDayTitle());
		}
		if (title != null) {
			title.setText(timeLine.getTitle());
		}
		if (title1 != null) {
			title1.setText(timeLine.getMolVideo().getTitle());
		}
		// title2 names the first audio track, and is emptied when the timeline has none.
		if (title2 != null) {
			title2.setText(timeLine.getMolAudio1() != null ? timeLine.getMolAudio1().getTitle() : "");
		}
	}

	private void updateBubbleColors(final TimeLine timeLine,
			final ViewHolder viewHolder) {
		final ImageView imageView = viewHolder.bubbleImage;
		final TimeLineColor colorRgb = TimeLineColor.getColorByTimeLine(timeLine);

		// Group rows hide the bubble, while other rows show the bubble drawable for the timeline's
		// color.
		if (timeLine.isGroup()) {
			imageView.setVisibility(View.INVISIBLE);
		} else {
			imageView.setImageResource(colorRgb.getBubbleResource());
			imageView.setVisibility(View.VISIBLE);
		}
		// Done is checked last, so it replaces the image with the gray bubble; a group row still
		// stays invisible.
		if (timeLine.isDone()) {
			imageView.setImageResource(R.drawable.color_gray_bubble);
		}
	}

	@SuppressLint("NewApi")
	private void setRectangleColors(final TimeLine timeLine,
			final ViewHolder viewHolder) {
		final View linearLayout = viewHolder.rectangleShapeLinearLayout;
		final TimeLineColor colorRgb = TimeLineColor.getColorByTimeLine(timeLine);
		int stroke = colorRgb.getColorArgb();
		int color;

		// Group rows are filled with their color and other rows with white, both outlined in the
		// timeline color; a done row is gray in both fill and outline.
		if (timeLine.isGroup()) {
			color = colorRgb.getColorArgb();
		} else {
			color = TimeLineColor.COLOR_WHITE.getColorArgb();
		}
		if (timeLine.isDone()) {
			color = TimeLineColor.COLOR_GRAY.getColorArgb();
			stroke = color;
		}
		final TimeLineDrawable drawable = new TimeLineDrawable(activity, color, stroke);
		// setBackground exists only from API 16, so older versions use setBackgroundDrawable
		// instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			linearLayout.setBackgroundDrawable(drawable);
		} else {
			linearLayout.setBackground(drawable);
		}
	}

	/**
	 * Called once for each icon slot: the first slot shows a check once the video is done, and the
	 * second slot shows a check once the audio is done.
	 */
	private void updateTimeLineIcon(final TimeLine timeLine,
			final ViewHolder viewHolder, final boolean isFirstLock) {
		final ImageView imageView;
		if (isFirstLock) {
			imageView = viewHolder.lockImage;
		} else {
			imageView = viewHolder.lock2Image;
		}

		if (imageView != null) {
			// The checks run in priority order: a locked timeline shows the lock in both slots,
			// then each slot shows its own completion check, then bonus timelines show the bonus
			// icon; in any other case the slot is hidden.
			if (timeLine.isLocked()) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setBackgroundResource(R.drawable.ic_lock_black_24dp);
			} else if ((timeLine.isVideoDone() && isFirstLock) ||
					(timeLine.isAudioDone() && !isFirstLock)) {
				imageView.setVisibility(View.VISIBLE);
				imageView
				.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
			} else {
				if (timeLine.isBonus()) {
					imageView.setBackgroundResource(R.drawable.timelinebonus);
					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Caches a row's child views and is stored as the row's tag, so a recycled row skips the view
	 * lookups.
	 */
	static class ViewHolder {
		public ImageView bubbleImage;
		public TextView dayTitleTextView;
		public TextView titleTextView;
		public View rectangleShapeLinearLayout;
		public View verticalLineView;
		public View horizontalLineView;
		public ImageView lockImage;
		public ImageView lock2Image;
		public TextView title1;
		public TextView title2;
	}
}
