/*
 * Builds and drives a profile-and-settings screen whose state all lives in the "mypref"
 * SharedPreferences store. The store holds birth date, gender, weight, height, unit choices,
 * reminder time, two prompt switches, a first-run flag and an ad flag. onCreateView finds every
 * view, fills it from stored values and attaches listeners; most listeners write back to the store
 * at once, and setbmi reads the store again to show a BMI figure. Weight and height are entered
 * through an in-screen panel of number pickers rather than the soft keyboard, and
 * isKeyboardlayoutVisible tracks that panel so onBackPressed can close it. Three header rows
 * switch between a profile, a settings and an info section. A rewarded video ad, when watched,
 * clears an ad flag, schedules a broadcast twelve hours later and restarts the host activity.
 */
package com.DraneVia.GlucoseTestChecker;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.shawnlin.numberpicker.NumberPicker;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.skoumal.fragmentback.BackFragment;

/**
 * Fragment that is also its own rewarded-ad listener and a BackFragment, so the host can route the
 * back key to onBackPressed. All view fields are set in onCreateView and are only valid once it
 * has run.
 */
public class ProfileFragment extends Fragment  implements RewardedVideoAdListener, BackFragment {
    /**
     * Created in onCreateView from MobileAds; loads are requested only while the stored
     * "isdisabled" flag is true (its default).
     */
    private RewardedVideoAd mRewardedVideoAd;
    RadioGroup Gender;
    RadioButton Male,Female;
    EditText EdAge,EdWeight,EdHeight;
    TextView cancel,nodata,tvWeightUnit, tvheightUnit,Title,bmi,tv1,tv2;
    LinearLayout pickerLayout,weightpickerlayout,heightpickerlayout,continerSettings,Reminder,Erase,Rate,Share,Moreapp,age,weight,height;
    NumberPicker weightPicker, weightpointPicker,weightunitPicker,heightPicker, heightpointPicker,heightunitPicker;
    Switch weightSwitch,pulseSwitch;
    RelativeLayout containerInfo,containerProfile;
    Button save,done;
    ImageView Datepop;
    /**
     * Private store named "mypref". Nearly every listener commits into it straight away, so the
     * stored values, not the widgets, are what setbmi and later view creations read.
     */
    SharedPreferences sharedPreferences;
    /**
     * Set to the current moment when the view is built. The reminder time picker changes its hour
     * and minute through finalNewDate, which is the same object, and the Datepop date picker
     * changes its day, month and year.
     */
    Date NewDate;
    private List<BloodPressure> bplogs = new ArrayList<>();
    private CustomListAdapter adapter;
    Spinner SpHeightUnit,SpWeightUnit;
    /**
     * Preference keys. Weightpref holds a string such as "72.5"; Heightpref holds an int whose
     * meaning depends on HeightUnitPref; Dobpref holds a day/month/year string.
     */
    final String Agepref="AGE";
    final String Dobpref="dob";
    final String Weightpref="WEIGHT";
    final String Heightpref="HEIGHT";
    final String FeetInches= "FEETINCHES";
    /**
     * Stored weight unit code: 1 means kilograms, 0 means pounds. Readers default to 1 when the
     * key is absent, except the spinner code, which uses -1 and then changes nothing.
     */
    final String WeightUnitPref= "WEIGHTUNIT";
    /**
     * Readers of this key use different defaults: the height loader and setbmi use 2
     * (feet/inches), the spinner code uses -1.
     */
    final String HeightUnitPref= "HEIGHTUNIT";
    /**
     * Labels for weightpointPicker; the code indexes this array with the picker value minus one,
     * so value 1 gives ".0" and value 6 gives ".5".
     */
    final String[] weightpoints={".0",".1",".2",".3",".4",".5",".6",".7",".8",".9"};
    final String[] weightunits={"kgs","lbs"};
    final String[] heightpoints={".0",".1",".2",".3",".4",".5",".6",".7",".8",".9"};
    /**
     * Labels for heightunitPicker, indexed by its value minus one: value 1 is "Feet/Inches", 2 is
     * "Inches", 3 is "Centimeters".
     */
    final String[] heightunits={"Feet/Inches","Inches","Centimeters"};
    /**
     * True while the picker panel is shown; set by the field click and focus listeners, cleared by
     * done, cancel, focus loss and back.
     */
    boolean isKeyboardlayoutVisible=false;
    /**
     * Height unit currently chosen on heightunitPicker: 1 is feet/inches, 2 is inches, any other
     * value is centimeters. Each view creation starts it, and the picker panel, at the unit stored
     * in HeightUnitPref (1 when none), so the height pickers write in the unit shown.
     */
    int selectedHeightUnit=1;

    private ListView listView;


    public ProfileFragment() {

        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, as a Fragment must, since the framework adds the
        // returned view itself.
        final View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Shared Preferences Declaration
        sharedPreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);

        // keep the input method from interacting with this window
    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        Title= view.findViewById(R.id.title);
        weightSwitch= view.findViewById(R.id.weightswitch);
        pulseSwitch= view.findViewById(R.id.pulseswitch);
        bmi= view.findViewById(R.id.bmi);
        done=view.findViewById(R.id.done);
        SpHeightUnit=view.findViewById(R.id.heightspin);
        SpWeightUnit=view.findViewById(R.id.weightspin);
        Gender=view.findViewById(R.id.gender);
        Male=view.findViewById(R.id.rbMale);
        Female=view.findViewById(R.id.rbFemale);
        // Gender code 0 is male and 1 is female. An absent key reads as 0, so Male is checked by
        // default; any other stored code leaves both buttons as the layout sets them.
        if(sharedPreferences.getInt("gender",0)==0){
            Male.setChecked(true);
            Female.setChecked(false);
        }else if (sharedPreferences.getInt("gender",0)==1){
            Male.setChecked(false);
            Female.setChecked(true);
        }
        // Each check change commits the code at once; there is no separate save step for gender.
        Gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbFemale:
                        sharedPreferences.edit().putInt("gender",1).commit();
                        break;
                    case R.id.rbMale:
                        sharedPreferences.edit().putInt("gender",0).commit();
                        break;
                    default:
                        break;
                }
            }
        });
        containerInfo=view.findViewById(R.id.containerinfo);
        containerProfile=view.findViewById(R.id.profilecontainer);
        continerSettings=view.findViewById(R.id.containerSetting);
        Reminder=view.findViewById(R.id.reminder);
        Erase=view.findViewById(R.id.erase);
        Rate=view.findViewById(R.id.rate);
        Moreapp=view.findViewById(R.id.more);
        Share=view.findViewById(R.id.share);
        save=view.findViewById(R.id.save);
        NewDate=new Date();
        Datepop=view.findViewById(R.id.datepop);
        EdAge= view.findViewById(R.id.edAge);
        EdHeight= view.findViewById(R.id.edheight);
        EdWeight= view.findViewById(R.id.edweight);
        pickerLayout= view.findViewById(R.id.keyboardlayout);
        weightpickerlayout= view.findViewById(R.id.weightnumberpickers);
        heightpickerlayout= view.findViewById(R.id.heightnumberpickers);
        weightPicker=view.findViewById(R.id.weightpicker);
        weightpointPicker=view.findViewById(R.id.weightpointpicker);
        weightunitPicker=view.findViewById(R.id.weightunitpicker);
        // Gives the point picker ten positions, one per weightpoints entry; the weight listeners
        // read it back as an index plus one.
        weightpointPicker.setMaxValue(weightpoints.length);
        weightpointPicker.setDisplayedValues(weightpoints);
        weightpointPicker.setWrapSelectorWheel(false);
        // Two positions, one per weightunits entry; the unit listener maps position 1 to stored
        // code 1 (kgs) and position 2 to code 0 (lbs).
        weightunitPicker.setMaxValue(weightunits.length);
        weightunitPicker.setDisplayedValues(weightunits);
        tvWeightUnit=view.findViewById(R.id.weightunit);
        tv1=view.findViewById(R.id.tv1);
        tv2=view.findViewById(R.id.tv2);
        heightPicker= view.findViewById(R.id.heightpicker);
        heightpointPicker= view.findViewById(R.id.heightpointpicker);
        heightunitPicker= view.findViewById(R.id.heightunitpicker);
        // The unit picker value is copied straight into selectedHeightUnit. The stored HEIGHTUNIT
        // codes run the other way: 2 is feet/inches, 1 is inches and 0 is centimeters.
        heightunitPicker.setMaxValue(heightunits.length);
        heightunitPicker.setDisplayedValues(heightunits);
        tvheightUnit=view.findViewById(R.id.heightunit);

        // Closes the picker panel, shows the save button again and recomputes BMI from the values
        // the pickers have already committed.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerLayout.setVisibility(View.GONE);
                isKeyboardlayoutVisible=false;
                save.setVisibility(View.VISIBLE);
                setbmi();
            }
        });


        // Shared by the erase handler below; created once per view creation.
        final DatabaseHandler db = new DatabaseHandler(getContext());
        //Database class
        final Date finalNewDate = NewDate;
        // Builds a fresh reminder dialog on every tap. The switch, chosen time and calendar live
        // only in this dialog until its save button commits them.
        Reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final Dialog mydialog= new Dialog(getContext());
                mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mydialog.setContentView(R.layout.reminderdialog);
                TextView close= mydialog.findViewById(R.id.textclose1);
                final TextInputEditText txtime= mydialog.findViewById(R.id.time_id);
                // Twelve-hour format with an AM/PM marker, used only for the fallback text when no
                // hour is stored.
                final SimpleDateFormat dateFormat1= new SimpleDateFormat("hh:mm aa");
                final Switch reminderSwitch=mydialog.findViewById(R.id.reminderswitch);
                // Starts at the moment the dialog opens; the time picker later overwrites its hour
                // and minute but not its date or seconds.
                final Calendar calendar= Calendar.getInstance();
                // This is a one-element array so the anonymous listeners can change the flag. It
                // starts from the stored "alarm" value, as the switch does, and a switch change
                // updates it.
                final boolean[] reminderOn = {sharedPreferences.getBoolean("alarm",true)};
                // An absent "alarm" key reads as true, so the switch starts on for a new install.
                if(sharedPreferences.getBoolean("alarm",true)==false){
                    reminderSwitch.setChecked(false);
                }else{
                    reminderSwitch.setChecked(true);
                }

                // Toggling only enables or disables the time field and flips reminderOn; nothing
                // is stored or scheduled until the dialog's save button is pressed.
                reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            txtime.setEnabled(true);
                        reminderOn[0] =true;
                        }else{
                            txtime.setEnabled(false);
                            reminderOn[0] =false;
                        }
                    }
                });
                // A local named done that hides the field of the same name inside this dialog; it
                // refers to the dialog's save button.
                final Button done= mydialog.findViewById(R.id.savebtn);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            if (reminderOn[0]) {
                                // Both branches build the same intent with request code 0, so the
                                // PendingIntent that cancel receives matches the one setRepeating
                                // registered earlier, and FLAG_UPDATE_CURRENT reuses it rather
                                // than making a second one.
                                Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                                // The alarm repeats every day from the picked time. If no time was
                                // picked, calendar still holds the moment the dialog opened. A
                                // start time already past today moves to tomorrow, as AlarmManager
                                // would fire it right away.
                                if (calendar.before(Calendar.getInstance())) {
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                }
                                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                                // The hour is saved in 24-hour form, e.g. 7:30 PM stores hour 19
                                // and minutes 30; three separate commits follow, one per key.
                                sharedPreferences.edit().putInt("hour", calendar.get(Calendar.HOUR_OF_DAY)).commit();
                                sharedPreferences.edit().putInt("minutes", calendar.get(Calendar.MINUTE)).commit();
                                sharedPreferences.edit().putBoolean("alarm", true).commit();
                            }else{
                                Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                                alarmManager.cancel(pendingIntent);
                                sharedPreferences.edit().putBoolean("alarm", false).commit();
                            }
                        mydialog.dismiss();
                    }
                });

                // A stored hour of 0 is treated the same as no stored hour, so the field then
                // shows the current time in 12-hour form.
                if(sharedPreferences.getInt("hour",0)!=0) {
                    // Minutes are zero-padded, so 9:05 shows as "9:05". This display is 24-hour,
                    // while the fallback below uses the 12-hour "hh:mm aa" format.
                    txtime.setText(String.valueOf(sharedPreferences.getInt("hour",0)) + ":" + String.format("%02d", sharedPreferences.getInt("minutes",0)));
                }
                else{
                    txtime.setText(dateFormat1.format(finalNewDate));
                }
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mydialog.dismiss();
                    }
                });
                // Tapping the time field opens the platform time picker seeded from calendar, so a
                // reopened picker starts at the last chosen time.
                txtime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The final false asks for the 12-hour clock layout, though the chosen
                        // time is shown back in 24-hour "HH:mm" form.
                        TimePickerDialog timePickerDialog= new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minutes) {

                                // Writes through the shared Date used only for display here; the
                                // deprecated setters take a 0-23 hour.
                                finalNewDate.setHours(hour);
                                finalNewDate.setMinutes(minutes);
                                // Sets hour and minute on the same calendar the save button
                                // schedules from, e.g. picking 7:30 PM makes HOUR_OF_DAY 19 and
                                // MINUTE 30.
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minutes);

                                SimpleDateFormat displayFormat=new SimpleDateFormat("HH:mm");
                                txtime.setText(displayFormat.format(finalNewDate));
                            }
                        },calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),false);
                        timePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        timePickerDialog.show();
                    }
                });
                mydialog.show();
            }
        });
        // Asks for confirmation before deleting every stored record through the database handler.
        Erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Delete All Records")
                        .setMessage("Are you sure you want to delete All records?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete

                                db.DeleteAllBpLogs();
                                Toast.makeText(getContext(),"All Data Erased!!",Toast.LENGTH_SHORT).show();

                                ((TabbedMain) getActivity()).dataUpdated();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        // Opens the store page for this app, built from the running package name, in whatever app
        // handles the link.
        Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));

            }
        });
        // Sends a plain-text share containing the store link for this package; the system chooses
        // the receiving app.
        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at: https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        // Opens the developer page on the store through an ACTION_VIEW intent.
        Moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));

            }
        });

        // Cancel behaves exactly like done: it does not undo picker changes, because each picker
        // change has already been committed.
        cancel= view.findViewById(R.id.keycancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerLayout.setVisibility(View.GONE);
                isKeyboardlayoutVisible=false;
                save.setVisibility(View.VISIBLE);
                setbmi();
            }
        });


        // Fills the height text from the stored unit and value. When HeightUnitPref was never
        // written, this block is skipped and the height text and unit picker keep their layout
        // state.
        if(sharedPreferences.contains(HeightUnitPref)) {
            if (sharedPreferences.getInt(HeightUnitPref,2) == 0) {
                tvheightUnit.setText("Centimeters");
                EdHeight.setText(String.valueOf(sharedPreferences.getInt(Heightpref,0)));
                selectedHeightUnit=3;
                tv1.setText("Centimeters");
            } else if(sharedPreferences.getInt(HeightUnitPref,2)==1){
                tvheightUnit.setText("Inches");
                EdHeight.setText(String.valueOf(sharedPreferences.getInt(Heightpref,0)) + "''");
                selectedHeightUnit=2;
                tv1.setText("Inches");
            }
           else{
                // The feet/inches code stores total inches, so 66 displays as 5'6''. A stored 0
                // shows an empty field so the save check below treats height as missing.
                if(sharedPreferences.getInt(Heightpref,0)!=0) {
                    tvheightUnit.setText("Feet/Inches");
                    int feet = sharedPreferences.getInt(Heightpref,0) / 12;
                    int inches = sharedPreferences.getInt(Heightpref,0) % 12;
                    EdHeight.setText(feet + "'" + inches + "''");
                }else{
                    tvheightUnit.setText("Feet/Inches");
                    EdHeight.setText("");
                }
            }
            // Moves the unit picker to the loaded unit; setValue does not fire the change listener
            // attached further down.
            heightunitPicker.setValue(selectedHeightUnit);
            // Only feet/inches uses the second picker, as inches; the other units hide it and its
            // label.
            if (selectedHeightUnit != 1) {
                tv2.setVisibility(View.GONE);
                heightpointPicker.setVisibility(View.INVISIBLE);
            }
        }

        // Weight text and store are rebuilt from both pickers on each change, e.g. weightPicker 72
        // with point value 6 gives "72" plus ".5", stored as the string "72.5".
        weightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                EdWeight.setText(weightPicker.getValue()+weightpoints[weightpointPicker.getValue()-1]);

                sharedPreferences.edit().putString(Weightpref, String.valueOf(weightPicker.getValue())+weightpoints[weightpointPicker.getValue()-1]).commit();
            }
        });
        weightpointPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                EdWeight.setText(weightPicker.getValue()+weightpoints[weightpointPicker.getValue()-1]);
                sharedPreferences.edit().putString(Weightpref, String.valueOf(weightPicker.getValue())+weightpoints[weightpointPicker.getValue()-1]).commit();
            }
        });
        // Updates only the label and unit code; the stored weight number is kept as is, so
        // switching 72.5 kgs to lbs makes setbmi read 72.5 pounds.
        weightunitPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                tvWeightUnit.setText(weightunits[weightunitPicker.getValue()-1]);
                if(weightunitPicker.getValue()-1 ==0){
                    sharedPreferences.edit().putInt(WeightUnitPref,1).commit();
                }else {
                    sharedPreferences.edit().putInt(WeightUnitPref,0).commit();
                }
            }
        });
        // Writes the height in the current unit. With feet/inches, picker values 5 and 6 show
        // "5'6''" and store 5*12+6 = 66; inches and centimeters store heightPicker's value
        // directly.
        heightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {


                if(selectedHeightUnit==1){
                    sharedPreferences.edit().putInt(HeightUnitPref,2).commit();
                    String height;
                    height=Integer.toString(heightPicker.getValue());
                    String heightpoint;
                    heightpoint= Integer.toString(heightpointPicker.getValue());
                    EdHeight.setText(height+"'"+heightpoint+"''");
                    // Total inches is the single stored form for feet/inches, which lets the
                    // loader and setbmi treat codes 2 and 1 with the same inch arithmetic.
                    int totalInches= heightpointPicker.getValue() +(heightPicker.getValue()*12);
                    sharedPreferences.edit().putInt(Heightpref, totalInches).commit();
                }else if(selectedHeightUnit==2){
                    sharedPreferences.edit().putInt(HeightUnitPref,1).commit();
                    EdHeight.setText(Integer.toString(heightPicker.getValue())+"''");
                    sharedPreferences.edit().putInt(Heightpref,heightPicker.getValue()).commit();
                }else{
                    sharedPreferences.edit().putInt(HeightUnitPref,0).commit();
                    EdHeight.setText(Integer.toString(heightPicker.getValue()));
                    sharedPreferences.edit().putInt(Heightpref,heightPicker.getValue()).commit();
                }
            }
        });
        // Same handling as the heightPicker listener, so changing either picker stores the
        // combined value.
        heightpointPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                if(selectedHeightUnit==1){
                    sharedPreferences.edit().putInt(HeightUnitPref,2).commit();
                    String height;
                    height=Integer.toString(heightPicker.getValue());
                    String heightpoint;
                    heightpoint= Integer.toString(heightpointPicker.getValue());
                    EdHeight.setText(height+"'"+heightpoint+"''");
                    int totalInches= heightpointPicker.getValue() +(heightPicker.getValue()*12);
                    sharedPreferences.edit().putInt(Heightpref, totalInches).commit();
                }else  if(selectedHeightUnit==2){
                    sharedPreferences.edit().putInt(HeightUnitPref,1).commit();
                    EdHeight.setText(Integer.toString(heightPicker.getValue())+"''");
                    sharedPreferences.edit().putInt(Heightpref,heightPicker.getValue()).commit();
                }else{
                    sharedPreferences.edit().putInt(HeightUnitPref,0).commit();
                    EdHeight.setText(Integer.toString(heightPicker.getValue()));
                    sharedPreferences.edit().putInt(Heightpref,heightPicker.getValue()).commit();
                }
            }
        });
        // Changing the unit relabels and rebuilds the displayed text, and stores the height shown
        // in the new unit, as the height pickers do.
        heightunitPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // Picker values run from 1, hence the minus one when indexing heightunits.
                tvheightUnit.setText(heightunits[heightunitPicker.getValue()-1]);
                selectedHeightUnit=heightunitPicker.getValue();
                if(heightunitPicker.getValue() ==1){
                    sharedPreferences.edit().putInt(HeightUnitPref,2).commit();
                    tv1.setText("Feet");
                    tv2.setVisibility(View.VISIBLE);
                    tv2.setText("Inches");
                    heightpointPicker.setVisibility(View.VISIBLE);
                    String feet,inches;
                    feet=Integer.toString(heightPicker.getValue());
                    inches=Integer.toString(heightpointPicker.getValue());
                    EdHeight.setText(feet+"'"+inches+"''");
                    sharedPreferences.edit().putInt(Heightpref, heightpointPicker.getValue()+(heightPicker.getValue()*12)).commit();
                }else if(heightunitPicker.getValue()==2){
                    sharedPreferences.edit().putInt(HeightUnitPref,1).commit();
                    tv1.setText("Inches");
                    tv2.setVisibility(View.GONE);
                    heightpointPicker.setVisibility(View.INVISIBLE);
                    EdHeight.setText(Integer.toString(heightPicker.getValue())+"''");
                    sharedPreferences.edit().putInt(Heightpref,heightPicker.getValue()).commit();

                }else{
                    sharedPreferences.edit().putInt(HeightUnitPref,0).commit();
                    tv1.setText("Centimeters");
                    tv2.setVisibility(View.GONE);
                    heightpointPicker.setVisibility(View.INVISIBLE);
                    EdHeight.setText(Integer.toString(heightPicker.getValue()));
                    sharedPreferences.edit().putInt(Heightpref,heightPicker.getValue()).commit();
                }
            }
        });



        // The stored "setlater" flag is the inverse of the switch: checked stores false and
        // unchecked stores true. An absent key reads as true, so the switch starts off.
        if(sharedPreferences.getBoolean("setlater",true)==true){
            weightSwitch.setChecked(false);
        }else{
            weightSwitch.setChecked(true);
        }
        weightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sharedPreferences.edit().putBoolean("setlater",false).commit();
                }else{
                    sharedPreferences.edit().putBoolean("setlater",true).commit();
                }

            }
        });

        // Same inverted mapping as the weight switch, under the "pulsetlater" key.
        if(sharedPreferences.getBoolean("pulsetlater",true)==true){
            pulseSwitch.setChecked(false);
        }else{
            pulseSwitch.setChecked(true);
        }
        pulseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sharedPreferences.edit().putBoolean("pulsetlater",false).commit();
                }else{
                    sharedPreferences.edit().putBoolean("pulsetlater",true).commit();
                }

            }
        });


        // Text input type with setTextIsSelectable false; together with the window flag above,
        // taps on these fields open the picker panel instead of a soft keyboard.
        EdHeight.setRawInputType(InputType.TYPE_CLASS_TEXT);
        EdHeight.setTextIsSelectable(false);

        EdWeight.setRawInputType(InputType.TYPE_CLASS_TEXT);
        EdWeight.setTextIsSelectable(false);


        // Parses the stored birth date; the pickers store it as day/month/year without padding,
        // e.g. "5/3/1990".
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

        // Populating the date with the current or saved date of birth
        String myDob = sharedPreferences.getString(Dobpref, "");
        // Defaults to now; an empty or unparsable stored date throws ParseException, which is
        // caught and leaves this default.
        Date date = new Date();
        try {
            date = myFormat.parse(myDob);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An absent unit key reads as 1, so the label defaults to kgs.
        if(sharedPreferences.getInt(WeightUnitPref, 1)==1) {
            tvWeightUnit.setText("kgs");
        }
        else{
            tvWeightUnit.setText("lbs");
        }


        // Shows the panel with only the weight pickers and hides save while it is open.
        EdWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerLayout.setVisibility(View.VISIBLE);
                weightpickerlayout.setVisibility(View.VISIBLE);
                heightpickerlayout.setVisibility(View.GONE);
                isKeyboardlayoutVisible=true;

                save.setVisibility(View.GONE);

            }
        });
        // Gaining focus opens the weight panel; losing focus runs the same steps and then closes
        // the panel again, so focus loss ends with it hidden.
        EdWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                pickerLayout.setVisibility(View.VISIBLE);
                weightpickerlayout.setVisibility(View.VISIBLE);
                heightpickerlayout.setVisibility(View.GONE);
                isKeyboardlayoutVisible=true;
                save.setVisibility(View.GONE);
                if(!hasFocus){
                    pickerLayout.setVisibility(View.GONE);
                    isKeyboardlayoutVisible=false;
                    save.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same as the weight field but shows only the height pickers.
        EdHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerLayout.setVisibility(View.VISIBLE);
                weightpickerlayout.setVisibility(View.GONE);
                heightpickerlayout.setVisibility(View.VISIBLE);
                isKeyboardlayoutVisible=true;

                save.setVisibility(View.GONE);
            }
        });
        // Mirrors the weight focus handling for the height panel.
        EdHeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                pickerLayout.setVisibility(View.VISIBLE);
                weightpickerlayout.setVisibility(View.GONE);
                heightpickerlayout.setVisibility(View.VISIBLE);
                isKeyboardlayoutVisible=true;

                save.setVisibility(View.GONE);
                if(!hasFocus){
                    pickerLayout.setVisibility(View.GONE);
                    isKeyboardlayoutVisible=false;
                    save.setVisibility(View.VISIBLE);
                }
            }
        });

        // The default date is taken once, when the view is built, so a date picked later does not
        // become the dialog's starting date until the view is rebuilt.
        final Date finalDate1 = date;
        EdAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                pickerLayout.setVisibility(View.GONE);
                isKeyboardlayoutVisible=false;
                // The upper bound is today, so no future birth date can be chosen.
                final Calendar defaultDate = Calendar.getInstance();
                final Calendar maxdate = Calendar.getInstance();
                maxdate.setTime(new Date());
                defaultDate.setTime(finalDate1);
                int year = defaultDate.get(Calendar.YEAR);
                int month = defaultDate.get(Calendar.MONTH);
                int day = defaultDate.get(Calendar.DATE);
                // Spinner-style date dialog limited to 1900-01-01 through today; months are
                // zero-based here, hence the plus one when building the text.
                new SpinnerDatePickerDialogBuilder()
                        .context(getContext())
                        .callback(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                EdAge.setText(dayOfMonth+"/"+(monthOfYear+1)+"/"+year);
                                // Commits the birth date at once, e.g. 5 March 1990 is stored as
                                // "5/3/1990"; the save button later stores the field text again
                                // under the same key.
                                sharedPreferences.edit().putString(Dobpref, String.valueOf(dayOfMonth)+"/"+String.valueOf(monthOfYear+1)+"/"+String.valueOf(year)).commit();
                            }
                        })
                        .spinnerTheme(R.style.NumberPickerStyle)
                        .showTitle(true)
                        .showDaySpinner(true)
                        .defaultDate(year, month, day)
                        .maxDate(maxdate.get(Calendar.YEAR), maxdate.get(Calendar.MONTH), maxdate.get(Calendar.DATE))
                        .minDate(1900, 0, 1)
                        .build()
                        .show();

            }
        });

        // Weight is shown only when a non-empty string is stored, leaving the field empty for a
        // new profile.
        if(!sharedPreferences.getString(Weightpref,"").isEmpty()){
            EdWeight.setText(sharedPreferences.getString(Weightpref,""));
        }


        // Save requires all three fields to be non-empty; on success it stores the birth date
        // text, clears "firstrun", greys and disables itself, and selects the first tab of the
        // host's TabLayout.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for the empty string, so any text, even spaces, passes
                // this check.
                if(!EdAge.getText().toString().matches("") && !EdHeight.getText().toString().matches("") && !EdWeight.getText().toString().matches("") ){

                    sharedPreferences.edit().putString(Dobpref, EdAge.getText().toString()).commit();

                    Toast.makeText(getContext(),"Profile saved",Toast.LENGTH_SHORT).show();
                    save.setBackgroundResource(R.drawable.action_buttons2);
                    save.setEnabled(false);
                    // Once "firstrun" is false, later view creations no longer force the profile
                    // section to be shown.
                    sharedPreferences.edit().putBoolean("firstrun",false).commit();
                    TabLayout tb;
                    tb= getActivity().findViewById(R.id.tabs);
                    // Looks up the tab bar in the host activity by id, so the host layout must
                    // contain R.id.tabs.
                    tb.getTabAt(0).select();
                }else{
                    Toast.makeText(getContext(),"Please Enter All Data",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Short unit lists for the two spinners: weight position 0 is KGs and 1 is LBs; height
        // position 0 is Inches and 1 is cm.
        List<String> list = new ArrayList<String>();
        list.add("KGs");
        list.add("LBs");
        List<String> list1 = new ArrayList<String>();
        list1.add("Inches");
        list1.add("cm");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);

        SpWeightUnit.setAdapter(dataAdapter);

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, list1);

        dataAdapter1.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);

        SpHeightUnit.setAdapter(dataAdapter1);

        // Stored weight code 1 selects KGs and 0 selects LBs; with no stored code the spinner
        // keeps position 0.
        if(sharedPreferences.getInt(WeightUnitPref, -1)==1){
            SpWeightUnit.setSelection(0);
        }
        else if(sharedPreferences.getInt(WeightUnitPref, -1)==0){
            SpWeightUnit.setSelection(1);
        }

        // Height code 1 selects Inches and 0 selects cm; code 2 (feet/inches) has no entry, so the
        // spinner stays where it was.
        if(sharedPreferences.getInt(HeightUnitPref, -1)==1){
            SpHeightUnit.setSelection(0);
        }
        else if(sharedPreferences.getInt(HeightUnitPref, -1)==0){
            SpHeightUnit.setSelection(1);
        }

        // Shows the stored birth date text unchanged, in the same day/month/year form it was saved
        // in.
        if(!sharedPreferences.getString(Dobpref, "").matches("")){
            EdAge.setText(sharedPreferences.getString(Dobpref, ""));
        }


        // These two watchers do nothing; the watchers that enable save are added near the end of
        // onCreateView.
        EdWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        EdHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Parses the stored birth date again for Datepop; on failure date keeps its earlier value.
        try {
            date = myFormat.parse(sharedPreferences.getString(Dobpref, ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final Date finalDate = date;
        // Opens the platform date picker seeded from the date parsed at view creation, capped at
        // the current time.
        Datepop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar defaultDate = Calendar.getInstance();
                defaultDate.setTime(finalDate);
                int year = defaultDate.get(Calendar.YEAR);
                int month = defaultDate.get(Calendar.MONTH);
                int day = defaultDate.get(Calendar.DATE);
                final android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getContext(), new android.app.DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // The deprecated Date setters count years from 1900 and months from zero,
                        // hence year - 1900, e.g. 1990 becomes 90.
                        NewDate.setMonth(monthOfYear);
                        NewDate.setYear(year - 1900);
                        NewDate.setDate(dayOfMonth);
                        EdAge.setText(dayOfMonth+"/"+(monthOfYear+1)+"/"+year);
                        sharedPreferences.edit().putString(Dobpref, String.valueOf(dayOfMonth)+"/"+String.valueOf(monthOfYear+1)+"/"+String.valueOf(year)).commit();
                    }
                }, year, month, day);

                // To set the maximum date
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                // On a date pick, the field text and stored birth date are updated in the same
                // form as the spinner dialog uses.
                datePickerDialog.show();
            }
        });


        // Both spinner listeners are empty, so changing a spinner stores nothing and does not
        // affect setbmi.
        SpHeightUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        SpWeightUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Header rows that act as section tabs; each is expected to hold an ImageView at child 0
        // and a TextView at child 1, as the casts below require.
        age=view.findViewById(R.id.age);
        weight=view.findViewById(R.id.weight);
        height=view.findViewById(R.id.height);

        // Highlights the age row in blue, greys the other two rows and shows the profile section.
        age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                age.setBackgroundResource(R.drawable.border_bottom2);
                TextView txt= (TextView) age.getChildAt(1);
                txt.setTextColor(getActivity().getResources().getColor(R.color.blue_600));
                ImageView img = (ImageView)age.getChildAt(0);

                img.setColorFilter(ContextCompat.getColor(getContext(),R.color.blue_600), PorterDuff.Mode.SRC_IN);
                weight.setBackgroundResource(R.drawable.border_bottom_none2);
                img = (ImageView)weight.getChildAt(0);
                img.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorDarkGrey), PorterDuff.Mode.SRC_IN);
                txt= (TextView) weight.getChildAt(1);
                txt.setTextColor(getActivity().getResources().getColor(R.color.colorDarkGrey));
                height.setBackgroundResource(R.drawable.border_bottom_none2);
                img = (ImageView)height.getChildAt(0);
                img.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorDarkGrey), PorterDuff.Mode.SRC_IN);
                txt= (TextView) height.getChildAt(1);
                txt.setTextColor(getActivity().getResources().getColor(R.color.colorDarkGrey));
                containerProfile.setVisibility(View.VISIBLE);
                containerInfo.setVisibility(View.GONE);
                continerSettings.setVisibility(View.GONE);
                Title.setText("Set Profile");

            }
        });
        // Highlights the weight row and shows the settings section, which holds reminder, erase,
        // rate, share and switch controls.
        weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weight.setBackgroundResource(R.drawable.border_bottom2);
                ImageView img = (ImageView)weight.getChildAt(0);
                img.setColorFilter(ContextCompat.getColor(getContext(),R.color.blue_600), PorterDuff.Mode.SRC_IN);

                TextView txt= (TextView) weight.getChildAt(1);
                txt.setTextColor(getActivity().getResources().getColor(R.color.blue_600));
                age.setBackgroundResource(R.drawable.border_bottom_none2);
                txt= (TextView) age.getChildAt(1);
                txt.setTextColor(getActivity().getResources().getColor(R.color.colorDarkGrey));
                img = (ImageView)age.getChildAt(0);
                img.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorDarkGrey), PorterDuff.Mode.SRC_IN);
                height.setBackgroundResource(R.drawable.border_bottom_none2);
                img = (ImageView)height.getChildAt(0);
                img.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorDarkGrey), PorterDuff.Mode.SRC_IN);
                txt= (TextView) height.getChildAt(1);
                txt.setTextColor(getActivity().getResources().getColor(R.color.colorDarkGrey));
                containerProfile.setVisibility(View.GONE);
                containerInfo.setVisibility(View.GONE);
                continerSettings.setVisibility(View.VISIBLE);
                Title.setText("Settings");

            }
        });
        // Highlights the height row and shows the info section.
        height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                height.setBackgroundResource(R.drawable.border_bottom2);
                ImageView img = (ImageView)height.getChildAt(0);
                img.setColorFilter(ContextCompat.getColor(getContext(),R.color.blue_600), PorterDuff.Mode.SRC_IN);
                TextView txt= (TextView) height.getChildAt(1);
                txt.setTextColor(getActivity().getResources().getColor(R.color.blue_600));
                weight.setBackgroundResource(R.drawable.border_bottom_none2);
                img = (ImageView)weight.getChildAt(0);
                img.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorDarkGrey), PorterDuff.Mode.SRC_IN);
                txt= (TextView) weight.getChildAt(1);
                txt.setTextColor(getActivity().getResources().getColor(R.color.colorDarkGrey));
                age.setBackgroundResource(R.drawable.border_bottom_none2);
                txt= (TextView) age.getChildAt(1);
                txt.setTextColor(getActivity().getResources().getColor(R.color.colorDarkGrey));
                img = (ImageView)age.getChildAt(0);
                img.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorDarkGrey), PorterDuff.Mode.SRC_IN);

                containerProfile.setVisibility(View.GONE);
                containerInfo.setVisibility(View.VISIBLE);
                continerSettings.setVisibility(View.GONE);
                Title.setText("Info");

            }
        });


        // On first run (or until save clears the flag), starts with the same highlight and section
        // as tapping the age row.
        if (sharedPreferences.getBoolean("firstrun", true) ) {
            age.setBackgroundResource(R.drawable.border_bottom2);
            TextView txt= (TextView) age.getChildAt(1);
            txt.setTextColor(getActivity().getResources().getColor(R.color.blue_600));
                ImageView img = (ImageView)age.getChildAt(0);
                img.setColorFilter(ContextCompat.getColor(getContext(),R.color.blue_600), PorterDuff.Mode.SRC_IN);
            weight.setBackgroundResource(R.drawable.border_bottom_none2);
            img = (ImageView)weight.getChildAt(0);
            img.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorDarkGrey), PorterDuff.Mode.SRC_IN);
            txt= (TextView) weight.getChildAt(1);
            txt.setTextColor(getActivity().getResources().getColor(R.color.colorDarkGrey));
            height.setBackgroundResource(R.drawable.border_bottom_none2);
            img = (ImageView)height.getChildAt(0);
            img.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorDarkGrey), PorterDuff.Mode.SRC_IN);
            txt= (TextView) height.getChildAt(1);
            txt.setTextColor(getActivity().getResources().getColor(R.color.colorDarkGrey));
            containerProfile.setVisibility(View.VISIBLE);
            containerInfo.setVisibility(View.GONE);
            continerSettings.setVisibility(View.GONE);
            Title.setText("Set Profile");
        }
        // The listener is this fragment, so the ad callbacks below receive the events.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Loads an ad only while "isdisabled" is true; after a reward sets it false, no new load
        // is requested here or on close.
        if(sharedPreferences.getBoolean("isdisabled",true)) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded),new AdRequest.Builder().build());
        }

        // Any change to age, height or weight text re-enables save. These watchers are added after
        // the stored values are put into the fields, so loading them does not trigger this.
        EdAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                save.setEnabled(true);
                save.setBackgroundResource(R.drawable.actionbutton_selector);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        EdHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                save.setEnabled(true);
                save.setBackgroundResource(R.drawable.actionbutton_selector);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        EdWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                save.setEnabled(true);
                save.setBackgroundResource(R.drawable.actionbutton_selector);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Shows save in its greyed style at start and fills the BMI text from stored values.
        save.setBackgroundResource(R.drawable.action_buttons2);
        setbmi();
        return view;

    }
    /**
     * Reads weight, unit codes and height from the store rather than the widgets, so it reflects
     * the last committed picker values. Defaults are 62 kg and 66 inches or 167 cm when keys are
     * absent.
     */
    private void setbmi() {
        // BMI = weight (kg) / height (m) squared

        double a;
        // Code 1 means the stored string is in kilograms and is used as is.
        if(sharedPreferences.getInt(WeightUnitPref, 1)==1) {
            a = Float.parseFloat(sharedPreferences.getString(Weightpref, "62")) / 1;
        }
        else{
            // pounds to kilograms
            a = Float.parseFloat(sharedPreferences.getString(Weightpref, "62")) / 2.2f;
        }
        // Codes 2 (feet/inches, stored as total inches) and 1 (inches) share the inch conversion;
        // any other code is treated as centimeters.
        int t = sharedPreferences.getInt(HeightUnitPref,2);
        if(t==2){
            // Inches to metres is times 2.54 over 100. Example: 72.5 kg and 66 inches give 1.6764
            // m, squared 2.8103, so BMI is 25.80.
            a=a/((sharedPreferences.getInt(Heightpref,66)*2.54f/100)*(sharedPreferences.getInt(Heightpref,66)*2.54f/100));

        }else if (t==1){
            a=a/((sharedPreferences.getInt(Heightpref,66)*2.54f/100)*(sharedPreferences.getInt(Heightpref,66)*2.54f/100));

        }else{
            // Centimeters over 100 give metres; e.g. 72.5 kg and 170 cm give 72.5 / 2.89 = 25.09.
            a=a/((sharedPreferences.getInt(Heightpref,167)/100f)*(sharedPreferences.getInt(Heightpref,167)/100f));
        }
        // String.format uses the default locale, so the decimal separator can differ between
        // devices.
        bmi.setText(String.format("%.2f",a)+" kgs/m2");


    }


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
     * Requests the next ad after one is closed, but only while the ad flag is still set.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if(sharedPreferences.getBoolean("isdisabled",true)) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded),new AdRequest.Builder().build());
        }
    }

    /**
     * On reward, clears "isdisabled", schedules a one-shot AdReceiver broadcast and restarts the
     * host activity so the new flag takes effect.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        sharedPreferences.edit().putBoolean("isdisabled",false).commit();
        Intent intent = new Intent(getContext(), AdReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 234324243, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // The delay is 12*60*60*1000 = 43,200,000 ms, twelve hours from now; request code
        // 234324243 keeps this PendingIntent apart from the reminder's code 0.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12*60*60*1000, pendingIntent);
        // Reuses the host's launching intent: the activity finishes and the same intent starts it
        // again.
        Intent intent1 = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent1);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }


    /**
     * Counts whole years between two dates by year difference, minus one when last falls before
     * first's month and day. Example: 15/6/1990 to 10/6/2020 gives 30, then 29 because day 15 is
     * after day 10.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    /**
     * Wraps a Date in a Calendar in the default time zone and locale, so year, month and day
     * follow local time.
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Priority handed to the back-handling library; this fragment returns 0.
     */
    @Override
    public int getBackPriority() {
        return 0;
    }

    /**
     * Returns true when it consumed the back press, false to let the host handle it.
     */
    @Override
    public boolean onBackPressed() {
        // While the picker panel is open, back closes it and the event is consumed. This path does
        // not recompute BMI, unlike the done and cancel buttons.
        if(isKeyboardlayoutVisible){
            pickerLayout.setVisibility(View.GONE);
            isKeyboardlayoutVisible=false;
            save.setVisibility(View.VISIBLE);
            return true;
        }
        return false;

    }
}
