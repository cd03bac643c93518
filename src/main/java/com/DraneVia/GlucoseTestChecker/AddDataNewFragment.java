/*
 * Builds a screen for entering readings. It has two linked number fields where one value is the
 * other divided by 18, an optional pulse field, an optional weight, and a chosen or current date
 * and time. A keyboard view inside the layout and a row of number pickers share one panel, which
 * the fields' focus and click handlers and the back key open and close, with a flag kept in step
 * for back handling. Weight and its unit live in shared preferences and are read back when a
 * record is saved. Saving writes a BloodPressure record through DatabaseHandler, adds a card to
 * today's list, refreshes the average and deviation lines and selects the activity's tab at index
 * 1, while today's stored records are loaded as cards when the view is built.
 */
package com.DraneVia.GlucoseTestChecker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.shawnlin.numberpicker.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.skoumal.fragmentback.BackFragment;

/**
 * Implements BackFragment so the back key can be routed here; onBackPressed reports whether the
 * key was used.
 */
public class AddDataNewFragment extends Fragment implements BackFragment {
    LinearLayout dateLayout, datetime, weightLayout, pulLayout, numberpickers, todayRecords;
    TextView tvDate, tvTime, norecords, keyCancel, tvUnit;
    DatabaseHandler db;
    ScrollView scrollView;
    EditText etSys, etDia, etPul, etWeight;
    SharedPreferences sharedPreferences;
    /**
     * Keys into the "mypref" preferences: WEIGHT holds the weight as text such as "72.3",
     * WEIGHTUNIT holds 1 for kilograms and 0 for pounds, and HEIGHT and HEIGHTUNIT are only read
     * here.
     */
    String Weightpref = "WEIGHT";
    String Heightpref = "HEIGHT";
    String WeightUnitPref = "WEIGHTUNIT";
    String HeightUnitPref = "HEIGHTUNIT";
    TextWatcher systextwatcher, diatextwatcher;
    ImageView datecancel, upward, downward;
    TextView tvAverageBP, tvSdBp, pulsePressure, map;
    /**
     * Time given to the next saved record; SetTodayDate replaces it and the date and time pickers
     * change it in place.
     */
    private Date NewDate = null;
    MyKeyboard keyboard;
    private int mHour, mMinute;
    private int day, month, year;
    double heightValue = 0, weightValue = 0;
    String heightunit = "", weightunit = "";
    Button Save, Save1;
    NumberPicker weightPicker, pointPicker, unitPicker;
    /**
     * Decimal parts for the second weight picker; the picker value minus one indexes this array,
     * so value 4 gives ".3".
     */
    final String[] points = new String[]{".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9"};
    final String[] units = new String[]{"kgs", "lbs"};
    LinearLayout keyboardLayout;
    /**
     * True while the input panel is shown; onBackPressed uses it to decide whether the back key
     * only closes the panel.
     */
    boolean isKeyboardlayoutVisible = false;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout=inflater.inflate(R.layout.fragment_adddatanew, container, false);
        sharedPreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        dateLayout = layout.findViewById(R.id.datelayout);
        tvDate = layout.findViewById(R.id.tvdate);
        tvTime = layout.findViewById(R.id.tvtime);
        datecancel=layout.findViewById(R.id.datecancel);
        datetime = layout.findViewById(R.id.datetime);
        weightLayout = layout.findViewById(R.id.weightlayout);
        pulLayout = layout.findViewById(R.id.pullayout);
        norecords = layout.findViewById(R.id.norecods);
        keyboard = layout.findViewById(R.id.keyboard);
        tvUnit = layout.findViewById(R.id.tvunit);
        etSys = layout.findViewById(R.id.etsys);
        etDia = layout.findViewById(R.id.etdia);
        etPul = layout.findViewById(R.id.etpul);
        etWeight = layout.findViewById(R.id.etWeight);
        Save = layout.findViewById(R.id.save);
        Save1 = layout.findViewById(R.id.save1);
        keyCancel = layout.findViewById(R.id.keycancel);
        keyboardLayout = layout.findViewById(R.id.keyboardlayout);
        scrollView = layout.findViewById(R.id.scrollview);
        upward = layout.findViewById(R.id.upward);
        downward = layout.findViewById(R.id.downward);
        weightPicker = layout.findViewById(R.id.weightpicker);
        pointPicker = layout.findViewById(R.id.pointpicker);
        unitPicker = layout.findViewById(R.id.unitpicker);
        // The maximum equals the array length because the handlers below treat picker values as
        // one-based, with value n showing element n - 1.
        pointPicker.setMaxValue(points.length);
        pointPicker.setDisplayedValues(points);
        pointPicker.setWrapSelectorWheel(false);
        unitPicker.setMaxValue(units.length);
        unitPicker.setDisplayedValues(units);
        unitPicker.setWrapSelectorWheel(false);
        numberpickers = layout.findViewById(R.id.numberpickers);
        todayRecords = layout.findViewById(R.id.todaysrecords);

        // Shows the last stored weight text, or nothing when none is stored.
        etWeight.setText(sharedPreferences.getString(Weightpref, ""));

        weightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // Builds the weight from the whole-number picker and the decimal picker, so 72 and
                // value 4 give "72.3", and stores it with commit so the write is done before the
                // handler returns.
                etWeight.setText(weightPicker.getValue() + points[pointPicker.getValue() - 1]);
                sharedPreferences.edit().putString(Weightpref, weightPicker.getValue() + points[pointPicker.getValue() - 1]).commit();
            }
        });

        pointPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // Repeats the whole-number handler so a change on either picker leaves the field
                // and the stored text matching.
                etWeight.setText(weightPicker.getValue() + points[pointPicker.getValue() - 1]);
                sharedPreferences.edit().putString(Weightpref, weightPicker.getValue() + points[pointPicker.getValue() - 1]).commit();
            }
        });

        // A stored unit of 1, or no stored unit, shows kilograms; any other value shows pounds.
        if (sharedPreferences.getInt(WeightUnitPref, 1) == 1) {
            tvUnit.setText("kgs");
        } else {
            tvUnit.setText("lbs");
        }

        unitPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // Picker value 1 selects "kgs" and is stored as 1; value 2 selects "lbs" and is
                // stored as 0, matching the check above and the one in the save handler.
                tvUnit.setText(units[unitPicker.getValue() - 1]);
                if (unitPicker.getValue() - 1 == 0) {
                    sharedPreferences.edit().putInt(WeightUnitPref, 1).commit();
                } else {
                    sharedPreferences.edit().putInt(WeightUnitPref, 0).commit();
                }

            }
        });

        upward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts from whichever of the three reading fields has focus, or from the first
                // when none of them does.
                EditText nextField = etSys;

                if (etSys.isFocused()) {
                    nextField = etSys;
                } else if (etDia.isFocused()) {
                    nextField = etDia;
                } else if (etPul.isFocused()) {
                    nextField = etPul;
                }

                // The view found above in focus order is cast to EditText, so the layout must
                // place an EditText there.
                nextField = (EditText) nextField.focusSearch(View.FOCUS_UP);

                // Set focus to next EditText
                nextField.requestFocus();
                final EditText finalNextField = nextField;
                // The target is copied into a final local so the Runnable can capture it, and the
                // scroll is posted to run on a later pass of the UI thread, bringing the new
                // field's top into view.
                scrollView.post(new Runnable() {
                    @Override public void run() {
                        scrollView.scrollTo(0, (int) finalNextField.getY());
                    }
                });

            }

        });

        downward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EditText nextField = etSys;

                if (etSys.isFocused()) {
                    nextField = etSys;
                } else if (etDia.isFocused()) {
                    nextField = etDia;
                } else if (etPul.isFocused()) {
                    nextField = etPul;
                }

                // Same walk as the upward button, but toward the field below.
                nextField = (EditText) nextField.focusSearch(View.FOCUS_DOWN);

                // Set focus to next EditText
                nextField.requestFocus();
                final EditText finalNextField = nextField;
                scrollView.post(new Runnable() {
                    @Override public void run() {
                        scrollView.scrollTo(0, (int) finalNextField.getY());
                    }
                });

            }

        });

        keyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardLayout.setVisibility(View.GONE);
                isKeyboardlayoutVisible = false;
            }
        });

        etSys.setRawInputType(InputType.TYPE_CLASS_TEXT);
        etSys.setTextIsSelectable(false);
        etDia.setRawInputType(InputType.TYPE_CLASS_TEXT);
        etDia.setTextIsSelectable(false);
        etPul.setRawInputType(InputType.TYPE_CLASS_TEXT);
        etPul.setTextIsSelectable(false);
        // Keep the system soft keyboard away; the in-layout keyboard is used instead
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        etSys.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Each focus change, gain or loss, hands this field's input connection to the
                // keyboard view and opens the panel; a loss then closes it again, so the panel
                // stays open only while the field has focus.
                InputConnection inputConnection = etSys.onCreateInputConnection(new EditorInfo());
                keyboard.setInputConnection(inputConnection);
                keyboardLayout.setVisibility(View.VISIBLE);
                numberpickers.setVisibility(View.GONE);
                keyboard.setVisibility(View.VISIBLE);
                isKeyboardlayoutVisible = true;
                if (!b)
                {
                    keyboardLayout.setVisibility(View.GONE);
                    isKeyboardlayoutVisible = false;
                }
            }
        });
        // A click on a field that already has focus fires no focus change, so this reopens a panel
        // closed by the cancel key or the back key.
        etSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardLayout.setVisibility(View.VISIBLE);
                keyboard.setVisibility(View.VISIBLE);
                numberpickers.setVisibility(View.GONE);
                isKeyboardlayoutVisible = true;
            }
        });

        etDia.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // Same focus handling as the first field, routing the keyboard's input into this
                // one.
                InputConnection inputConnection = etDia.onCreateInputConnection(new EditorInfo());
                keyboard.setInputConnection(inputConnection);
                keyboardLayout.setVisibility(View.VISIBLE);
                keyboard.setVisibility(View.VISIBLE);
                numberpickers.setVisibility(View.GONE);
                isKeyboardlayoutVisible = true;

                if (!b)
                {
                    keyboardLayout.setVisibility(View.GONE);
                    isKeyboardlayoutVisible = false;
                }
            }
        });
        etDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardLayout.setVisibility(View.VISIBLE);
                keyboard.setVisibility(View.VISIBLE);
                numberpickers.setVisibility(View.GONE);
                isKeyboardlayoutVisible = true;
            }
        });

        etPul.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // When "pulsetlater" is absent or true, the pulse row is hidden further down and
                // this handler does nothing.
                if(!sharedPreferences.getBoolean("pulsetlater", true)) {

                    InputConnection inputConnection = etPul.onCreateInputConnection(new EditorInfo());
                    keyboard.setInputConnection(inputConnection);
                    keyboardLayout.setVisibility(View.VISIBLE);
                    keyboard.setVisibility(View.VISIBLE);
                    numberpickers.setVisibility(View.GONE);
                    isKeyboardlayoutVisible = true;

                    if (!b)
                    {
                        keyboardLayout.setVisibility(View.GONE);
                        isKeyboardlayoutVisible = false;
                    }
                }
            }
        });

        etPul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardLayout.setVisibility(View.VISIBLE);
                keyboard.setVisibility(View.VISIBLE);
                numberpickers.setVisibility(View.GONE);
                isKeyboardlayoutVisible = true;
            }
        });

        // Weight is entered with the pickers, so the panel shows them in place of the keyboard.
        etWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardLayout.setVisibility(View.VISIBLE);
                numberpickers.setVisibility(View.VISIBLE);
                keyboard.setVisibility(View.GONE);
                isKeyboardlayoutVisible = true;
            }
        });

        etWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // Runs only when "setlater" is stored as false, which is also the only case where
                // the weight row is shown; a loss hides both the panel and the pickers.
                if(!sharedPreferences.getBoolean("setlater", true)) {
                    keyboardLayout.setVisibility(View.VISIBLE);
                    numberpickers.setVisibility(View.VISIBLE);
                    keyboard.setVisibility(View.GONE);
                    isKeyboardlayoutVisible = true;
                    if (!b)
                    {
                        keyboardLayout.setVisibility(View.GONE);
                        numberpickers.setVisibility(View.GONE);
                        isKeyboardlayoutVisible = false;
                    }
                }
            }
        });

        db = new DatabaseHandler(getContext());
        // Used for a 50 millisecond buzz after a record is saved.
        final Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        Save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Weight is taken when a weight or its unit is stored, in the unit shown (kg
                // when none was picked); height only when its unit key exists. Otherwise the
                // values and unit strings keep whatever the fields held from an earlier save,
                // starting at 0 and empty.
                if (sharedPreferences.contains(WeightUnitPref) || sharedPreferences.contains(Weightpref)) {
                    if (sharedPreferences.getInt(WeightUnitPref, 1) == 1) {
                        weightunit = "kg";
                        weightValue = Float.parseFloat(sharedPreferences.getString(Weightpref, "0"));
                    } else {
                        weightunit = "lbs";
                        weightValue = Float.parseFloat(sharedPreferences.getString(Weightpref, "0"));
                    }
                }
                if (sharedPreferences.contains(HeightUnitPref)) {
                    // Height is read as a whole number; unit 0 gives "cm", 1 gives "inches", and
                    // any other stored value gives the third text.
                    if (sharedPreferences.getInt(HeightUnitPref, -1) == 0) {
                        heightunit = "cm";
                        heightValue = sharedPreferences.getInt(Heightpref, 0);
                    } else if (sharedPreferences.getInt(HeightUnitPref, -1) == 1) {
                        heightunit = "inches";
                        heightValue = sharedPreferences.getInt(Heightpref, 0);
                    } else {
                        heightunit = "inchesss";
                        heightValue = sharedPreferences.getInt(Heightpref, 0);
                    }
                }

                // Pattern of the date and time text stored with each record, which the card code
                // below and the loading code parse again.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

                // Both number fields must hold text; the pulse may be empty.
                if (!etSys.getText().toString().matches("") && !etDia.getText().toString().matches("")) {
                    // Unless a date was picked, the reading takes the time it is saved.
                    if (datecancel.getVisibility() != View.VISIBLE) {
                        SetTodayDate();
                    }
                    // Weight goes in with one decimal, so a stored "72.3" is saved as 72.3 and a
                    // missing weight as 0.0; height goes in through Double.toString, so 170
                    // becomes "170.0".
                    db.addBP(new BloodPressure(etPul.getText().toString(), etSys.getText().toString(), etDia.getText().toString(), format.format(NewDate), Double.toString(heightValue), heightunit, String.format("%.1f", weightValue), weightunit));
                    vibe.vibrate(50);
                    Toast.makeText(getActivity(), "Record Added", Toast.LENGTH_SHORT).show();

                    ((TabbedMain) getActivity()).dataUpdated();
                    TabLayout tabLayout = getActivity().findViewById(R.id.tabs);
                    tabLayout.getTabAt(1).select();
                    // Recomputes the average and deviation lines from the database, which now
                    // include the new record.
                    setAverageStandard();
                    norecords.setVisibility(View.GONE);

                    final View historyCard = inflater.inflate(R.layout.historycard, todayRecords, false);
                    FrameLayout stage =  historyCard.findViewById(R.id.stage);
                    TextView bpDate =  historyCard.findViewById(R.id.date);
                    TextView bpTime =  historyCard.findViewById(R.id.time);
                    TextView bpSYS =  historyCard.findViewById(R.id.sys);
                    TextView bpDia =  historyCard.findViewById(R.id.dia);
                    TextView bpPul = historyCard.findViewById(R.id.pul);
                    TextView bpWeight = historyCard.findViewById(R.id.weight);
                    TextView bpWeightUnit = historyCard.findViewById(R.id.weightunit);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, dd MMM yyyy");
                    SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
                    SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm aa");
                    Date date = null;
                    try {
                        // The time is formatted and parsed back, so the card shows it at minute
                        // precision, like the stored text.
                        date = format1.parse(format.format(NewDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    bpDate.setText(simpleDateFormat.format(date));
                    bpTime.setText(simpleTimeFormat.format(date));
                    bpSYS.setText("" + etSys.getText().toString());
                    bpDia.setText("" + etDia.getText().toString());
                    bpPul.setText("" + etPul.getText().toString());
                    // The card shows the weight field and unit label as they stand, such as "kgs",
                    // while the record holds the unit text chosen above, such as "kg".
                    bpWeight.setText(etWeight.getText().toString());
                    bpWeightUnit.setText(tvUnit.getText().toString());
                    // Index 1 puts each new card right after the first child, so cards saved on
                    // this screen appear newest first, above the cards loaded when the view was
                    // built.
                    todayRecords.addView(historyCard, 1);
                    etSys.setText("");
                    etDia.setText("");
                    etPul.setText("");
                    // Clearing the field leaves the stored weight in place, so the next save still
                    // records the last picked weight.
                    etWeight.setText("");
                } else {
                    Toast.makeText(getContext(), "Enter All values to add record", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the panel; records are written by the other save button.
                keyboardLayout.setVisibility(View.GONE);
                isKeyboardlayoutVisible = false;
            }
        });

        pulsePressure = layout.findViewById(R.id.pp);
        map = layout.findViewById(R.id.map);

        // The two watchers keep the fields linked: each detaches the other before a change and
        // reattaches it after, so its own setText on the other field does not fire the other
        // watcher and bounce back.
        systextwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {
                etDia.removeTextChangedListener(diatextwatcher);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int i1, int i2) {
                // Text that is not yet a number, such as "" or ".", clears the other field.
                if (!etSys.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                    etDia.setText("");
                } else {
                    float sys = Float.parseFloat(etSys.getText().toString());
                    // The diastolic field is derived as systolic divided by 18, kept to one
                    // decimal with a point in any locale, as the other watcher parses it: typing
                    // 126 here shows 7.0 there.
                    float dia = sys / 18;
                    etDia.setText(String.format(Locale.US, "%.1f", dia));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                etDia.addTextChangedListener(diatextwatcher);
            }
        };
        etSys.addTextChangedListener(systextwatcher);

        diatextwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {
                etSys.removeTextChangedListener(systextwatcher);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int i1, int i2) {
                if (!etDia.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                    etSys.setText("");
                } else {
                    float dia = Float.parseFloat(etDia.getText().toString());
                    // Reverse of the first watcher, truncated to a whole number: 7.0 gives 126,
                    // and 5.6 gives 100 because 100.8 loses its fraction.
                    float sys = dia * 18;
                    etSys.setText(String.valueOf((int) sys));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                etSys.addTextChangedListener(systextwatcher);
            }
        };
        etDia.addTextChangedListener(diatextwatcher);

        datecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops a picked date by restoring the plain background and hiding this icon,
                // which makes the next save use the current time again.
                dateLayout.setBackgroundColor(getResources().getColor(R.color.white));
                datecancel.setVisibility(View.GONE);
                NewDate=new Date();
                SetTodayDate();
            }
        });
        // The record time starts as now, and saving without opening the pickers takes the time
        // again, so each such record has the time it was saved.
        NewDate=new Date();
        SetTodayDate();
        datetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date

                final Calendar c = Calendar.getInstance();

                // Today's date is the dialog's starting choice, and the same Calendar later gives
                // the time picker its starting hour and minute.
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Date's setters change NewDate in place; setYear takes years since 1900,
                        // hence the subtraction.
                        NewDate.setMonth(monthOfYear);
                        NewDate.setYear(year - 1900);
                        NewDate.setDate(dayOfMonth);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                        tvDate.setText(simpleDateFormat.format(NewDate) + ",");
                        dateLayout.setBackgroundResource(R.drawable.round_backgroundgrey);
                        // A visible cancel icon is the sign the save handler checks to keep this
                        // picked time instead of taking the current one.
                        datecancel.setVisibility(View.VISIBLE);
                        mHour = c.get(Calendar.HOUR_OF_DAY);
                        mMinute = c.get(Calendar.MINUTE);
                        // Opens as soon as a date is set, in 12-hour mode; cancelling it keeps the
                        // hour and minute NewDate already held.
                        TimePickerDialog tpd = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                NewDate.setHours(hourOfDay);
                                NewDate.setMinutes(minute);
                                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("hh:mm aa");
                                tvTime.setText(simpleDateFormat1.format(NewDate));
                            }
                        }, mHour, mMinute, false);
                        tpd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        tpd.show();
                    }
                }, year, month, day);
                // Days after today cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

                datePickerDialog.show();
            }
        });

        Date date = new Date();
        // Cards for today's stored records are appended in the order the database returns them,
        // and the empty-list label is shown only when there are none.
        List<BloodPressure> todayLogs = db.getTodayBpLogs(date);
        if (todayLogs.size() == 0) {
            norecords.setVisibility(View.VISIBLE);
        }
        for (BloodPressure cn : todayLogs) {
            final View historyCard = inflater.inflate(R.layout.historycard, todayRecords, false);
            FrameLayout stage =  historyCard.findViewById(R.id.stage);
            TextView bpDate =  historyCard.findViewById(R.id.date);
            TextView bpTime =  historyCard.findViewById(R.id.time);
            TextView bpSYS =  historyCard.findViewById(R.id.sys);
            TextView bpDia =  historyCard.findViewById(R.id.dia);
            TextView bpPul = historyCard.findViewById(R.id.pul);
            TextView stagetv = historyCard.findViewById(R.id.stagetx);
            TextView bpWeight = historyCard.findViewById(R.id.weight);
            TextView bpWeightUnit = historyCard.findViewById(R.id.weightunit);
            LinearLayout barColor = historyCard.findViewById(R.id.bar_color);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, dd MMM yyyy");
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm aa");
            Date date1 = null;
            try {
                // Stored time text is read back with the same pattern used when saving.
                date1 = format.parse(cn.GetDateTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            bpDate.setText(simpleDateFormat.format(date1));
            bpTime.setText(simpleTimeFormat.format(date1));
            bpSYS.setText("" + cn.GetSystolic());
            bpDia.setText("" + cn.Getdiastolic());
            bpPul.setText("" + cn.GetHeartrate());
            // A record with no weight shows "-" and leaves the unit label as the layout sets it.
            if (cn.GetWeight() != null) {
                bpWeight.setText(cn.GetWeight());
                bpWeightUnit.setText(cn.GetWeightUnit());
            } else {
                bpWeight.setText("-");
            }
            todayRecords.addView(historyCard);
        }

        tvAverageBP = layout.findViewById(R.id.averagebp);
        tvSdBp = layout.findViewById(R.id.sdbp);

        // "setlater" and "pulsetlater" hide the weight and pulse rows unless they are stored as
        // false.
        if(sharedPreferences.getBoolean("setlater", true))
        {
            weightLayout.setVisibility(View.GONE);
        } else {
            weightLayout.setVisibility(View.VISIBLE);
        }

        if(sharedPreferences.getBoolean("pulsetlater", true))
        {
            pulLayout.setVisibility(View.GONE);
        } else {
            pulLayout.setVisibility(View.VISIBLE);
        }

        // Comes after the two summary views are looked up, because the method writes into them.
        setAverageStandard();

        return layout;
    }
    /**
     * Shows the database's average and standard deviation records, labelling the systolic value
     * mg/dL and the diastolic one mmol/L.
     */
    public void setAverageStandard() {
        BloodPressure bloodPressure = db.GetAverage();
        BloodPressure bloodPressuresd = db.GetStandardDeviation();
        tvAverageBP.setText("Mg/DL: "+bloodPressure.GetSystolic() + " , Mmol/L: " + bloodPressure.Getdiastolic());
        tvSdBp.setText("Mg/DL: "+bloodPressuresd.GetSystolic() + " ,  Mmol/L: " + bloodPressuresd.Getdiastolic());
    }
    /**
     * Resets the record time to now and shows it as day, short month and year followed by a comma,
     * with a 12-hour time and AM or PM marker.
     */
    public void SetTodayDate() {
        NewDate = new Date();
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("hh:mm aa");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        tvDate.setText(simpleDateFormat.format(NewDate) + ",");
        tvTime.setText(simpleDateFormat1.format(NewDate));
    }

    @Override
    public boolean onBackPressed() {
        if (isKeyboardlayoutVisible) {
            keyboardLayout.setVisibility(View.GONE);
            isKeyboardlayoutVisible = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getBackPriority() {
        return 0;
    }
}
