/*
 * Binds a list of BloodPressure readings to compact list rows. For each position, getView inflates
 * a list_row layout and splits the stored date-time into a numeric date and a time. It shows
 * systolic, diastolic and pulse as text, and sets a stage drawable on the indicator view from the
 * systolic value. The constructor keeps the caller's list, which getCount and getItem read
 * directly.
 */
package com.DraneVia.GlucoseTestChecker;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomNewListAdapter extends BaseAdapter
{
    private Activity activity;
    private LayoutInflater inflater;
    private List<BloodPressure> bpLogs;

    /**
     * Holds the indicator view of the row currently being built, and is overwritten on every
     * getView call.
     */
    private View color;

    public CustomNewListAdapter(Activity activity, List<BloodPressure> bpLogs)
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
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
            LayoutInflater inflater  = activity.getLayoutInflater();

            // A fresh row is inflated on each call and returned unattached for the AdapterView to
            // add.
            View row = inflater.inflate(R.layout.list_row, null);
            color = row.findViewById(R.id.stage);
            TextView date = row.findViewById(R.id.date);
            TextView time = row.findViewById(R.id.time);
            TextView sys =  row.findViewById(R.id.sys);
            TextView dia =  row.findViewById(R.id.dia);
            TextView pul =  row.findViewById(R.id.pul);

            BloodPressure m = bpLogs.get(position);

            // Creating SimpleDateFormat objects for different formats
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            // These are default-locale formatters, so the AM/PM marker must be in the device
            // locale's form for the parse to succeed.
            SimpleDateFormat storedFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
            Date dateTime = null;

            // Parsing the stored date-time string into a Date object
            try
            {
                // Needs the "dd/MM/yyyy hh:mm aa" form, for example "05/03/2021 08:30 PM"; if
                // parsing fails, dateTime stays null and formatting it below throws.
                dateTime = storedFormat.parse(m.GetDateTime());
            } catch (ParseException e)
            {
                e.printStackTrace();
            }

            // dateFormat keeps only the day, so "05/03/2021 08:30 PM" shows as "05/03/2021" here
            // and "08:30 PM" on the time line.
            date.setText(dateFormat.format(dateTime));
            time.setText(timeFormat.format(dateTime));
            // The concatenation passes text to setText whatever type each getter returns.
            sys.setText("" + m.GetSystolic());
            dia.setText("" + m.Getdiastolic());
            pul.setText("" + m.GetHeartrate());
        // Stage indicator is chosen from the systolic value
        Double systolicValue = Double.parseDouble(m.GetSystolic());
        // The ranges leave no gaps, so 75.5 or 140.5 get the stage above; a non-numeric systolic
        // string makes parseDouble throw above.
        if (systolicValue <= 75.0 )
        {
            // For example, 75 picks circularbuttonlow, 140 circularbuttonnorm, 200
            // circularbuttonhigh1 and 200.5 circularbuttonhigh2.
            color.setBackgroundResource(R.drawable.circularbuttonlow);
        }
        else if (systolicValue > 75 && systolicValue <= 140)
        {
            color.setBackgroundResource(R.drawable.circularbuttonnorm);

        }
        else if (systolicValue > 140 && systolicValue <= 200)
        {
            color.setBackgroundResource(R.drawable.circularbuttonhigh1);
        }
        else if(systolicValue > 200)
        {
            color.setBackgroundResource(R.drawable.circularbuttonhigh2);
        }

        // A "NaN" systolic string fails every comparison, so the indicator keeps the background
        // set by the layout.
        return row;
        }
}
