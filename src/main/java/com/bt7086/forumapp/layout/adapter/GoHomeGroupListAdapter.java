/*
 * Combines several row adapters into one sectioned list, where each section is a header row
 * followed by its own rows. setDatas builds one GoHomeContentListAdapter per group and registers
 * it through addSection, which also adds the group title to the shared header adapter. getCount,
 * getItem, getItemViewType and getView then walk the sections in insertion order. They subtract
 * each section's size, its rows plus one header, until the position falls inside a section.
 * Headers take view type 0 and are disabled for clicks.
 */
package com.bt7086.forumapp.layout.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.bt7086.forumapp.Utils.ScreenInfoUtil;
import com.bt7086.forumapp.service.gson.UrlTxtGroupObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class GoHomeGroupListAdapter extends BaseAdapter {

	public final GoHomeHeaderListAdapter headers;
	public final Map<String, Adapter> sections = new LinkedHashMap<>();
	public final static int TYPE_SECTION_HEADER = 0;
	ScreenInfoUtil sif;
	ArrayList<UrlTxtGroupObject> resultList = new ArrayList<>();
	
	public GoHomeGroupListAdapter(ScreenInfoUtil aSif){
		sif = aSif;
		headers = new GoHomeHeaderListAdapter(sif);
	}
	
	
	/**
	 * Headers and the map are filled in the same order, so the n-th header belongs to the n-th
	 * section. A repeated title replaces the map entry and keeps its header.
	 */
	public void addSection(String section, Adapter adapter) {
		if (!sections.containsKey(section)) {
			headers.addData(section);
		}
		sections.put(section, adapter);
	}
	
	
	/**
	 * Only resultList is replaced. Sections and headers keep what earlier calls added, so each call
	 * replaces the sections whose titles it repeats and appends the rest.
	 */
	public void setDatas(ArrayList<UrlTxtGroupObject> aDatas){
		resultList = new ArrayList<>();
		
		if(aDatas != null && aDatas.size() > 0){
			
		resultList = aDatas;
		 
			for (UrlTxtGroupObject item : resultList)
			{
				  GoHomeContentListAdapter adapter = new GoHomeContentListAdapter(sif);
				  adapter.setDatas(item.LIST);
				addSection(item.TITLE, adapter);
			}
		 
		 
		 notifyDataSetChanged();
		}
		
		 notifyDataSetChanged();
	
	
	}
	@Override
	public Object getItem(int position) {
		// With section A holding 2 rows and B holding 1, positions map to 0 (A header), 1 and 2 (A
		// rows), 3 (B header) and 4 (B row). A header position returns the title string, and a
		// position past the total returns null.
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			if (position == 0)
				return section;
			if (position < size)
				return adapter.getItem(position - 1);
			position -= size;
		}
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : this.sections.values())
			total += adapter.getCount() + 1;
		return total;
	}
	@Override
	public int getViewTypeCount() {
		// The starting 1 reserves type 0 for headers; each section then adds its own block of row
		// types.
		int total = 1;
		for (Adapter adapter : this.sections.values())
			total += adapter.getViewTypeCount();
		return total;
	}
	@Override
	public int getItemViewType(int position) {
		// Row types start at 1 so they never collide with the header type. With two sections that
		// each report one view type, rows of the first get type 1 and rows of the second get type
		// 2, which matches getViewTypeCount's total of 3.
		int type = 1;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			if (position == 0)
				return TYPE_SECTION_HEADER;
			if (position < size)
				return type + adapter.getItemViewType(position - 1);
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}
	public boolean areAllItemsSelectable() {
		return false;
	}
	@Override
	public boolean isEnabled(int position) {
		// Header rows report type 0, so they cannot be clicked or selected.
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			// sectionnum counts the sections already passed. It equals the header index because
			// headers were appended in the map's key order.
			if (position == 0)
				return headers.getView(sectionnum, convertView, parent);
			// convertView is handed on unchanged to whichever adapter draws the row.
			if (position < size)
				return adapter.getView(position - 1, convertView, parent);

			// otherwise jump into next section
			position -= size;
			sectionnum++;
		}
		return null;
	}
	
}
