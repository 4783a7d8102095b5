/*
 * Feeds parallel id and data arrays to a grid, filling each cell through SpriteListViewItem.set,
 * with the isType flag shared by every cell.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class SpriteListAdapter extends BaseAdapter {
	Context context;
	Resources res;
	int[] idList;
	int[] dataList;
	boolean isType;
	
	public SpriteListAdapter(Context context, int[] idList, int[] dataList, boolean isType){
		this.context = context;
		this.idList = idList;
		this.dataList = dataList;
		this.isType = isType;
	}

	@Override
	public int getCount() {
		return idList.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled view is already set up; a new one needs setupView because it is built in code,
	 * not inflated from XML. With a null dataList every cell gets -1, which makes the cell show
	 * its own id.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpriteListViewItem vg;
		if(convertView == null) {
			vg = new SpriteListViewItem(context);
			vg.setupView();
		} else {
			vg = (SpriteListViewItem)convertView;
		}

		int data;
		if(dataList == null) {
			data = -1;
		} else
			data = dataList[position];
		vg.set(idList[position], data, isType);
		return vg;
	}
}
