// Stand-in for the londatiga QuickAction popup library (net.londatiga.android.QuickAction).
// It is not that library: a plain PopupWindow with one clickable row per item.
package net.londatiga.android;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

public class QuickAction
{
	public interface OnActionItemClickListener
	{
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener
	{
		void onDismiss();
	}

	private final Context context;
	private final ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private final LinearLayout rows;
	private final PopupWindow popupWindow;
	private OnActionItemClickListener itemClickListener;
	private OnDismissListener dismissListener;

	public QuickAction(Context context)
	{
		this.context = context;
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		popupWindow = new PopupWindow(rows, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFF333333));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				if (dismissListener != null)
					dismissListener.onDismiss();
			}
		});
	}

	public void addActionItem(ActionItem item)
	{
		final int pos = actionItems.size();
		final int actionId = item.getActionId();
		actionItems.add(item);

		TextView row = new TextView(context);
		row.setText(item.getTitle());
		row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		row.setPadding(16, 16, 16, 16);
		row.setClickable(true);
		row.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (itemClickListener != null)
					itemClickListener.onItemClick(QuickAction.this, pos, actionId);
				dismiss();
			}
		});
		rows.addView(row);
	}

	public ActionItem getActionItem(int index)
	{
		return actionItems.get(index);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener)
	{
		itemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener)
	{
		dismissListener = listener;
	}

	// Shows the popup just below the anchor view.
	public void show(View anchor)
	{
		popupWindow.showAsDropDown(anchor);
	}

	// The popup's own dismiss listener tells ours.
	public void dismiss()
	{
		popupWindow.dismiss();
	}
}
