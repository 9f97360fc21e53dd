/*
 * Renders section titles as fixed-height header rows for GoHomeGroupListAdapter. That adapter
 * appends titles through addData and asks for row i when drawing the i-th section header. Each
 * getView call builds a new GoHomeContentListCell in its header form at full screen width.
 */
package com.bt7086.forumapp.layout.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bt7086.forumapp.Utils.ScreenInfoUtil;
import com.bt7086.forumapp.layout.view.GoHomeContentListCell;

import java.util.ArrayList;

public class GoHomeHeaderListAdapter extends BaseAdapter {

	ArrayList<String> resultList = new ArrayList<>();
	
	public GoHomeHeaderListAdapter(ScreenInfoUtil aSif){
		sif = aSif;
	}
	
	public void setDatas(ArrayList<String> aDatas){
		resultList = new ArrayList<>();
		
		if(aDatas != null && aDatas.size() > 0){
			
			resultList = aDatas;
			
			notifyDataSetChanged();
		}
		
		 notifyDataSetChanged();
	
	
	}
	
	/**
	 * Unlike setDatas, this neither replaces the list nor notifies observers, so the grouped
	 * adapter's own notify is what triggers a redraw. setDatas keeps the caller's list by
	 * reference, so appending here also grows that caller's list.
	 */
	public void addData(String aItem){
		if(resultList != null){
            resultList.add(aItem);
		}
	}
	
	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public String getItem(int i) {

		return resultList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	
	

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		
		String item = getItem(i);
		
		GoHomeContentListCell resultcell = null;

		resultcell = new GoHomeContentListCell(sif.getContext() , true);

		// The header height is fixed at ratioX*70 whatever the title's length.
		resultcell.setLayoutParams(new AbsListView.LayoutParams((int) sif.full_width,
				(int)(sif.ratioX*70)));

		resultcell.titleText.setHighlightColor(sif.context.getResources()
				.getColor(android.R.color.transparent));
		
		if(item != null){
			resultcell.titleText.setText(item);
		}
		
		return resultcell;
	}

	public void onDestroy() {

	}

	ScreenInfoUtil sif;

}
