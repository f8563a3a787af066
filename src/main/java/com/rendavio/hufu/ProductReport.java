/*
 * Renders one product's report: photos, price and text details, a pie chart of ingredient quality,
 * a bar chart of functions, and buttons that open shop links. The data comes from two static
 * fields that setGoods fills before the activity starts; goods is required, while ext may be null.
 * onCreate fills the product section first. It then builds each chart or the button table only
 * when ext supplies its data. For each section with nothing to show, it hides the title, divider
 * and body. The three circle buttons only show a toast.
 */
package com.rendavio.hufu;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.rendavio.hufu.bean.Goods;
import com.rendavio.hufu.bean.ProductExt;
import com.rendavio.hufu.custom.MSlideShow;
import com.rendavio.hufu.util.Dimension;
import com.rendavio.hufu.util.Q;
import com.rendavio.hufu.util.net.request.Def;
import com.rendavio.hufu.util.net.request.RespGoodsReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProductReport extends ActionBarActivity implements View.OnClickListener {

    /**
     * Basic product fields. setShowProduct and formatProductInfo read this without a null check,
     * so setGoods must run before onCreate.
     */
    private static Goods goods;
    /**
     * Extended data for the two charts and the shop links. When it is null, all three of those
     * sections are hidden.
     */
    private static ProductExt ext;

    /**
     * Splits one server reply into the two static fields. Both keep their values until the next
     * call.
     */
    public static void setGoods(RespGoodsReport goods) {
        ProductReport.goods = goods.getGoods();
        ProductReport.ext = goods.getExt();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_report);
        super.findViewById(R.id.back).setOnClickListener(this);
        super.findViewById(R.id.bigcircle_day_note).setOnClickListener(this);
        super.findViewById(R.id.bigcircle_me_used).setOnClickListener(this);
        super.findViewById(R.id.bigcircle_posts).setOnClickListener(this);
        setShowProduct();
        // Each flag starts false and is raised when its section lacks data. The safety chart is
        // hidden only when ext is null; otherwise it is always drawn.
        boolean hideSafeChart = false, hideFunctionChart = false, hidePurchase = false;
        if (ext != null) {
            showChart((PieChart) super.findViewById(R.id.chart_safe_distributed),
                    getPieData(ext.getScaleExcellent(), ext.getScaleGeneral(), ext.getScalePoor()));
            if (ext.getSpecFunction() == null) {
                hideFunctionChart = true;
            } else {
                setBarChart((BarChart) findViewById(R.id.barchart_function_distributed));
            }
            // The shop section is hidden only when all four links are null. A single non-null link
            // is enough to build the table.
            if (ext.getUrlJD() == null && ext.getUrlTM() == null && ext.getUrlTB() == null && ext.getUrlJM() == null) {
                hidePurchase = true;
            } else {
                setPurchaseButton();
            }
        } else {
            // Without ext, every section that depends on it is hidden, but the product section
            // filled above stays.
            hideSafeChart = hidePurchase = hideFunctionChart = true;
        }
        if (hideSafeChart) {
            super.findViewById(R.id.title_safe_distributed).setVisibility(View.GONE);
            super.findViewById(R.id.title_line_safe_distributed).setVisibility(View.GONE);
            super.findViewById(R.id.chart_safe_distributed).setVisibility(View.GONE);
        }
        if (hideFunctionChart) {
            super.findViewById(R.id.title_function_distributed).setVisibility(View.GONE);
            super.findViewById(R.id.title_line_function_distributed).setVisibility(View.GONE);
            super.findViewById(R.id.barchart_function_distributed).setVisibility(View.GONE);
        }
        if (hidePurchase) {
            super.findViewById(R.id.title_buy).setVisibility(View.GONE);
            super.findViewById(R.id.title_line_buy).setVisibility(View.GONE);
            super.findViewById(R.id.tablelayout).setVisibility(View.GONE);
        }
    }

    /**
     * Sets up a fixed bar chart with no dragging, scaling or pinch zoom, then fills it with one
     * bar per function parsed from ext.
     */
    private void setBarChart(BarChart barChart) {
        if (ext != null) {
            barChart.setDrawBorders(false);
            barChart.setDescription("");
            barChart.setNoDataTextDescription("You need to provide data for the chart.");
            barChart.setDrawGridBackground(true);
            barChart.setGridBackgroundColor(Color.WHITE);
            barChart.setTouchEnabled(true);
            barChart.setDragEnabled(false);
            barChart.setScaleEnabled(false);
            barChart.setPinchZoom(false);
            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(true);
            barChart.setMaxVisibleValueCount(60);
            // 取消缩放
            barChart.setPinchZoom(false);

            List<Float> funcsScale = new ArrayList<>();
            List<String> funcsName = new ArrayList<>();
            if (ext.getSpecFunction() != null) {
                // The function spec is made of space-separated tokens, each split on underscores.
                // The first part names the bar; the third part, when present, is its value, and
                // otherwise the value is 0. For example, "A_x_40 B_y_25 C" gives bars A=40, B=25
                // and C=0. A third part that is not a number makes parseFloat throw
                // NumberFormatException.
                String[] temp = ext.getSpecFunction().split(" ");
                for (int i = 0; i < temp.length; i++) {
                    String[] t = temp[i].split("_");
                    funcsScale.add(Float.parseFloat(t.length > 2 ? t[2] : "0"));
                    funcsName.add(t.length >= 0 ? t[0] : "");
                }
            }
            ArrayList<BarEntry> yValues = new ArrayList();
            // Entry i uses x index i, which matches the position of its name in funcsName. BarData
            // uses funcsName as the x-axis labels.
            for (int i = 0; i < funcsScale.size(); i++) {
                yValues.add(new BarEntry(funcsScale.get(i), i));
            }
            BarDataSet barDataSet = new BarDataSet(yValues, "功效程度");
            barDataSet.setColor(Color.rgb(134, 211, 236));

            ArrayList<BarDataSet> barDataSets = new ArrayList();
            barDataSets.add(barDataSet);

            BarData barData = new BarData(funcsName, barDataSets);
            barChart.setData(barData);

            Legend mLegend = barChart.getLegend();
            mLegend.setForm(Legend.LegendForm.CIRCLE);
            mLegend.setFormSize(6f);
            mLegend.setTextColor(Color.BLACK);

            // 设置横坐标显示在底部
            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            // The bars animate in along the x axis over 2500 ms.
            barChart.animateX(2500);
        }
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * One instance is made per shop button. Each button's tag holds its link as a String.
     */
    private class purchaseclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse((String) v.getTag());
                intent.setData(content_url);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(ProductReport.this, "链接地址发生错误，请重新尝试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the shop buttons from the non-null links in a fixed order: TM, TB, JM, then JD.
     * itemTypes and itemUrls are filled in step, so index k of each list describes the same
     * button.
     */
    private void setPurchaseButton() {
        if (ext != null) {
            List<String> itemUrls = new ArrayList<>();
            List<Integer> itemTypes = new ArrayList<>();
            if (ext.getUrlTM() != null) {
                itemTypes.add(Def.BUY_TYPE_TIAN_MAO);
                itemUrls.add(ext.getUrlTM());
            }
            if (ext.getUrlTB() != null) {
                itemTypes.add(Def.BUY_TYPE_TAO_BAO);
                itemUrls.add(ext.getUrlTB());
            }
            if (ext.getUrlJM() != null) {
                itemTypes.add(Def.BUY_TYPE_JU_MEI);
                itemUrls.add(ext.getUrlJM());
            }
            if (ext.getUrlJD() != null) {
                itemTypes.add(Def.BUY_TYPE_JING_DONG);
                itemUrls.add(ext.getUrlJD());
            }
            TableLayout layout = (TableLayout) findViewById(R.id.tablelayout);
            int idx = 0;
            // Each row holds two buttons. i steps through the rows by 2, while idx carries on
            // across rows. With three links, row one holds links 0 and 1, and row two holds link
            // 2. Each button has weight 1 out of the row's weight sum of 2, so a lone button takes
            // half the width.
            for (int i = 0; i < itemTypes.size(); i += 2) {
                TableRow row = new TableRow(this);
                row.setWeightSum(2);
                // The inner loop stops after two buttons or after the last link, whichever comes
                // first.
                for (int j = 0; j < 2 && idx < itemTypes.size(); ++idx, ++j) {
                    ImageView button = new ImageView(this);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                            0, Dimension.dp2px(80));
                    layoutParams.weight = 1;
                    layoutParams.setMargins(Dimension.dp2px(10), 0, Dimension.dp2px(10), Dimension.dp2px(10));
                    button.setLayoutParams(layoutParams);
                    button.setScaleType(ImageView.ScaleType.FIT_XY);
                    button.setTag(itemUrls.get(idx));
                    button.setOnClickListener(new purchaseclick());
                    // The type constant also serves as the index into BUY_TYPE_IMAGE_IDS for the
                    // button's picture.
                    button.setImageResource(Def.BUY_TYPE_IMAGE_IDS[itemTypes.get(idx)]);
                    row.addView(button);
                }
                layout.addView(row);
            }
        }
    }

    private void setShowProduct() {
        // The image field holds space-separated entries. The first entry goes to small_image, and
        // the whole array goes to the slideshow.
        String[] images = goods.getGoodsImg().split(" ");
        MSlideShow ms = (MSlideShow) super.findViewById(R.id.big_image);
        // The price below drops its fraction through the int cast; for example, 129.9 shows as
        // ￥129.
        ms.setSlideshowCircleLayout((LinearLayout) super.findViewById(R.id.slideshow_circle_layout));
        ((TextView) super.findViewById(R.id.price)).setText(String.format("￥%d", (int) goods.getPrice()));
        ((TextView) super.findViewById(R.id.recommand_text)).setText(goods.getRecommend());
        ((TextView) super.findViewById(R.id.product_info)).setText(formatProductInfo());
        ((TextView) super.findViewById(R.id.product_brand)).setText(goods.getMark());
        ((TextView) super.findViewById(R.id.product_name)).setText(Q.maxString(goods.getName(), 11));
        ImageView product_small_logo = (ImageView) super.findViewById(R.id.small_image);
        ImageView recommand_logo = (ImageView) super.findViewById(R.id.recommand_logo);
        // A recommendStatus of 0 shows the recommendation logo and the first title. Any other
        // value hides the logo and uses the other title.
        if (goods.getRecommendStatus() == 0) {
            recommand_logo.setVisibility(View.VISIBLE);
            ((TextView) super.findViewById(R.id.recommand_title)).setText("推荐意见");
        } else {
            ((TextView) super.findViewById(R.id.recommand_title)).setText("意见建议");
            recommand_logo.setVisibility(View.GONE);
        }
        // Guards the case where the image field splits into an empty array, for example a string
        // made only of spaces.
        if (images.length > 0) {
            Q.displayImageHufuGoods(images[0], product_small_logo);
        }
        ms.setImages(images);
    }

    /**
     * Builds one multi-line text block. The volume is cast to int, so 50.5 shows as 50 ml. The
     * last line uses ext's function text and falls back to goods' efficiency when ext is null.
     */
    private String formatProductInfo() {
        return String.format(
                "产品名称：%s\n品牌名称：%s\n适用人群：%s\n禁忌事项：%s\n产品规格：%d ml\n保质期限：%s\n原产地点：%s\n功         效：%s",
                Q.maxString(goods.getName(), 11), goods.getMark(), goods.getApplicableUser(),
                goods.getTaboo(), (int) goods.getVolume(), goods.getStorageLife(), goods.getOrigin(),
                ext != null ? ext.getFunction() : goods.getEfficiency());
    }

    /**
     * Hole and transparent-circle radii of 0 draw a solid pie. With percent values on, each slice
     * is labelled with its share of the total.
     */
    private void showChart(PieChart pieChart, PieData pieData) {
        pieChart.setHoleColorTransparent(true);
        pieChart.setTransparentCircleRadius(0);
        pieChart.setHoleRadius(0);
        pieChart.setDescription("");
        pieChart.setUsePercentValues(true);
        // 设置是否可以通过手指滑动来改变转盘的角度
        pieChart.setRotationEnabled(true);
        pieChart.setUsePercentValues(true);
        pieChart.setData(pieData);

        Legend mLegend = pieChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        pieChart.animateXY(1000, 1000);
    }

    /**
     * Only positive shares become slices. Each entry's x index is the list size at the moment it
     * is added, so indices stay 0..n-1 and line up with xValues and colors even when a share is
     * skipped. For example, 60, 0 and 40 give two slices at indices 0 and 1, shown as 60% and 40%.
     * If all three values are 0 or less, the data set is empty.
     */
    private PieData getPieData(float excellent, float general, float poor) {
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        if (excellent > 0) {
            xValues.add("优质成分");
            yValues.add(new Entry(excellent, yValues.size()));
            colors.add(Color.rgb(132, 227, 132));
        }
        if (general > 0) {
            xValues.add("普通成分");
            yValues.add(new Entry(general, yValues.size()));
            colors.add(Color.rgb(114, 188, 223));
        }
        if (poor > 0) {
            xValues.add("劣质成分");
            yValues.add(new Entry(poor, yValues.size()));
            colors.add(Color.rgb(214, 143, 27));
        }
        PieDataSet pieDataSet = new PieDataSet(yValues, null);
        pieDataSet.setValueFormatter(new PercentFormatter());
        pieDataSet.setSliceSpace(0);
        pieDataSet.setColors(colors);
        pieDataSet.setSelectionShift(3);

        return new PieData(xValues, pieDataSet);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // These three entries only show a toast and open nothing.
            case R.id.bigcircle_day_note:
            case R.id.bigcircle_me_used:
            case R.id.bigcircle_posts:
                Toast.makeText(this, "这个功能还在还发中", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
