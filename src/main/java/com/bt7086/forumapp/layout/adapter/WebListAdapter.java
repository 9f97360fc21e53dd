/*
 * Shows each UrlTitleGroupObject as one row of clickable text, "TITLE | entry | entry", with one
 * tap target per segment. getView builds the spanned string and estimates its line count with
 * getLines to size the row. It reuses a recycled WebListCell when one is given, and installs
 * LinkTouchMovementMethod on the title text. Taps go to mListener, which the owner assigns
 * directly. The mark set in setDatas is shown in each cell's icon text.
 */
package com.bt7086.forumapp.layout.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bt7086.forumapp.Utils.ScreenInfoUtil;
import com.bt7086.forumapp.layout.view.WebListCell;
import com.bt7086.forumapp.service.gson.UrlTitleGroupObject;
import com.bt7086.forumapp.service.gson.UrlTitleObject;

import java.util.ArrayList;

public class WebListAdapter extends BaseAdapter {

	ArrayList<UrlTitleGroupObject> resultList = new ArrayList<>();
	public interface OnWebListAdapterListener {
		public void onWebListAdapterClickTitleItem(String title,String url,boolean isDoGoActivity);
		
	}

	/**
	 * Public and null by default. While it is null, taps are only logged.
	 */
	public OnWebListAdapterListener mListener;
	
	public WebListAdapter(ScreenInfoUtil aSif){
		sif = aSif;
	}
	
	String mark;

	public void setDatas(ArrayList<UrlTitleGroupObject> titleUrlList,String aMark){
		resultList = new ArrayList<>();
		
		// A null or empty mark keeps the one from the previous call instead of clearing it.
		if(aMark != null && aMark.length() > 0){
			mark = aMark;
		}
		
		if(titleUrlList != null && titleUrlList.size() > 0){

			resultList = titleUrlList;
			notifyDataSetChanged();
		}

		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public UrlTitleGroupObject getItem(int i) {

		return resultList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		final UrlTitleGroupObject item = getItem(i);

		SpannableStringBuilder sb=getFullTitleString(item);

		// The text width is 85% of the screen width, for example 1080 − 108 − 54 = 918 pixels. One
		// line of text is taken as ratioX*48 tall.
		int width = (int) (sif.width - sif.width * 0.1
				- sif.width * 0.05);
		int height = (int) (sif.ratioX * 48);
		int lineCount = getLines(width, height,sb.toString());

		// The row is a base height plus one line height per extra line. With ratioX 1.5 and three
		// lines, that is 225 + 2*72 = 369 pixels.
		int cellHeight = (int) (sif.ratioX * 150);
		if(lineCount>1){
			cellHeight+=(lineCount-1)*height;
		}

		WebListCell resultCell = null;
		if (view == null) {
			resultCell = new WebListCell(sif.getContext());
		} else {
			// The cast holds because getView only ever creates WebListCell rows.
			resultCell = (WebListCell) view;
		}
		resultCell.setLayoutParams(new AbsListView.LayoutParams(
				(int) sif.full_width, cellHeight));





		resultCell.webTitleText.setHighlightColor(sif.context
				.getResources().getColor(android.R.color.transparent));


		if (sb != null) {


			resultCell.webTitleText.setText(sb);

			// The movement method is what lets taps on the spans reach their onClick.
			resultCell.webTitleText.setMovementMethod(new LinkTouchMovementMethod());

		}

		if (mark != null && mark.length() > 0) {
			resultCell.iconText.setText(mark);
		}


		return resultCell;
	}

	// Builds "TITLE | item | item ..." with a clickable span per entry.
	private SpannableStringBuilder getFullTitleString(final UrlTitleGroupObject groupItem){
		SpannableStringBuilder sb=new SpannableStringBuilder();

		if(groupItem.TITLE!=null&&groupItem.TITLE.length()>0){
			sb.append(groupItem.TITLE);
			TouchableSpan newActiveSpan = new TouchableSpan(Color.parseColor("#333333"), Color.parseColor("#333333"),Color.argb(20,0,0,0)) {
				@Override
				public void onClick(View widget) {
				        Log.d("click title item : ",groupItem.TITLE);
						if(mListener != null){
							mListener.onWebListAdapterClickTitleItem(groupItem.TITLE, groupItem.URL, false);
						}
				}
			};
			// The span covers only the title, and " | " is appended after it, so separators are
			// not clickable.
			sb.setSpan(newActiveSpan, 0, sb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.append(" | ");
		}
		ArrayList<UrlTitleObject> list1=groupItem.list1;
		for (int s = 0; s < list1.size(); s++) {

			final UrlTitleObject item = list1.get(s);
			int start=sb.length();

			sb.append(item.TITLE);
			TouchableSpan newActiveSpan = new TouchableSpan(Color.parseColor("#333333"), Color.parseColor("#333333"),Color.argb(20,0,0,0)) {
				@Override
				public void onClick(View widget) {
					Log.d("click test",item.TITLE);
					   Log.d("click title item : ",item.TITLE);
					  if(mListener != null){
						  // The third argument is true only when the group has no title; the title
						  // span itself always passes false.
						  mListener.onWebListAdapterClickTitleItem(item.TITLE, item.URL, groupItem.TITLE==null||groupItem.TITLE.length()<=0);
					  }
				}
			};
			sb.setSpan(newActiveSpan, start, sb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The separator is skipped after the last entry, so title News with entries A and B
			// gives "News | A | B".
			if(s!=list1.size()-1){
				sb.append(" | ");
			}


		}

		return sb;

	}
	
	// Rough line estimate: characters per line taken as width / text height.
	private int getLines(int aWidth,int aTitleHeight,String aTxt){

		// For example, 918 / 72 gives 12 characters per line, and a 30-character string gives 30 /
		// 12 = 2 lines. Integer division makes text shorter than one line count as 0, which
		// getView sizes like a single line.
		int charactersPerLine = aWidth /aTitleHeight;
		
		int lines = aTxt.length()/ charactersPerLine;
	    
		return lines;
	}


	public void onDestroy() {

	}

	ScreenInfoUtil sif;

}
