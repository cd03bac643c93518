/*
 * Binds a list of BloodPressure readings to history cards in an AdapterView. For each position,
 * getView inflates a historycard layout and splits the reading's stored date-time into a weekday
 * date line and a time line. It also shows systolic, diastolic, pulse and weight. From the
 * systolic value it picks a stage label, a stage colour and a bar drawable. The constructor keeps
 * the caller's list, and getCount and getItem read it directly.
 */
package com.DraneVia.GlucoseTestChecker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomListAdapter extends BaseAdapter
{
    private Activity activity;
    private LayoutInflater inflater;
    private List<BloodPressure> bpLogs;

    /**
     * Points to the stage view of whichever row getView is building, and is overwritten on every
     * call.
     */
    private FrameLayout color;

    public CustomListAdapter(Activity activity, List<BloodPressure> bpLogs)
    {
        this.activity = activity;
        this.bpLogs = bpLogs;
    }

    @Override
    public int getCount() {
        return bpLogs.size();
    }

    @Override
    public Object getItem(int location) {
        return bpLogs.get(location);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions double as ids, so an id names a slot rather than a particular reading.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Each call inflates a new card without attaching it, and the AdapterView adds the
        // returned row itself.
        View row = activity.getLayoutInflater().inflate(R.layout.historycard, null);
        color = row.findViewById(R.id.stage);
        TextView date = row.findViewById(R.id.date);
        TextView time = row.findViewById(R.id.time);
        TextView sys =  row.findViewById(R.id.sys);
        TextView dia =  row.findViewById(R.id.dia);
        TextView pul =  row.findViewById(R.id.pul);
        TextView wunit =  row.findViewById(R.id.weightunit);
        TextView stagetx =  row.findViewById(R.id.stagetx);
        TextView weight =  row.findViewById(R.id.weight);

        LinearLayout barcol = row.findViewById(R.id.bar_color);

        BloodPressure m = bpLogs.get(position);

        // Creating SimpleDateFormat objects for different formats
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd MMM yyyy");
        // These formatters use the device's default locale, so the weekday name and the AM/PM
        // marker follow it when parsing and formatting.
        SimpleDateFormat storedFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
        Date dateTime = null;

        // Parsing the stored date-time string into a Date object
        try
        {
            // The stored string must match "dd/MM/yyyy hh:mm aa", for example "05/03/2021 08:30
            // PM"; if parsing fails, dateTime stays null and the format calls below throw.
            dateTime = storedFormat.parse(m.GetDateTime());
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        date.setText(dateFormat.format(dateTime));
        time.setText(timeFormat.format(dateTime));
        sys.setText(m.GetSystolic());
        dia.setText(m.Getdiastolic());
        pul.setText(""+ m.GetHeartrate());

        // matches takes a regular expression that must cover the whole string, so only
        // three-character weights of the form 0, any character, 0 show a dash. "0.0" shows a dash,
        // while "0" or "0.00" are shown as stored.
        if (!m.GetWeight().matches("0.0"))
        {
            weight.setText(m.GetWeight());
            wunit.setText(m.GetWeightUnit());
        }
        else
        {
            weight.setText("-");
            wunit.setText("");
        }
        // Stage is chosen from the systolic value
        Double systolicValue = Double.parseDouble(m.GetSystolic());
        // Each stage runs up to the next one's lower bound, so a value such as 75.5 is NORMAL.
        if (systolicValue <= 75.0)
        {
            // Worked bounds, with each upper bound inclusive: 75 gives LOW, 140 gives NORMAL, 200
            // gives BORDER LINE and 200.5 gives HIGH.
            stagetx.setText("LOW");
            // LOW uses a literal colour, while the other stages read their colours from resources.
            color.setBackgroundColor(Color.parseColor("#9575cd"));
            barcol.setBackgroundResource(R.drawable.low_stage);
        }
        else if (systolicValue > 75 && systolicValue <= 140)
        {
            stagetx.setText("NORMAL");
            color.setBackgroundColor(activity.getResources().getColor(R.color.colorBlueLight));
            barcol.setBackgroundResource(R.drawable.normal_stage);
        }
        else if (systolicValue > 140 && systolicValue <= 200)
        {
            stagetx.setText("BORDER LINE");
            color.setBackgroundColor(activity.getResources().getColor(R.color.colorGreen));
            barcol.setBackgroundResource(R.drawable.stage2_stage);
        }
        else if(systolicValue > 200)
        {
            stagetx.setText("HIGH");
            color.setBackgroundColor(activity.getResources().getColor(R.color.colorRed));
            barcol.setBackgroundResource(R.drawable.stage3_stage);
        }
        // A systolic string of "NaN" parses to NaN, which fails every comparison, so no branch
        // runs and the card keeps the label and colours from the layout.
        return row;
    }
}
