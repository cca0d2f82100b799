/*
 * Base for the flat pick lists. Subclasses give only the text for an item, and count, item, id and
 * view all come from the list passed in. textRow is static so that TextGroupAdapter draws its rows
 * the same way.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevan.xygj.R;

import java.util.List;

/**
 * A list of one line of text per item, on the repair-type row. Subclasses say which text.
 */
abstract class TextListAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	TextListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	abstract String getText(T item);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return textRow(context, convertView, getText(list.get(position)));
	}

	/** A select_repaire_item row, reused when it can be, showing text. */
	static View textRow(Context context, View convertView, String text) {
		if (convertView == null) {
			// Inflated with a null parent, so layout parameters on the row's root element in XML
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_repaire_item, null);
		}
		((TextView) convertView.findViewById(R.id.select_type_tv)).setText(text);
		return convertView;
	}
}
