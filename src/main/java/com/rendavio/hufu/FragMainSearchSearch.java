/*
 * Search tab that builds a ViewPager of problem grids from Def.TITLE_WITH_PROB_TABLE, six entries
 * per page in three rows of two. Each cell shows an icon from drawables and its title written
 * vertically. Tapping a cell stores its index in ProblemSingleBaseReport and opens that activity.
 * The circles row works as a page indicator: tapping a dot jumps to its page, and onPageSelected
 * swaps the black and white dots. The search button opens SearchProductListForName, and resume and
 * pause report page start and end to MobclickAgent.
 */
package com.rendavio.hufu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rendavio.hufu.adapter.SSPage;
import com.rendavio.hufu.util.Q;
import com.rendavio.hufu.util.net.request.Def;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragMainSearchSearch extends FragmentBase implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	private ViewPager pager;

	private View root;
	private List<View> views;

	private LinearLayout circlesLayout = null;
	/**
	 * Index of the dot currently drawn black; it starts at 0 to match pager.setCurrentItem(0).
	 */
	private int currentPosition =0;

	/**
	 * Indexed by the same idx as Def.TITLE_WITH_PROB_TABLE, so it needs at least as many entries
	 * as that table; there are 27 icons here.
	 */
	private int[] drawables = 
		{
		R.drawable.question_jiefu , 
		R.drawable.question_baoshi , 
		R.drawable.question_qujiaozhi , 
		R.drawable.question_maokongcuda , 
		R.drawable.question_mianbuyouguang ,
		R.drawable.question_hongxuesi ,
		R.drawable.question_quban ,
		R.drawable.question_heitou ,
		R.drawable.question_quzhou ,
		R.drawable.question_yuweiwen ,
		R.drawable.question_yandai ,
		R.drawable.question_heiyanquan ,
		R.drawable.question_douyin ,
		R.drawable.question_cuochuang ,
		R.drawable.question_fangshai ,
		R.drawable.question_meibai ,
		R.drawable.question_kangshuai ,
		R.drawable.question_zhifangli ,
		R.drawable.question_bahen ,
		R.drawable.question_shangkouyuhe ,
		R.drawable.question_xihan ,
		R.drawable.question_xiaoyan ,
		R.drawable.question_guomin ,
		R.drawable.question_hujia ,
		R.drawable.question_hufa , R.drawable.question_fangliao ,R.drawable.question_pifubingzheng
		};

	/**
	 * Each cell's tag is its table index, set in onCreateView, and it is passed on unchanged as
	 * the problem ID.
	 */
	private View.OnClickListener tablayoutElementListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Integer idx = (Integer)v.getTag();
			ProblemSingleBaseReport.setProblemID(idx);
			startActivity(new Intent(FragMainSearchSearch.this.getActivity() , ProblemSingleBaseReport.class));
		};
	};

	/**
	 * Places a newline between characters so a title reads top to bottom; for example, "ab"
	 * becomes "a\nb", and an empty string gives an empty result.
	 */
	public String strToV(String str)
	{
		String ret = "";
		for (int i=0 ; i<str.length() ; i++)
		{
			// A char plus a String concatenates; the ternary leaves out the newline after the last
			// character.
			ret += str.charAt(i) + (i<str.length()-1 ? "\n" : "");
		}
		return ret;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState)
	{
		root = inflater.inflate(R.layout.frag_main_search_search , container , false);

		pager = (ViewPager)root.findViewById(R.id.pager);

		root.findViewById(R.id.lable_button_ss).setOnClickListener(this);

		circlesLayout = (LinearLayout)root.findViewById(R.id.circles);

		bindCircleListener();

		views= new ArrayList<View>();
		// i steps by six per page, while idx counts cells across all pages. With 27 entries, this
		// gives five pages, and the last page holds three cells.
		for ( int i=0 ,idx=0 ; i<Def.TITLE_WITH_PROB_TABLE.length ; i+=6 )
		{
			View v = inflater.inflate(R.layout.item_page_search_search  , null);
			TableLayout tab = (TableLayout)v.findViewById(R.id.tab);
			// Three rows are always added, so a short last page still gets rows that are empty or
			// half full.
			for (int p=0 ; p<3 ; p++)
			{
				TableRow row = new TableRow(this.getActivity());
				row.setWeightSum(2);
				for (int m=0; m<2  && idx < Def.TITLE_WITH_PROB_TABLE.length ; m++ , idx++)
				{
					// Inflating with row as root attaches the cell to row, so getChildAt(m) is the
					// cell just added.
					inflater.inflate(R.layout.item_page_ss_element , row);
					
					View sub = row.getChildAt(m);
					sub.setTag(idx);
					sub.setOnClickListener(tablayoutElementListener);
					ImageView img = (ImageView)sub.findViewById(R.id.img);
					img.setImageResource(drawables[idx]);
					TextView view = ((TextView)sub.findViewById(R.id.title));
					view.setText( strToV(Def.TITLE_WITH_PROB_TABLE[idx]));
				}
				tab.addView(row);
			}
			views.add(v);
		}
		Q.d("views.size = " + views.size());
	    pager.setOnPageChangeListener(this); 
	    pager.setAdapter(new SSPage(views));
	    // Keeping all pages offscreen means none of them is destroyed and rebuilt while swiping.
	    pager.setOffscreenPageLimit(views.size());
	    pager.setCurrentItem(0);
	    return root;
	}

	/**
	 * Tags each dot with its position so a tap selects that page. onPageSelected casts these
	 * children to ImageView and indexes them by page position, so there must be a dot for each
	 * page.
	 */
	private void bindCircleListener()
	{
		for (int i=0 ; i<circlesLayout.getChildCount() ; i++)
		{
			circlesLayout.getChildAt(i).setTag(i);
			circlesLayout.getChildAt(i).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					pager.setCurrentItem((Integer)v.getTag());
				}
			});
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("FragSearchSearch");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("FragSearchSearch");
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// The search button is the only view this fragment registers itself on.
		case R.id.lable_button_ss:
			startActivity(new Intent(this.getActivity() , SearchProductListForName.class));
			break;
		}
	}




	@Override
	public void onPageScrolled(int position, float positionOffset,	int positionOffsetPixels) {}
	@Override
	public void onPageSelected(int position)
	{
		((ImageView)circlesLayout.getChildAt(currentPosition)).setImageResource(R.drawable.searchsearch_page_circle_white);
		((ImageView)circlesLayout.getChildAt(position)).setImageResource(R.drawable.searchsearch_page_circle_black);
		// The first selection whitens dot 0, which was black at the start, and then blackens the
		// new one.
		currentPosition = position;
	}
	@Override
	public void onPageScrollStateChanged(int state) {}
}
