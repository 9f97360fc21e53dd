/*
 * Turns a list of UrlTitleObject entries into list rows, one row per entry. setDatas swaps in the
 * list and notifies the view. getView then builds a fresh GoHomeContentListCell for every position
 * at full screen width. It asks Glide to fill the cell's qrImageView when the entry has both an
 * image URL and a link, and collapses the title when the text is empty. GoHomeGroupListAdapter
 * creates one of these per group and shows its rows beneath that group's header.
 */
package com.bt7086.forumapp.layout.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.bt7086.forumapp.Utils.ScreenInfoUtil;
import com.bt7086.forumapp.layout.view.GoHomeContentListCell;
import com.bt7086.forumapp.service.gson.UrlTitleObject;
import com.bumptech.glide.Glide;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;

public class GoHomeContentListAdapter extends BaseAdapter {

	ArrayList<UrlTitleObject> resultList = new ArrayList<>();
	
	public GoHomeContentListAdapter(ScreenInfoUtil aSif){
		sif = aSif;
	}
	
	

	/**
	 * Null or empty input leaves an empty list. A non-empty list is kept by reference, not copied,
	 * so later changes the caller makes to it show up in the rows.
	 */
	public void setDatas(ArrayList<UrlTitleObject> aDatas){
		 resultList = new ArrayList<>();
		
		if(aDatas != null && aDatas.size() > 0){
			
          resultList = aDatas;
          
			 notifyDataSetChanged();
		}
		
		 notifyDataSetChanged();
	
	
	}
	
	
	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public UrlTitleObject getItem(int i) {

		return resultList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	
	 // Crops the matrix to its enclosing rectangle, keeping a 10-pixel margin.
	 private BitMatrix deleteWhite(BitMatrix matrix) {  
		 
		 
	        // In ZXing this array holds left, top, width and height, in that order.
	        int[] rec = matrix.getEnclosingRectangle();  
	        int resWidth = rec[2] + 10;  
	        int resHeight = rec[3] + 10;  
	  
	        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);  
	        resMatrix.clear();  
	        for (int i = 10; i < resWidth; i++) {  
	            for (int j = 10; j < resHeight; j++) {  
	                if (matrix.get(i + rec[0], j + rec[1]))  
	                    resMatrix.set(i, j);  
	            }  
	        }  
	        return resMatrix;  
	    }
	

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		
		UrlTitleObject item = getItem(i);
		
		// The passed-in view is never reused; every call builds a new cell.
		GoHomeContentListCell resultcell = null;
		// Both strings must be non-null and non-empty before the image variant is built and the
		// image requested, so an entry with a picture but no link shows no image.
		if(item.IMGURL != null && item.URL != null && item.IMGURL.length() > 0 && item.URL.length() > 0){
			
			resultcell = new GoHomeContentListCell(sif.getContext() , false, true);
			
			Glide.with(sif.context).load(item.IMGURL).fitCenter().into(resultcell.qrImageView);
		}else{
			resultcell = new GoHomeContentListCell(sif.getContext() , false, false);
		}
		
		resultcell.setLayoutParams(new AbsListView.LayoutParams((int) sif.full_width,
                 ViewGroup.LayoutParams.WRAP_CONTENT));
		
		
	
		resultcell.titleText.setHighlightColor(sif.context.getResources()
				.getColor(android.R.color.transparent));
		
		if(item.TXT != null){
			// An empty string, unlike null, zeroes the title's height and keeps a bottom margin of
			// ratioX*30, for example 45 pixels at ratioX 1.5. Null text leaves the cell's default
			// title layout untouched.
			if(item.TXT.length() > 0){
				resultcell.titleText.setText(item.TXT);
			}else{
				
				RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams((int) sif.full_width ,0);
				rParams.setMargins(0, 0, 0, (int)(sif.ratioX*30));
				resultcell.titleText.setLayoutParams(rParams);
				
			}
		}
		
		
		return resultcell;
	}

	public void onDestroy() {

	}

	ScreenInfoUtil sif;

}
