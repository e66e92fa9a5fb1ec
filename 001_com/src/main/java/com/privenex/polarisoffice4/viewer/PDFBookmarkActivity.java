package com.privenex.polarisoffice4.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.Utils;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisviewer4.R;

/**
 * The open PDF's outline as a tree. Entries with children open and close with their icon; tapping
 * an entry moves the viewer to its page and closes this screen.
 */
public class PDFBookmarkActivity extends Activity
{
	private EvInterface mEvInterface = null;
	private EV.BOOKMARK_INFO[] mItems = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.dm_PDFBookmark_title);
		setContentView(R.layout.toc_treeview);

		mEvInterface = EvInterface.getInterface();
		mItems = mEvInterface.IGetBookmarkList();

		LinearLayout treeView = (LinearLayout)findViewById(R.id.toc_tree_view);
		if (mItems == null || mItems.length == 0)
		{
			treeView.setVisibility(View.GONE);
			findViewById(R.id.no_toc_img).setVisibility(View.VISIBLE);
			findViewById(R.id.no_toc_text).setVisibility(View.VISIBLE);
			return;
		}

		addChildren(treeView, 0, mItems[0].nDepth);
	}

	/**
	 * Adds the entries of one level, starting at index nStart, to the parent list; returns the index
	 * of the first entry after that level.
	 */
	private int addChildren(LinearLayout parent, int nStart, int nDepth)
	{
		int i = nStart;
		View lastNode = null;
		while (i < mItems.length && mItems[i].nDepth >= nDepth)
		{
			final EV.BOOKMARK_INFO item = mItems[i];
			final View node = View.inflate(this, R.layout.toc_tree_node_view, null);
			final LinearLayout childList = (LinearLayout)node.findViewById(R.id.tree_item_childlist);
			final ImageView expandIcon = (ImageView)node.findViewById(R.id.expand_icon);

			((TextView)node.findViewById(R.id.toc_item_title)).setText(item.szTitle);
			node.findViewById(R.id.toc_item_indicator).setPadding(nDepth * Utils.dipToPixel(this, 20f), 0, 0, 0);
			node.findViewById(R.id.toc_item_indicator).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// An entry without a page only opens or closes its children.
					if (item.nPage > 0)
					{
						mEvInterface.IMovePage(6, item.nPage);
						finish();
					}
					else if (childList.getChildCount() > 0)
						toggle(childList, expandIcon);
				}
			});

			i++;
			if (i < mItems.length && mItems[i].nDepth > item.nDepth)
			{
				i = addChildren(childList, i, mItems[i].nDepth);
				expandIcon.setImageResource(R.drawable.toc_btn_closed_normal);
				node.findViewById(R.id.expand_icon_background).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						toggle(childList, expandIcon);
					}
				});
			}

			parent.addView(node);
			lastNode = node;
		}

		// The last entry of a level ends the tree line.
		if (lastNode != null)
		{
			lastNode.findViewById(R.id.toc_item_indiator_icon_top).setVisibility(View.GONE);
			lastNode.findViewById(R.id.toc_item_indiator_icon_bottom).setVisibility(View.VISIBLE);
		}
		return i;
	}

	private void toggle(LinearLayout childList, ImageView expandIcon)
	{
		boolean open = childList.getVisibility() != View.VISIBLE;
		childList.setVisibility(open ? View.VISIBLE : View.GONE);
		expandIcon.setImageResource(open ? R.drawable.toc_btn_opened_normal : R.drawable.toc_btn_closed_normal);
	}
}
