/*
 * Adapts product list records to rows of the item_list_product layout: price, counts, image, texts
 * and a recommend badge. It uses the same holder and click scheme as the forum adapter, with each
 * row's Holder carrying the position reported to ItemClickListener. SearchProductListForName hands
 * it its live result list and calls notifyDataSetChanged after changing that list.
 */
package com.rendavio.hufu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavio.hufu.R;
import com.rendavio.hufu.util.Q;
import com.rendavio.hufu.util.net.request.RespListViewGoods;

import java.util.List;

public class ProductList extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<RespListViewGoods> data;
    private LayoutInflater inf;
    private ItemClickListener listener;

    public ProductList(Context ctx, List<RespListViewGoods> data,
                         ItemClickListener listener) {
        context = ctx;
        this.data = data;
        this.listener = listener;
        inf = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of failing.
        return (data == null ? 0 : data.size());
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the search activity reads rows from its own list by the
        // reported position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        Holder h = null;
        if (view == null) {
            view = inf.inflate(R.layout.item_list_product, null);
            h = new Holder();
            h.price = (TextView) view.findViewById(R.id.price);
            h.dayNote = (TextView) view.findViewById(R.id.count_day_note);
            h.bbsCount = (TextView) view.findViewById(R.id.count_bbs);
            h.meUsedCount = (TextView) view.findViewById(R.id.count_me_used);
            h.image = (ImageView) view.findViewById(R.id.image);
            h.recommandStatus = (ImageView) view
                    .findViewById(R.id.recommand_status);
            h.mark = (TextView) view.findViewById(R.id.mark);
            h.name = (TextView) view.findViewById(R.id.name);
            h.features = (TextView) view.findViewById(R.id.features);
            h.simpleCommentary = (TextView) view
                    .findViewById(R.id.simple_commentary);
            view.setTag(h);
            view.setOnClickListener(this);
        } else {
            h = (Holder) view.getTag();
        }
        // Refreshed on every bind, since recycled views change rows.
        h.i = i;
        RespListViewGoods d = data.get(i);
        // The cast drops any fraction, so a price of 129.9 shows as ￥129.
        h.price.setText(String.format("￥%d", (int) d.getPrice()));
        // Concatenating with an empty string turns each count into text; passing an int to setText
        // would instead be taken as a resource id.
        h.dayNote.setText(d.getDayNoteCount() + "");
        h.bbsCount.setText(d.getBbsCount() + "");
        h.meUsedCount.setText(d.getMeUsedCount() + "");

        Q.displayImageHufuGoods(d.getImages(), h.image);

        h.mark.setText(d.getMark());
        h.name.setText(d.getName());
        h.features.setText(d.getFeatures());
        h.simpleCommentary.setText(d.getSimpleCommentary());
        // The badge is cleared explicitly for other statuses, so a recycled view does not keep a
        // badge from a previous row.
        if (d.getRecommandStatus() == RespListViewGoods.STATUS_RECOMMAND) {
            h.recommandStatus
                    .setImageResource(R.drawable.product_report_recommand_small);
        } else {
            h.recommandStatus.setImageDrawable(null);
        }

        return view;
    }

    private class Holder {
        TextView price;
        TextView dayNote;
        TextView bbsCount;
        TextView meUsedCount;
        ImageView image;
        ImageView recommandStatus;
        TextView mark;
        TextView name;
        TextView features;
        TextView simpleCommentary;
        int i;
    }

    public interface ItemClickListener {
        public void onClick(int position);
    }

    @Override
    public void onClick(View view) {
        // Taps before a listener exists are ignored; the position comes from the Holder, not from
        // the view's place in the list.
        if (listener != null) {
            Holder h = (Holder) view.getTag();
            listener.onClick(h.i);
        }
    }
}
