/*
 * Shows stored readings with systolic, diastolic and heart-rate values as two line charts and a
 * statistics panel, switched by two tabs. onCreateView wires the tabs, the legend box, the series
 * check boxes and four range buttons, then builds both charts through InitMonthGraph and
 * InitPulseGraph, which fill them from the shared Bplogs list via setData and setData1. The range
 * buttons and onDataUpdate (called by the host TabbedMain) replace Bplogs and the today flag, then
 * rebuild both charts in that order, because each setData method reverses the shared list in
 * place. The statistics panel, with its day, week and month comparisons, is filled only once in
 * onCreateView. A rewarded video ad is loaded while the "isdisabled" preference is true; a reward
 * clears that flag, sets an alarm twelve hours ahead and restarts the host activity.
 */
package com.DraneVia.GlucoseTestChecker;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Registers with the host TabbedMain as a data-update listener in onAttach so new readings redraw
 * the charts, and receives its own rewarded-ad callbacks as the ad's listener.
 */
public class ChartsNewFragment extends Fragment implements TabbedMain.DataUpdateListener, RewardedVideoAdListener {
    /**
     * Readings plotted by setData and setData1. Replaced by each range button and by onDataUpdate,
     * and reversed in place by each setData call, so its order flips with every chart build.
     */
    List<BloodPressure> Bplogs;
    Button btnAll, btnMonth, btnWeek, btnDay;
    /**
     * When true, chart x labels show only the time of each reading; set only by the Day button and
     * cleared by the other buttons and by onDataUpdate.
     */
    boolean today;
    /**
     * set2 is systolic and set1 diastolic on mChartMonth, set3 is pulse on mChartMonth1. New
     * instances are made on every chart build, and the check box listeners always act on the
     * latest ones.
     */
    LineDataSet set1, set2, set3;
    TextView bestsys, bestdia, bestpul;
    TextView worstsys, worstdia, worstpul;
    TextView meansys, meandia, meanpul;
    TextView maxsys, maxdia, maxpul, count;
    TextView minsys, mindia, minpul;
    LinearLayout table;
    boolean legendHidden;
    private DatabaseHandler db;
    /**
     * mChartMonth holds the systolic and diastolic lines, mChartMonth1 the pulse line.
     */
    private LineChart mChartMonth, mChartMonth1;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Private "mypref" store whose "isdisabled" flag decides whether a rewarded ad is loaded; it
     * is read here and cleared by onRewarded.
     */
    SharedPreferences sharedPreferences;
    ImageView legend;
    LinearLayout legendbox;
    /**
     * Each box shows or hides one data set; the range buttons tick all three after every rebuild.
     */
    CheckBox checksys,checkdia,checkpul;
    LinearLayout btnCharts,btnStats;
    LinearLayout containerCharts,containerStats;
    TextView title;
    // Runs the legend box's delayed close; emptied when the box is closed early and at destroy.
    final Handler handler = new Handler();
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_chartsnew, container, false);
        title=root.findViewById(R.id.title);
        btnCharts=root.findViewById(R.id.btncharts);
        btnStats=root.findViewById(R.id.btnstats);
        containerCharts=root.findViewById(R.id.containerCharts);
        containerStats=root.findViewById(R.id.continerStats);
        // Both tab listeners rely on each tab layout holding its icon as child 0 and its label as
        // child 1; another child order would throw a ClassCastException on the casts below.
        btnCharts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected tab gets the underlined background and blue tint, the other one
                // grey, so exactly one tab looks active at a time.
                btnCharts.setBackgroundResource(R.drawable.border_bottom2);
                TextView textView=(TextView)btnCharts.getChildAt(1);
                textView.setTextColor(getActivity().getResources().getColor(R.color.colorBlue));
                ImageView imageView=(ImageView)btnCharts.getChildAt(0);
                imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlue), android.graphics.PorterDuff.Mode.SRC_IN);

                btnStats.setBackgroundResource(R.drawable.border_bottom_none2);
                imageView=(ImageView)btnStats.getChildAt(0);
                imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorDarkGrey), android.graphics.PorterDuff.Mode.SRC_IN);
                textView=(TextView)btnStats.getChildAt(1);
                textView.setTextColor(getActivity().getResources().getColor(R.color.colorDarkGrey));
                // Only one of the two containers is visible at a time, and the title follows the
                // visible one.
                containerCharts.setVisibility(View.VISIBLE);
                containerStats.setVisibility(View.GONE);
                title.setText("Charts");
}
        });
        // Mirror of the charts tab: colours are swapped and the statistics container is shown
        // instead.
        btnStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnStats.setBackgroundResource(R.drawable.border_bottom2);
                ImageView imageView=(ImageView)btnStats.getChildAt(0);
                imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlue), android.graphics.PorterDuff.Mode.SRC_IN);
                TextView textView=(TextView)btnStats.getChildAt(1);
                textView.setTextColor(getActivity().getResources().getColor(R.color.colorBlue));
                btnCharts.setBackgroundResource(R.drawable.border_bottom_none2);
                textView=(TextView)btnCharts.getChildAt(1);
                textView.setTextColor(getActivity().getResources().getColor(R.color.colorDarkGrey));
                imageView=(ImageView)btnCharts.getChildAt(0);
                imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorDarkGrey), android.graphics.PorterDuff.Mode.SRC_IN);
                containerCharts.setVisibility(View.GONE);
                containerStats.setVisibility(View.VISIBLE);
                title.setText("Statistics");
            }
        });
        // This handler serves both the chart lists and every statistics query in this method.
        db = new DatabaseHandler(getContext());
        Bplogs = db.GetAllBpLogs();

        // The fragment is the ad's listener, so the rewarded-ad methods below receive its load,
        // close and reward events.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        sharedPreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // The flag defaults to true, so a store without the key still loads an ad;
        // onRewardedVideoAdClosed loads the next one under the same check.
        if (sharedPreferences.getBoolean("isdisabled", true)) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded), new AdRequest.Builder().build());
        }
        mChartMonth = root.findViewById(R.id.linechartDay);
        mChartMonth1 = root.findViewById(R.id.linechartDay1);
        legend = root.findViewById(R.id.legeng);
        legendbox = root.findViewById(R.id.legendcheck);
        // legendHidden is true while the legend box is hidden. The next tap shows the box and sets
        // it to false.
        legendHidden = true;
        // Toggles the legend box: a tap while hidden shows it and darkens the icon, a tap while
        // shown hides it and restores the white tint.
        legend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (legendHidden) {
                    legendbox.setVisibility(View.VISIBLE);
                    // MULTIPLY blends the tint with the icon's own pixels instead of replacing
                    // them as SRC_IN does on the tabs.
                    legend.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorDarkGrey), android.graphics.PorterDuff.Mode.MULTIPLY);
                    legendHidden = false;
                    // The box closes itself after 5000 ms. A tap during that time hides it early
                    // and drops the pending close, as onDestroy does.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Hide the legend again after 5 seconds
                            legendbox.setVisibility(View.GONE);
                            legend.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorWhite), android.graphics.PorterDuff.Mode.MULTIPLY);
                            legendHidden=true;
                        }
                    }, 5000);
                }

                else{
                    handler.removeCallbacksAndMessages(null);
                    legendbox.setVisibility(View.GONE);
                    legend.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorWhite), android.graphics.PorterDuff.Mode.MULTIPLY);
                    legendHidden=true;
                }
            }
        });
        checksys=root.findViewById(R.id.checksys);
        checkdia=root.findViewById(R.id.checkdia);
        checkpul=root.findViewById(R.id.checkpul);
        // Listeners only fire on a change of checked state, which comes from a tap or the range
        // buttons, both after InitMonthGraph has created set2; an earlier change would hit a null
        // set.
        checksys.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    // Showing a set again leaves value labels off, because setData always turns
                    // them off.
                    set2.setVisible(true);

                }
                else{
                    set2.setVisible(false);
                    set2.setDrawValues(false);
                }
                // A redraw is needed here, because changing visibility on a data set does not
                // repaint the chart by itself.
                mChartMonth.invalidate();
            }
        });
        // Same pattern for the diastolic set, which is set1.
        checkdia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    set1.setVisible(true);

                }
                else{
                    set1.setVisible(false);
                    set1.setDrawValues(false);
                }
                mChartMonth.invalidate();
            }
        });
        // Same pattern for the pulse set, which sits on the second chart, so that chart is the one
        // redrawn.
        checkpul.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    set3.setVisible(true);

                }
                else{
                    set3.setVisible(false);
                    set3.setDrawValues(false);

                }
                mChartMonth1.invalidate();
            }
        });
        // The first draw shows full date-time labels, as the All view does.
        today=false;
        btnAll = root.findViewById(R.id.all);
        btnDay = root.findViewById(R.id.day);
        btnWeek = root.findViewById(R.id.week);
        btnMonth = root.findViewById(R.id.btnmonth);
        // The list is loaded again here, after the load above, so the first chart draw starts from
        // a fresh full list.
        Bplogs = db.GetAllBpLogs();
        // InitMonthGraph must run before InitPulseGraph: the first reverses Bplogs and the second
        // reverses it back, which leaves the list in its loaded order for the next build.
        InitMonthGraph();
        InitPulseGraph();
        // Each range button runs the same steps: load the list, set the label mode, rebuild both
        // charts, then set descriptions. The descriptions must come after the rebuild, because
        // each Init method writes its own "(all records)" text.
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bplogs = db.GetAllBpLogs();
                today = false;
                InitMonthGraph();
                InitPulseGraph();
                mChartMonth.setDescription("Blood Sugar Chart(all records)");
                mChartMonth.invalidate();
                mChartMonth1.setDescription("Pulse Chart(all records)");
                mChartMonth1.invalidate();
                // The chosen button gets the highlighted background and the other three the grey
                // one.
                btnAll.setBackgroundResource(R.drawable.buttond);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                btnWeek.setBackgroundResource(R.drawable.buttongrey);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                // The rebuild made new, visible data sets. Ticking all boxes keeps them in line
                // with those sets; a box that was unticked fires its listener and shows its new
                // set.
                checkdia.setChecked(true);
                checkpul.setChecked(true);
                checksys.setChecked(true);
            }
        });
        btnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list comes from getMonthBpLogs anchored on the current moment; each returned
                // element becomes one point, labelled with its full date-time.
                Bplogs = db.getMonthBpLogs(new Date());
                today=false;
                InitMonthGraph();
                InitPulseGraph();
                mChartMonth.setDescription("Blood Sugar Chart(month everyday's average)");
                mChartMonth.invalidate();
                mChartMonth1.setDescription("Pulse Chart(month everyday's average)");
                mChartMonth1.invalidate();
                btnMonth.setBackgroundResource(R.drawable.buttond);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                btnWeek.setBackgroundResource(R.drawable.buttongrey);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                checkdia.setChecked(true);
                checkpul.setChecked(true);
                checksys.setChecked(true);

            }
        });
        btnDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // today is set before the rebuild so setData and setData1 label each point with
                // its time of day only.
                Bplogs = db.getTodayBpLogs(new Date());
                today=true;
                InitMonthGraph();
                InitPulseGraph();
                mChartMonth.setDescription("Blood Sugar Chart(today)");
                mChartMonth.invalidate();
                mChartMonth1.setDescription("Pulse Chart(today)");
                mChartMonth1.invalidate();
                btnDay.setBackgroundResource(R.drawable.buttond);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                btnWeek.setBackgroundResource(R.drawable.buttongrey);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                checkdia.setChecked(true);
                checkpul.setChecked(true);
                checksys.setChecked(true);

            }
        });
        btnWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchored on the current moment like the month view, with full date-time labels.
                Bplogs = db.getWeekBpLogs(new Date());
                today=false;
                InitMonthGraph();
                InitPulseGraph();
                mChartMonth.setDescription("Blood Sugar Chart(weekdays average)");
                mChartMonth.invalidate();
                mChartMonth1.setDescription("Pulse Chart(weekdays average)");
                mChartMonth1.invalidate();
               btnWeek.setBackgroundResource(R.drawable.buttond);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                checkdia.setChecked(true);
                checkpul.setChecked(true);
                checksys.setChecked(true);

            }
        });

        bestsys = root.findViewById(R.id.bestsys);
        bestdia = root.findViewById(R.id.bestdia);
        bestpul = root.findViewById(R.id.bestpulse);
        worstsys = root.findViewById(R.id.worstsys);
        worstdia = root.findViewById(R.id.worstdia);
        worstpul = root.findViewById(R.id.worstpul);
        maxsys = root.findViewById(R.id.maxsys);
        maxdia = root.findViewById(R.id.maxdia);
        maxpul = root.findViewById(R.id.maxpul);
        meanpul = root.findViewById(R.id.meanpul);
        meansys = root.findViewById(R.id.meansys);
        meandia = root.findViewById(R.id.meandia);
        minsys = root.findViewById(R.id.minsys);
        mindia = root.findViewById(R.id.mindia);
        minpul = root.findViewById(R.id.minpul);
        count = root.findViewById(R.id.count);
        table = root.findViewById(R.id.table);
        // With no stored readings the statistics table is hidden, but the lines below still fill
        // its fields.
        if(db.GetAllBpLogs().size()==0)
        {
            table.setVisibility(View.GONE);
        }
        // The count is the size of the full log list, whatever range the charts show.
        count.setText(String.valueOf(db.GetAllBpLogs().size()));
        // The four summary readings come from separate queries on the full data; the Max row and
        // the Worst row both show the GetHighestWorst result.
        BloodPressure Worstitem = db.GetHighestWorst();
        BloodPressure Bestitem = db.GetBest();
        BloodPressure Meanitem = db.GetAverage();
        BloodPressure Minres = db.GetLowest();
        // When GetBest gives null, the Best row shows the lowest reading instead.
        if (Bestitem == null)
            Bestitem = Minres;
        worstsys.setText(Worstitem.GetSystolic());
        worstdia.setText(Worstitem.Getdiastolic());
        worstpul.setText(Worstitem.GetHeartrate());
        maxsys.setText(Worstitem.GetSystolic());
        maxdia.setText(Worstitem.Getdiastolic());
        maxpul.setText(Worstitem.GetHeartrate());
        meansys.setText(Meanitem.GetSystolic());
        meandia.setText(Meanitem.Getdiastolic());
        meanpul.setText(Meanitem.GetHeartrate());
        minsys.setText(Minres.GetSystolic());
        mindia.setText(Minres.Getdiastolic());
        minpul.setText(Minres.GetHeartrate());
        bestsys.setText(Bestitem.GetSystolic());
        bestdia.setText(Bestitem.Getdiastolic());
        bestpul.setText(Bestitem.GetHeartrate());
        TextView sysval, sysdiff, syspercent, diaval, diadiff, diapercent, puldiff, pulpercent;
        LinearLayout todayBox;
        TextView todayNotEnough;
        ImageView sysview, diaview, pulview;
        sysval = root.findViewById(R.id.todaysys);
        sysdiff = root.findViewById(R.id.todaychangesys);
        syspercent = root.findViewById(R.id.todaypercentchangesys);
        sysview = root.findViewById(R.id.todaysysview);
        diaval = root.findViewById(R.id.todaydia);
        diadiff = root.findViewById(R.id.todaychangedia);
        diapercent = root.findViewById(R.id.todaypercentchangedia);
        diaview = root.findViewById(R.id.todaydiaview);
        puldiff = root.findViewById(R.id.todaychangepul);
        pulpercent = root.findViewById(R.id.todaypercentchangepul);
        pulview = root.findViewById(R.id.todaypulchangeview);
        todayNotEnough = root.findViewById(R.id.todaynotenough);
        todayBox = root.findViewById(R.id.today);
        // Averages for today and for the same time one day earlier, both taken over the full log
        // list.
        BloodPressure currentBp = db.GetAverageDay(db.GetAllBpLogs(), new Date());
        Calendar cal = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so on the first day of a month this
        // gives the last day of the month before.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        Date previousDate = cal.getTime();
        BloodPressure previousBp = db.GetAverageDay(db.GetAllBpLogs(), previousDate);
        sysval.setText(currentBp.GetSystolic());
        diaval.setText(currentBp.Getdiastolic());
        // These two values, and x and y, are reused by the day, month and week blocks below.
        double Previousval,Currentval;
        // x is the absolute change, y the change in percent of the previous value
        double x = 0;
        double y = 0;
        // A zero systolic average on either day counts as too little data: the comparison box is
        // hidden and the notice shown. Diastolic and pulse are compared only when this gate
        // passes. Integer.parseInt throws if a getter returns text that is not a whole number.
        if (Integer.parseInt(previousBp.GetSystolic()) != 0 && Integer.parseInt(currentBp.GetSystolic()) != 0) {
            todayNotEnough.setVisibility(View.GONE);
            todayBox.setVisibility(View.VISIBLE);
            // A fall counts as good and is shown green with a downward arrow. Example: previous
            // 130, current 120 gives x = 10 and y = 1000 / 130 = 7.69, shown as "10" and "(7.7%)".
            if (Integer.parseInt(previousBp.GetSystolic()) > Integer.parseInt(currentBp.GetSystolic())) {
                Previousval=Integer.parseInt(previousBp.GetSystolic());
                Currentval=Integer.parseInt(currentBp.GetSystolic());
                x = (Previousval - Currentval);
                sysdiff.setText(String.valueOf((int) x));
                sysdiff.setTextColor(Color.GREEN);
                sysview.setImageResource(R.drawable.downward);
                sysview.setColorFilter(Color.GREEN);
                // The gate already ensures a non-zero previous systolic here. In the diastolic and
                // pulse blocks this check is the only one, and a zero previous value leaves y at
                // 0, so the label reads "(0.0%)".
                if(Integer.parseInt(previousBp.GetSystolic())!=0)
                y = (x * 100) / Integer.parseInt(previousBp.GetSystolic());
                // String.format uses the default locale, so the decimal mark can be a comma on
                // some devices.
                syspercent.setText("(" + String.format("%.1f", y) + "%)");
                syspercent.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(previousBp.GetSystolic()) < Integer.parseInt(currentBp.GetSystolic())) {
                Previousval=Integer.parseInt(previousBp.GetSystolic());
                Currentval=Integer.parseInt(currentBp.GetSystolic());
                x = (Currentval- Previousval);
                sysdiff.setText(String.valueOf((int) x));
                sysdiff.setTextColor(Color.RED);
                sysview.setImageResource(R.drawable.upward);
                sysview.setColorFilter(Color.RED);
                if(Integer.parseInt(previousBp.GetSystolic())!=0)
                y = (x * 100) / Integer.parseInt(previousBp.GetSystolic());
                syspercent.setText("(" + String.format("%.1f", y) + "%)");
                syspercent.setTextColor(Color.RED);
            }
            // Reset between metrics. When the two values are equal neither branch runs, and the
            // change views keep whatever text and image they already had.
            x = 0;
            y = 0;
            // Diastolic uses the same colour rule as systolic: a fall is green and down, a rise
            // red and up.
            if (Integer.parseInt(previousBp.Getdiastolic()) > Integer.parseInt(currentBp.Getdiastolic())) {
                Previousval=Integer.parseInt(previousBp.Getdiastolic());
                Currentval=Integer.parseInt(currentBp.Getdiastolic());
                x = (Previousval - Currentval);
                diadiff.setText(String.valueOf((int) x));
                diadiff.setTextColor(Color.GREEN);
                diaview.setImageResource(R.drawable.downward);
                diaview.setColorFilter(Color.GREEN);
                if(Integer.parseInt(previousBp.Getdiastolic())!=0)
                y = (x * 100) / Integer.parseInt(previousBp.Getdiastolic());
                diapercent.setText("(" + String.format("%.1f", y) + "%)");
                diapercent.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(previousBp.Getdiastolic()) < Integer.parseInt(currentBp.Getdiastolic())) {
                Previousval=Integer.parseInt(previousBp.Getdiastolic());
                Currentval=Integer.parseInt(currentBp.Getdiastolic());
                x = (Currentval- Previousval);
                diadiff.setText(String.valueOf((int) x));
                diadiff.setTextColor(Color.RED);
                diaview.setImageResource(R.drawable.upward);
                diaview.setColorFilter(Color.RED);
                if(Integer.parseInt(previousBp.Getdiastolic())!=0)
                y = (x * 100) / Integer.parseInt(previousBp.Getdiastolic());
                diapercent.setText("(" + String.format("%.1f", y) + "%)");
                diapercent.setTextColor(Color.RED);
            }
            x = 0;
            y = 0;
            // Pulse follows the same rule. Only the change is shown here, because this block fills
            // no current pulse value.
            if (Integer.parseInt(previousBp.GetHeartrate()) > Integer.parseInt(currentBp.GetHeartrate())) {
                Previousval=Integer.parseInt(previousBp.GetHeartrate());
                Currentval=Integer.parseInt(currentBp.GetHeartrate());
                x = (Previousval- Currentval);
                puldiff.setText(String.valueOf((int) x));
                puldiff.setTextColor(Color.GREEN);
                pulview.setImageResource(R.drawable.downward);
                pulview.setColorFilter(Color.GREEN);
                if(Integer.parseInt(previousBp.GetHeartrate())!=0)
                y = (x * 100) / Integer.parseInt(previousBp.GetHeartrate());
                pulpercent.setText("(" + String.format("%.1f", y) + "%)");
                pulpercent.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(previousBp.GetHeartrate()) < Integer.parseInt(currentBp.GetHeartrate())) {
                Previousval=Integer.parseInt(previousBp.GetHeartrate());
                Currentval=Integer.parseInt(currentBp.GetHeartrate());
                x = (Currentval- Previousval);
                puldiff.setText(String.valueOf((int) x));
                puldiff.setTextColor(Color.RED);
                pulview.setImageResource(R.drawable.upward);
                pulview.setColorFilter(Color.RED);
                if(Integer.parseInt(previousBp.GetHeartrate())!=0)
                y = (x * 100) / Integer.parseInt(previousBp.GetHeartrate());
                pulpercent.setText("(" + String.format("%.1f", y) + "%)");
                pulpercent.setTextColor(Color.RED);
            }
        } else {
            // Shown when the gate fails; the change views inside the hidden box are left
            // untouched.
            todayNotEnough.setVisibility(View.VISIBLE);
            todayBox.setVisibility(View.GONE);
        }


        ////////////////////////////////////////////////monthly data
        LinearLayout monthbox;
        TextView monthNotEnough;
        TextView monthsysval, monthsysdiff, monthsyspercent, monthdiaval, monthdiadiff, monthdiapercent, monthpuldiff, monthpulpercent;
        ImageView monthsysview, monthdiaview, monthpulview;
        monthbox = root.findViewById(R.id.month);
        monthNotEnough = root.findViewById(R.id.monthnotenough);
        monthsysval = root.findViewById(R.id.monthsys);
        monthsysdiff = root.findViewById(R.id.monthchangesys);
        monthsyspercent = root.findViewById(R.id.monthpercentchangesys);
        monthsysview = root.findViewById(R.id.monthsysview);
        monthdiaval = root.findViewById(R.id.monthdia);
        monthdiadiff = root.findViewById(R.id.monthchangedia);
        monthdiapercent = root.findViewById(R.id.monthpercentchangedia);
        monthdiaview = root.findViewById(R.id.monthdiaview);
        monthpuldiff = root.findViewById(R.id.monthchangepul);
        monthpulpercent = root.findViewById(R.id.monthpercentchangepul);
        monthpulview = root.findViewById(R.id.monthpulchangeview);
        // Month averages come from the full log list, anchored on now and on the same day one
        // month earlier.
        BloodPressure monthcurrentBp = db.GetAverageMonth(db.GetAllBpLogs(), new Date());
        Calendar previousMonth = Calendar.getInstance();
        // If the previous month has no such day, Calendar clamps to that month's last day, for
        // example the 31st falls back to the 30th.
        previousMonth.add(Calendar.MONTH, -1);
        Date previousMonthDate = previousMonth.getTime();
        BloodPressure previousMonthBp = db.GetAverageMonth(db.GetAllBpLogs(), previousMonthDate);
        monthsysval.setText(monthcurrentBp.GetSystolic());
        monthdiaval.setText(monthcurrentBp.Getdiastolic());

        // Same gate as the daily block: a zero systolic average in either month hides the
        // comparison and shows the notice.
        if (Integer.parseInt(previousMonthBp.GetSystolic()) != 0 && Integer.parseInt(monthcurrentBp.GetSystolic()) != 0) {
            monthbox.setVisibility(View.VISIBLE);
            monthNotEnough.setVisibility(View.GONE);
            // Month systolic fall, computed as in the daily block. Example: previous 140, current
            // 126 gives x = 14 and y = 10.0.
            if (Integer.parseInt(previousMonthBp.GetSystolic()) > Integer.parseInt(monthcurrentBp.GetSystolic())) {
                Previousval=Integer.parseInt(previousMonthBp.GetSystolic());
                Currentval=Integer.parseInt(monthcurrentBp.GetSystolic());
               x= (Previousval-Currentval );
                monthsysdiff.setText(String.valueOf((int)x) );
                monthsysdiff.setTextColor(Color.GREEN);
                monthsysview.setImageResource(R.drawable.downward);
                monthsysview.setColorFilter(Color.GREEN);
                if(Integer.parseInt(previousMonthBp.GetSystolic())!=0)
                y = (x * 100) / Integer.parseInt(previousMonthBp.GetSystolic());
                monthsyspercent.setText("(" + String.format("%.1f", y) + "%)");
                monthsyspercent.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(previousMonthBp.GetSystolic()) < Integer.parseInt(monthcurrentBp.GetSystolic())) {
                Previousval=Integer.parseInt(previousMonthBp.GetSystolic());
                Currentval=Integer.parseInt(monthcurrentBp.GetSystolic());
                x =(Currentval-Previousval) ;
                monthsysdiff.setText(String.valueOf((int)x) );
                monthsysdiff.setTextColor(Color.RED);
                monthsysview.setImageResource(R.drawable.upward);
                 monthsysview.setColorFilter(Color.RED);
                if(Integer.parseInt(previousMonthBp.GetSystolic())!=0)
                y = (x * 100) / Integer.parseInt(previousMonthBp.GetSystolic());
                monthsyspercent.setText("(" + String.format("%.1f", y) + "%)");
                monthsyspercent.setTextColor(Color.RED);
            }
            // Reset so a diastolic or pulse value that did not change shows nothing computed for
            // systolic.
            x = 0;
            y = 0;
            // Month diastolic, same rule; the inner zero check decides whether y is computed.
            if (Integer.parseInt(previousMonthBp.Getdiastolic()) > Integer.parseInt(monthcurrentBp.Getdiastolic())) {
                Previousval=Integer.parseInt(previousMonthBp.Getdiastolic());
                Currentval=Integer.parseInt(monthcurrentBp.Getdiastolic());
                x = (Previousval- Currentval);
                monthdiadiff.setText(String.valueOf((int) x));
                monthdiadiff.setTextColor(Color.GREEN);
                monthdiaview.setImageResource(R.drawable.downward);
                monthdiaview.setColorFilter(Color.GREEN);
                if(Integer.parseInt(previousMonthBp.Getdiastolic())!=0)
                y = (x * 100) / Integer.parseInt(previousMonthBp.Getdiastolic());
                monthdiapercent.setText("(" + String.format("%.1f", y) + "%)");
                monthdiapercent.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(previousMonthBp.Getdiastolic()) < Integer.parseInt(monthcurrentBp.Getdiastolic())) {
                Previousval=Integer.parseInt(previousMonthBp.Getdiastolic());
                Currentval=Integer.parseInt(monthcurrentBp.Getdiastolic());
                x = (Currentval- Previousval);
                monthdiadiff.setText(String.valueOf((int) x));
                monthdiadiff.setTextColor(Color.RED);
                monthdiaview.setImageResource(R.drawable.upward);
                monthdiaview.setColorFilter(Color.RED);
                if(Integer.parseInt(previousMonthBp.Getdiastolic())!=0)
                y = (x * 100) / Integer.parseInt(previousMonthBp.Getdiastolic());
                monthdiapercent.setText("(" + String.format("%.1f", y) + "%)");
                monthdiapercent.setTextColor(Color.RED);
            }
            x = 0;
            y = 0;

            // Month pulse, same rule as the daily pulse block.
            if (Integer.parseInt(previousMonthBp.GetHeartrate()) > Integer.parseInt(monthcurrentBp.GetHeartrate())) {
                Previousval=Integer.parseInt(previousMonthBp.GetHeartrate());
                Currentval=Integer.parseInt(monthcurrentBp.GetHeartrate());
                x = (Previousval- Currentval);
                monthpuldiff.setText(String.valueOf((int) x));
                monthpuldiff.setTextColor(Color.GREEN);
                monthpulview.setImageResource(R.drawable.downward);
                monthpulview.setColorFilter(Color.GREEN);
                if(Integer.parseInt(previousMonthBp.GetHeartrate())!=0)
                y = (x * 100) / Integer.parseInt(previousMonthBp.GetHeartrate());
                monthpulpercent.setText("(" + String.format("%.1f", y) + "%)");
                monthpulpercent.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(previousMonthBp.GetHeartrate()) < Integer.parseInt(monthcurrentBp.GetHeartrate())) {
                Previousval=Integer.parseInt(previousMonthBp.GetHeartrate());
                Currentval=Integer.parseInt(monthcurrentBp.GetHeartrate());
                x = (Currentval- Previousval);
                monthpuldiff.setText(String.valueOf((int) x));
                monthpuldiff.setTextColor(Color.RED);
                monthpulview.setImageResource(R.drawable.upward);
                monthpulview.setColorFilter(Color.RED);
                if(Integer.parseInt(previousMonthBp.GetHeartrate())!=0)
                y = (x * 100) / Integer.parseInt(previousMonthBp.GetHeartrate());
                monthpulpercent.setText("(" + String.format("%.1f", y) + "%)");
                monthpulpercent.setTextColor(Color.RED);
            }
        } else {
            // Month comparison hidden when either month's systolic average is zero.
            monthbox.setVisibility(View.GONE);
            monthNotEnough.setVisibility(View.VISIBLE);
        }
        /////////////////////////////////////week
        LinearLayout contweek;
        TextView weeknotenough;
        TextView weeksysval, weeksysdiff, weeksyspercent, weekdiaval, weekdiadiff, weekdiapercent, weekpuldiff, weekpulpercent;
        ImageView weeksysview, weekdiaview, weekpulview;
        contweek = root.findViewById(R.id.weekcontainer);
        weeknotenough = root.findViewById(R.id.weeknotenough);
        weeksysval = root.findViewById(R.id.weeksys);
        weeksysdiff = root.findViewById(R.id.weekchangesys);
        weeksyspercent = root.findViewById(R.id.weekpercentchangesys);
        weeksysview = root.findViewById(R.id.weeksysview);
        weekdiaval = root.findViewById(R.id.weekdia);
        weekdiadiff = root.findViewById(R.id.weekchangedia);
        weekdiapercent = root.findViewById(R.id.weekpercentchangedia);
        weekdiaview = root.findViewById(R.id.weekdiaview);
        weekpuldiff = root.findViewById(R.id.weekchangepul);
        weekpulpercent = root.findViewById(R.id.weekpercentchangepul);
        weekpulview = root.findViewById(R.id.weekpulchangeview);
        // The week values come only from the two queries below, both anchored on the current date.
        BloodPressure weekthisWeekVal = db.GetThisWeekAvg(new Date());
        BloodPressure weeklastWeekVal = db.GetLastWeekAvg(new Date());
        weeksysval.setText(weekthisWeekVal.GetSystolic());
        weekdiaval.setText(weekthisWeekVal.Getdiastolic());

        // Week comparison, gated and coloured like the day and month blocks. Example: last week
        // 80, this week 84 gives x = 4 and y = 400 / 80 = 5.0, shown red and up.
        if (Integer.parseInt(weeklastWeekVal.GetSystolic()) != 0 && Integer.parseInt(weekthisWeekVal.GetSystolic()) != 0) {
            contweek.setVisibility(View.VISIBLE);
            weeknotenough.setVisibility(View.GONE);
            if (Integer.parseInt(weeklastWeekVal.GetSystolic()) > Integer.parseInt(weekthisWeekVal.GetSystolic())) {

                Previousval=Integer.parseInt(weeklastWeekVal.GetSystolic());
                Currentval=Integer.parseInt(weekthisWeekVal.GetSystolic());
                x = (Previousval- Currentval);
                weeksysdiff.setText(String.valueOf((int) x));
                weeksysdiff.setTextColor(Color.GREEN);
                weeksysview.setImageResource(R.drawable.downward);
                weeksysview.setColorFilter(Color.GREEN);
                if(Integer.parseInt(weeklastWeekVal.GetSystolic())!=0)
                y = (x * 100) / Integer.parseInt(weeklastWeekVal.GetSystolic());
                weeksyspercent.setText("(" + String.format("%.1f", y) + "%)");
                weeksyspercent.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(weeklastWeekVal.GetSystolic()) < Integer.parseInt(weekthisWeekVal.GetSystolic())) {
                Previousval=Integer.parseInt(weeklastWeekVal.GetSystolic());
                Currentval=Integer.parseInt(weekthisWeekVal.GetSystolic());
                x = (Currentval- Previousval);
                weeksysdiff.setText(String.valueOf((int) x));
                weeksysdiff.setTextColor(Color.RED);
                weeksysview.setImageResource(R.drawable.upward);
                weeksysview.setColorFilter(Color.RED);
                if(Integer.parseInt(weeklastWeekVal.GetSystolic())!=0)
                y = (x * 100) / Integer.parseInt(weeklastWeekVal.GetSystolic());
                weeksyspercent.setText("(" + String.format("%.1f", y) + "%)");
                weeksyspercent.setTextColor(Color.RED);
            }
            x = 0;
            y = 0;
            // Week diastolic, same colour and percentage rule against last week's value.
            if (Integer.parseInt(weeklastWeekVal.Getdiastolic()) > Integer.parseInt(weekthisWeekVal.Getdiastolic())) {
                Previousval=Integer.parseInt(weeklastWeekVal.Getdiastolic());
                Currentval=Integer.parseInt(weekthisWeekVal.Getdiastolic());
                x = (Previousval - Currentval);
                weekdiadiff.setText(String.valueOf((int) x));
                weekdiadiff.setTextColor(Color.GREEN);
                weekdiaview.setImageResource(R.drawable.downward);
                weekdiaview.setColorFilter(Color.GREEN);
                if(Integer.parseInt(weeklastWeekVal.Getdiastolic())!=0)
                y = (x * 100) / Integer.parseInt(weeklastWeekVal.Getdiastolic());
                weekdiapercent.setText("(" + String.format("%.1f", y) + "%)");
                weekdiapercent.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(weeklastWeekVal.Getdiastolic()) < Integer.parseInt(weekthisWeekVal.Getdiastolic())) {
                Previousval=Integer.parseInt(weeklastWeekVal.Getdiastolic());
                Currentval=Integer.parseInt(weekthisWeekVal.Getdiastolic());
                x = (Currentval- Previousval);
                weekdiadiff.setText(String.valueOf((int) x));
                weekdiadiff.setTextColor(Color.RED);
                weekdiaview.setImageResource(R.drawable.upward);
                weekdiaview.setColorFilter(Color.RED);
                if(Integer.parseInt(weeklastWeekVal.Getdiastolic())!=0)
                y = (x * 100) / Integer.parseInt(weeklastWeekVal.Getdiastolic());
                weekdiapercent.setText("(" + String.format("%.1f", y) + "%)");
                weekdiapercent.setTextColor(Color.RED);
            }
            x = 0;
            y = 0;

            // Week pulse, same rule.
            if (Integer.parseInt(weeklastWeekVal.GetHeartrate()) > Integer.parseInt(weekthisWeekVal.GetHeartrate())) {
                Previousval=Integer.parseInt(weeklastWeekVal.GetHeartrate());
                Currentval=Integer.parseInt(weekthisWeekVal.GetHeartrate());
                x = (Previousval - Currentval);
                weekpuldiff.setText(String.valueOf((int) x));
                weekpuldiff.setTextColor(Color.GREEN);
                weekpulview.setImageResource(R.drawable.downward);
                weekpulview.setColorFilter(Color.GREEN);
                if(Integer.parseInt(weeklastWeekVal.GetHeartrate())!=0)
                y = (x * 100) / Integer.parseInt(weeklastWeekVal.GetHeartrate());
                weekpulpercent.setText("(" + String.format("%.1f", y) + "%)");
                weekpulpercent.setTextColor(Color.GREEN);

            } else if (Integer.parseInt(weeklastWeekVal.GetHeartrate()) < Integer.parseInt(weekthisWeekVal.GetHeartrate())) {
                Previousval=Integer.parseInt(weeklastWeekVal.GetHeartrate());
                Currentval=Integer.parseInt(weekthisWeekVal.GetHeartrate());
                x = (Currentval- Previousval);
                weekpuldiff.setText(String.valueOf((int) x));
                weekpuldiff.setTextColor(Color.RED);
                weekpulview.setImageResource(R.drawable.upward);
                weekpulview.setColorFilter(Color.RED);
                if(Integer.parseInt(weeklastWeekVal.GetHeartrate())!=0)
                y = (x * 100) / Integer.parseInt(weeklastWeekVal.GetHeartrate());
                weekpulpercent.setText("(" + String.format("%.1f", y) + "%)");
                weekpulpercent.setTextColor(Color.RED);
            }

        } else {
            // Hidden when either week's systolic average is zero.
            contweek.setVisibility(View.GONE);
            weeknotenough.setVisibility(View.VISIBLE);
        }
        // The statistics are not filled again after this; only the charts react to range buttons
        // and data updates.
        return root;
    }

    /**
     * Rebuilds the systolic and diastolic chart from Bplogs through setData, then sets its style,
     * axes, zoom and animation. Runs on first display, on every range button and on every data
     * update, so each call resets zoom and replays the animation.
     */
    public void InitMonthGraph() {

        // The gesture and selection listeners do nothing. They are installed again on each call,
        // replacing the previous ones.
        mChartMonth.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        mChartMonth.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        mChartMonth.setDrawGridBackground(false);
        // Replaces the chart data and reverses Bplogs in place; InitPulseGraph must follow to
        // restore the list's order.
        setData();

        Legend l = mChartMonth.getLegend();
        l.setTextColor(Color.BLACK);
        l.setForm(Legend.LegendForm.CIRCLE);
        // Default description, which the range buttons overwrite right after this method returns.
        mChartMonth.setDescription("Blood Sugar Chart (all records)");
        mChartMonth.setNoDataTextDescription("You need to provide data for the chart.");
        mChartMonth.setDescriptionColor(Color.BLACK);
        mChartMonth.setTouchEnabled(true);
        // A new marker is built on every call; it shows a tapped point's value above the point.
        CustomMarkerView mv = new CustomMarkerView(getContext(), R.layout.custom_marker_view_layout);
        mChartMonth.setMarkerView(mv);
        mChartMonth.setDragEnabled(true);
        mChartMonth.setScaleEnabled(true);
        mChartMonth.setScaleXEnabled(true);
        mChartMonth.setScaleYEnabled(true);
        YAxis leftAxis1 = mChartMonth.getAxisLeft();
        XAxis xAxis = mChartMonth.getXAxis();
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setTextColor(Color.BLACK);
        // Labels are turned 90 degrees so long date-time strings do not overlap along the axis.
        xAxis.setLabelRotationAngle(90f);

        leftAxis1.removeAllLimitLines();
        // The y axis starts at 0 rather than at the lowest reading, so lines keep their distance
        // from zero.
        leftAxis1.setAxisMinValue(0f);
        leftAxis1.setTextColor(Color.BLACK);
        leftAxis1.enableGridDashedLine(10f, 10f, 0f);
        leftAxis1.setDrawZeroLine(false);
        leftAxis1.setDrawLimitLinesBehindData(true);


        YAxis rightAxis = mChartMonth.getAxisRight();
        // Only the left axis shows values, so the y labels appear once.
        rightAxis.setEnabled(false);
        mChartMonth.setBackgroundResource(R.color.colorDarkGray);
        // Points are revealed left to right over 1000 ms on each rebuild.
        mChartMonth.animateX(1000, Easing.EasingOption.Linear);
        // Minimum zoom 0 then fitScreen clears any zoom or drag from before, so each rebuild shows
        // all points.
        mChartMonth.setScaleMinima(0f, 0f);
        mChartMonth.fitScreen();
        mChartMonth.setGridBackgroundColor(Color.BLACK);
        mChartMonth.setNoDataText("Add Blood Sugar data to show chart");
        mChartMonth.invalidate();


    }

    /**
     * Same build as InitMonthGraph for the pulse chart, fed by setData1. The same reset of zoom
     * and animation applies on every call.
     */
    public void InitPulseGraph() {

        mChartMonth1.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        mChartMonth1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        mChartMonth1.setDrawGridBackground(false);
        // Reverses Bplogs a second time, which returns it to the order it had before
        // InitMonthGraph.
        setData1();

        Legend l1 = mChartMonth1.getLegend();
        l1.setTextColor(Color.BLACK);
        l1.setForm(Legend.LegendForm.CIRCLE);
        // Overwritten by the range buttons after the rebuild, as on the first chart.
        mChartMonth1.setDescription("Pulse Chart (all records)");
        mChartMonth1.setNoDataTextDescription("You need to provide data for the chart.");
        mChartMonth1.setDescriptionColor(Color.BLACK);
        mChartMonth1.setTouchEnabled(true);
        CustomMarkerView mv = new CustomMarkerView(getContext(), R.layout.custom_marker_view_layout);
        mChartMonth1.setMarkerView(mv);
        mChartMonth1.setDragEnabled(true);
        mChartMonth1.setScaleEnabled(true);
        mChartMonth1.setScaleXEnabled(true);
        mChartMonth1.setScaleYEnabled(true);
        YAxis leftAxis1 = mChartMonth1.getAxisLeft();
        XAxis x = mChartMonth1.getXAxis();
        x.setAvoidFirstLastClipping(false);
        x.setTextColor(Color.BLACK);
        x.setLabelRotationAngle(90f);
        leftAxis1.removeAllLimitLines();
        // Starts at 0 like the first chart's y axis.
        leftAxis1.setAxisMinValue(0f);
        leftAxis1.setTextColor(Color.BLACK);
        leftAxis1.enableGridDashedLine(10f, 10f, 0f);
        leftAxis1.setDrawZeroLine(false);
        leftAxis1.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = mChartMonth1.getAxisRight();
        rightAxis.setEnabled(false);
        mChartMonth1.setBackgroundResource(R.color.colorDarkGray);
        mChartMonth1.animateX(1000, Easing.EasingOption.Linear);
        mChartMonth1.setScaleMinima(0f, 0f);
        // Drops any zoom left from the previous data, so all pulse points fit.
        mChartMonth1.fitScreen();
        mChartMonth1.setGridBackgroundColor(Color.BLACK);
        mChartMonth1.setNoDataText("Add Blood Sugar data to show chart");
        mChartMonth1.invalidate();
    }

    /**
     * Builds the systolic and diastolic data sets from Bplogs. Each reading gives one x label and
     * one point per series at the same index, so both lines share the label list.
     */
    private void setData() {
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();

        int i = 0;
        // src2 reads stored date-time text and src writes only the hour, minute and am/pm part,
        // used for the Day view's labels.
        SimpleDateFormat src = new SimpleDateFormat("hh:mm aa");
        SimpleDateFormat src2 = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        // Reverses the shared list in place. The loop below walks that order, and the list stays
        // reversed after this method returns.
        Collections.reverse(Bplogs);
        for (BloodPressure item : Bplogs) {
            // In the Day view the label is cut to the time of day; elsewhere the full stored
            // string is used.
            if (today)
            {
                Date date1 = null;
                try {
                    date1 = src2.parse(item.GetDateTime());
                } catch (ParseException e) {
                }
                String str = src.format(date1);
                xVals.add(str);
            }
            else
            xVals.add(item.GetDateTime());
            // Both series take the same index i, so with three readings they get x positions 0, 1
            // and 2, under labels 0, 1 and 2.
            yVals2.add(new Entry((Float.parseFloat(item.Getdiastolic())), i));
            yVals1.add(new Entry(Float.parseFloat(item.GetSystolic()), i));
            i = i + 1;
        }


        // Systolic values form set2, drawn red; the systolic check box controls it.
        set2 = new LineDataSet(yVals1, "Systolic");
        set2.setColor(Color.RED);
        set2.setCircleColor(Color.RED);
        set2.setLineWidth(1f);
        set2.setCircleRadius(3f);
        set2.setDrawCircleHole(false);
        set2.setValueTextSize(9f);
        set2.setValueTextColor(Color.BLACK);
        // Value numbers stay off; the marker shows a value on tap instead.
        set2.setDrawValues(false);

        // Draws smoothed curves through the points instead of straight segments.
        set2.setDrawCubic(true);

        set1 = new LineDataSet(yVals2, "Diastolic");
        set1.setColor(Color.parseColor("#ff43d02b"));
        set1.setCircleColor(Color.parseColor("#ff43d02b"));
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setValueTextColor(Color.BLACK);
        set1.setDrawValues(false);
        set1.setDrawCubic(true);

        // Systolic goes first, so it is data set 0 and comes first in the legend.
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set2);
        dataSets.add(set1);
        // LineData pairs the label list with the data sets by index; this takes the label list and
        // the data sets as separate arguments.
        LineData data = new LineData(xVals, dataSets);
        mChartMonth.setData(data);
    }

    /**
     * Builds the pulse series from Bplogs for the second chart, skipping readings with no heart
     * rate so labels and points stay in step.
     */
    private void setData1() {
        ArrayList<String> xVal3 = new ArrayList<>();
        ArrayList<Entry> yVal3 = new ArrayList<>();

        int i = 0;
        SimpleDateFormat src = new SimpleDateFormat("hh:mm aa");
        SimpleDateFormat src2 = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        // Reverses Bplogs back, so after InitMonthGraph and InitPulseGraph the list has its loaded
        // order again and the pulse chart walks it in that order.
        Collections.reverse(Bplogs);
        for (BloodPressure item : Bplogs) {
            // Readings with an empty heart rate get no label and no entry, and i counts only the
            // entries added, so each entry sits under its own label in xVal3.
            if(!item.GetHeartrate().equals("")) {
                if (today) {
                    Date date1 = null;
                    try {
                        date1 = src2.parse(item.GetDateTime());
                    } catch (ParseException e) {
                    }
                    String str = src.format(date1);
                    xVal3.add(str);
                } else
                    xVal3.add(item.GetDateTime());
                // A reading kept by the filter gets label index i and point index i. Example: with
                // readings A, B (empty heart rate) and C, A is at 0 and C at 1.
                yVal3.add(new Entry((Float.parseFloat(item.GetHeartrate())), i));
                i = i + 1;
            }
        }

        // Pulse values form set3, the only data set on this chart; the pulse check box controls
        // it.
        set3 = new LineDataSet(yVal3, "Pulse");
        set3.setColor(Color.parseColor("#ff136ba8"));
        set3.setCircleColor(Color.parseColor("#ff136ba8"));
        set3.setLineWidth(1f);
        set3.setCircleRadius(3f);
        set3.setDrawCircleHole(false);
        set3.setValueTextSize(9f);
        set3.setValueTextColor(Color.BLACK);
        set3.setDrawValues(false);
        set3.setDrawCubic(true);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set3);
        // The x labels are only the filtered ones, so the pulse axis can have fewer labels than
        // the first chart.
        LineData data = new LineData(xVal3, dataSets);
        mChartMonth1.setData(data);
    }

    /**
     * Called by TabbedMain after data changes. It rebuilds both charts from all logs, but leaves
     * the statistics panel and the range buttons' highlighting as they were.
     */
    @Override
    public void onDataUpdate() {

        // A fresh handler reads every log. Any range selected with the buttons is replaced by the
        // full list, and the today flag is reset with it so the labels show full dates again.
        Bplogs = new DatabaseHandler(getContext()).GetAllBpLogs();
        today = false;
        // Same order as onCreateView, so the two in-place reversals cancel out.
        InitMonthGraph();
        InitPulseGraph();
    }

    /**
     * Registers with the host at attach time. The cast throws a ClassCastException if the fragment
     * is hosted by any activity other than TabbedMain.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        ((TabbedMain) activity).registerDataUpdateListener(this);
    }

    /**
     * Unregisters from the host so it stops calling a destroyed fragment, and drops any pending
     * legend close before the views go away.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        ((TabbedMain) getActivity()).unregisterDataUpdateListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Loading needs no action; the ad is only prepared here.
     */
    @Override
    public void onRewardedVideoAdLoaded() {


    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Loads a fresh ad after one is closed, under the same preference check as in onCreateView.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (sharedPreferences.getBoolean("isdisabled", true)) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded), new AdRequest.Builder().build());
        }
    }

    /**
     * Handles a finished reward: clears the flag, schedules AdReceiver, then restarts the host
     * activity.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        // commit writes the flag synchronously before the activity restart below, so the rebuilt
        // screen reads the cleared value.
        sharedPreferences.edit().putBoolean("isdisabled", false).commit();
        Intent alarmIntent = new Intent(getContext(), AdReceiver.class);
        // With flag 0, the broadcast goes to AdReceiver when the alarm fires.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 234324243, alarmIntent, 0);
        AlarmManager alarmMgr = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. 1000 * 60 * 60 * 12 = 43,200,000
        // ms, twelve hours, which fits in an int.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 60 * 12), pendingIntent);
        // Finishing and restarting with the same intent rebuilds the host and this fragment;
        // onCreateView then sees the cleared flag and does not load an ad.
        Intent intent = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * A failed load is not retried here; the next attempt comes only from onCreateView or from
     * closing an ad.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Marker drawn at a tapped point on either chart; it shows the point's value and sits centred
     * just above the point.
     */
    public class CustomMarkerView extends MarkerView {

        private TextView tvContent;


        public CustomMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);

            // Looks up the text view in the layout passed to the super constructor, so that layout
            // must contain tvContent.
            tvContent = findViewById(R.id.tvContent);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            // The float value is turned into text as is, so 120 shows as "120.0".
            tvContent.setText("" + e.getVal()); // set the entry-value as the display text

        }


        /**
         * Integer division: a marker 75 pixels wide shifts left by 37 pixels.
         */
        @Override
        public int getXOffset(float xpos) {
            // this will center the marker-view horizontally
            return -(getWidth() / 2);
        }

        @Override
        public int getYOffset(float ypos) {
            // this will cause the marker-view to be above the selected value
            return -getHeight();
        }
    }
}
