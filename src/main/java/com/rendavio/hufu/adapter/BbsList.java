/*
 * Adapts a list of forum post records to rows of the item_list_bbs layout, filling each row's text
 * fields from one record. Row views are recycled through a Holder stored as the view's tag, and
 * every row shares this adapter as its click listener. The Holder's position lets a tap be
 * reported to the ItemClickListener as a list index.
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
import com.rendavio.hufu.util.net.request.RespBBSinfo;

import java.util.List;

public class BbsList extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<RespBBSinfo> data;
    private LayoutInflater inf;
    private ItemClickListener listener;

    public BbsList(Context ctx, List<RespBBSinfo> data,
                            ItemClickListener listener) {
        context = ctx;
        // Keeps a reference to the caller's list, so changes to it show up after
        // notifyDataSetChanged.
        this.data = data;
        this.listener = listener;
        inf = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; clients receive a position through ItemClickListener
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        Holder h = null;
        // A view is inflated and wired only once; recycled views reuse the Holder from their tag.
        if (view == null) {
            view = inf.inflate(R.layout.item_list_bbs, null);
            h = new Holder();
            h.head = (ImageView) view.findViewById(R.id.head);
            h.name = (TextView) view.findViewById(R.id.name);
            h.productbrand = (TextView) view.findViewById(R.id.product_brand);
            h.productname = (TextView) view.findViewById(R.id.product_name);
            h.image = (ImageView) view.findViewById(R.id.image);
            h.content = (TextView) view.findViewById(R.id.content);
            h.check_number = (TextView) view.findViewById(R.id.check_number);
            h.check_time = (TextView) view.findViewById(R.id.check_time);
            h.like_number = (TextView) view.findViewById(R.id.like_number);
            view.setTag(h);
            view.setOnClickListener(this);
        } else {
            h = (Holder) view.getTag();
        }
        // Updated on every bind, because a recycled view may now show a different row.
        h.i = i;
        RespBBSinfo d = data.get(i);

        h.name.setText(d.getName());
        h.productname.setText(d.getProductname());
        h.productbrand.setText(d.getProductbrand());
        h.check_number.setText(d.getCheck_number());
        h.check_time.setText(d.getCheck_time());
        h.like_number.setText(d.getLike_number());
        return view;
    }

    private class Holder {
        ImageView head;
        TextView name;
        TextView productbrand;
        TextView productname;
        ImageView image;
        TextView content;
        TextView check_number;
        TextView check_time;
        TextView like_number;
        /**
         * Position last bound to this row.
         */
        int i;
    }

    public interface ItemClickListener {
        public void onClick(int position);
    }

    @Override
    public void onClick(View view) {
        // With no listener, taps are ignored; the tag is set when the view is created, so it is
        // always a Holder here.
        if (listener != null) {
            Holder h = (Holder) view.getTag();
            listener.onClick(h.i);
        }
    }
}
