/*
 * Edits loss and wavelength settings and keeps them in preferences between visits. onCreate sets
 * the layout and calls initView. initView fills three splitter label views and wires the checkbox,
 * label, "more" and reset listeners. It then calls restoreParams to load saved state and setOption
 * to draw the tables. The fields are the shared state. Listeners change the checkbox flags and
 * splitter counters, and saveParams writes them out. optionArray and waveArray are three-column
 * string tables (title, then two values, with "---" marking a disabled cell); setOption renders
 * them and its dialogs edit them in place. saveParams runs on a thread started from finish.
 */
package com.brarero.lighteye_5000

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import com.donkingliang.labels.LabelsView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brarero.lighteye_5000.dialog.DialogUtil
import com.brarero.otdr_5000.R
import com.dalrevex.sdk_fho5000.util.PreferenceManager

class SettingActivity :AppCompatActivity(){
    /**
     * cb_wavelength1 drives wavelength1550 and cb_wavelength2 drives wavelength1310, so the
     * checkbox numbering does not follow field order; saveParams picks one of four EyeParams
     * layouts from this pair.
     */
    var wavelength1310 = false
    var wavelength1550 = false
    /**
     * saveParams writes ior for 1550 and ior1 for 1310; nothing in this class changes either
     * value.
     */
    var ior = 1.468
    var ior1 = 1.465
    /**
     * scc fills every used scattering slot in saveParams, whichever wavelengths are chosen.
     */
    var scc = -81
    /**
     * splNum counts active splitter levels, 0 to 3. spl1 to spl3 hold the label position chosen at
     * each level (0 for the NULL label), not the ratio text.
     */
    var splNum = 0
    var spl1 = 0
    var spl2 = 0
    var spl3 = 0
    /**
     * Appended as the last EyeParams field and not changed in this class.
     */
    var macrobend = 0.5
    /**
     * Rows 3 to 5 belong to splitter levels 1 to 3, and their value cells hold "---" while that
     * level is off; waveArray has two rows in the same three-column form.
     */
    var optionArray = Array(6) { Array<String>(3) {""} }
    var waveArray = Array(2) { Array<String>(3) {""} }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fho5000_activity_setting)
        initView()
    }

    fun initView()
    {
        // A label's position is its index in this list, so position 0 means no splitter and
        // position n means 1:2^n, e.g. 3 is "1:8"; the same list feeds all three levels.
        val list:MutableList<String> = ArrayList()
        list.add("NULL")
        list.add("1:2")
        list.add("1:4")
        list.add("1:8")
        list.add("1:16")
        list.add("1:32")
        list.add("1:64")
        list.add("1:128")
        findViewById<LabelsView>(R.id.labels_splitter).setLabels(list)
        findViewById<LabelsView>(R.id.labels_splitter2).setLabels(list)
        findViewById<LabelsView>(R.id.labels_splitter3).setLabels(list)
        findViewById<AppCompatCheckBox>(R.id.cb_wavelength1).setOnCheckedChangeListener { _, b ->
            wavelength1550 = b
        }
        findViewById<AppCompatCheckBox>(R.id.cb_wavelength2).setOnCheckedChangeListener { _, b ->
            wavelength1310 = b
        }

        // Level 1: NULL turns off every level by zeroing the counters, hiding and resetting levels
        // 2 and 3, and greying rows 3 to 5. Any other label opens level 2 if no level was active.
        findViewById<LabelsView>(R.id.labels_splitter).setOnLabelClickListener { _, _, position ->
            if (position == 0) {
                splNum = 0
                spl1 = 0
                spl2 = 0
                spl3 = 0
                findViewById<LinearLayout>(R.id.ll_splitter2).setVisibility(View.GONE)
                findViewById<LabelsView>(R.id.labels_splitter2).setSelects(0)
                findViewById<LinearLayout>(R.id.ll_splitter3).setVisibility(View.GONE)
                findViewById<LabelsView>(R.id.labels_splitter3).setSelects(0)
                optionArray[3][1] = "---"
                optionArray[3][2] = "---"
                optionArray[4][1] = "---"
                optionArray[4][2] = "---"
                optionArray[5][1] = "---"
                optionArray[5][2] = "---"
            }
            else{
                // Only the first activation moves splNum from 0 to 1; picking another ratio while
                // deeper levels are active leaves splNum as it is.
                if (splNum == 0) {
                    splNum = 1
                    findViewById<LinearLayout>(R.id.ll_splitter2).setVisibility(View.VISIBLE)
                }
                spl1 = position
                // Changing the ratio on an active level keeps the deeper levels that are shown.
                if (splNum < 2) spl2 = 0
                if (splNum < 3) spl3 = 0
                // Both cells come from the label position, e.g. choosing "1:8" (position 3) gives
                // "3.0" and "3". This overwrites any value set through the dialogs for row 3.
                optionArray[3][1] = position.toString()+".0"
                optionArray[3][2] = position.toString()

            }
            // Rebuild the tables so the changed rows show their new text and color.
            setOption()


        }
        // Level 2: NULL drops splNum back to 1 and clears level 3 while keeping level 1.
        findViewById<LabelsView>(R.id.labels_splitter2).setOnLabelClickListener { _, _, position ->
            if (position == 0) {
                splNum = 1
                spl2 = 0
                spl3 = 0
                findViewById<LinearLayout>(R.id.ll_splitter3).setVisibility(View.GONE)
                findViewById<LabelsView>(R.id.labels_splitter3).setSelects(0)
                optionArray[4][1] = "---"
                optionArray[4][2] = "---"
                optionArray[5][1] = "---"
                optionArray[5][2] = "---"
            }
            else{
                // Level 3 is revealed only when level 2 first becomes active.
                if (splNum == 1) {
                    splNum = 2
                    findViewById<LinearLayout>(R.id.ll_splitter3).setVisibility(View.VISIBLE)
                }
                spl2 = position
                if (splNum < 3) spl3 = 0
                optionArray[4][1] = position.toString()+".0"
                optionArray[4][2] = position.toString()
            }
            setOption()
        }

        // Level 3 has no deeper level, so NULL only sets splNum to 2 and greys row 5.
        findViewById<LabelsView>(R.id.labels_splitter3).setOnLabelClickListener { _, _, position ->
            if (position == 0) {
                splNum = 2
                spl3 = 0
                optionArray[5][1] = "---"
                optionArray[5][2] = "---"
            }
            else{
                // splNum only rises from 2 to 3 here; any other value is left alone.
                if (splNum == 2) {
                    splNum = 3
                }
                spl3 = position
                optionArray[5][1] = position.toString()+".0"
                optionArray[5][2] = position.toString()
            }
            setOption()
        }

        // ll_more and tv_more_title are shown and hidden together, keyed on the current visibility
        // of ll_more.
        findViewById<TextView>(R.id.tv_more).setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<LinearLayout>(R.id.ll_more).getVisibility() == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.ll_more).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tv_more_title).setVisibility(View.GONE)
                } else {
                    findViewById<LinearLayout>(R.id.ll_more).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_more_title).setVisibility(View.VISIBLE)
                }
            }
        })
        // getDefaultParams replaces both tables with new arrays, and setOption must follow because
        // the rows on screen still show the old values. The checkboxes and splitter selections are
        // not reset.
        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            getDefaultParams()
            setOption()
        }

        // restoreParams runs after the listeners are set, because the checkboxes it checks fire
        // those listeners to set the wavelength flags. It runs before setOption, which renders the
        // tables it loads.
        restoreParams()
        setOption()
    }

    /**
     * super.finish runs first, then saveParams starts on a new thread; the activity does not wait
     * for the write.
     */
    override fun finish() {
        super.finish()
        Thread { saveParams() }.start()

    }

    /**
     * Clears ll_loss and ll_wave and inflates one row per table entry. Each value cell gets a
     * click handler that opens a DialogUtil number picker. A "---" cell is grey and its handler
     * does nothing; other cells are blue and underlined. Dialog results go straight into the array
     * slot and that row's text, without a full rebuild.
     */
    fun setOption()
    {
        findViewById<LinearLayout>(R.id.ll_loss).removeAllViews()
        findViewById<LinearLayout>(R.id.ll_wave).removeAllViews()
        // Each click handler captures its own i, so it edits only the row it was built for.
        for (i in 0..optionArray.size-1) {
            val view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.fho5000_item_setting_option, null)
            view.findViewById<TextView>(R.id.tv_title).setText(optionArray[i][0])
            if (optionArray[i][1] != "---") {
                view.findViewById<TextView>(R.id.tv_text1).setText(Html.fromHtml("<u>" + optionArray[i][1] + "</u>"))
                view.findViewById<TextView>(R.id.tv_text1).setTextColor(Color.parseColor("#0000FF"))
            } else {
                view.findViewById<TextView>(R.id.tv_text1).setText(optionArray[i][1])
                view.findViewById<TextView>(R.id.tv_text1).setTextColor(Color.parseColor("#A9A9A9"))
            }
            view.findViewById<TextView>(R.id.tv_text1).setOnClickListener {
                if (optionArray[i][1] != "---") {
                    var str = optionArray[i][1]
                    // Three-character values such as "0.8" become "00.8" as the picker's start
                    // value; "18.4" is passed unchanged.
                    if (str.length == 3) {
                        str = "0" + str
                    }
                    DialogUtil.showNumberPickerDialogSet(this@SettingActivity, "", str,false,
                        DialogInterface.OnClickListener { dialog, which ->
                            optionArray[i][1] = (which.toFloat() / 1000).toString()
                            view.findViewById<TextView>(R.id.tv_text1).setText(Html.fromHtml("<u>" + optionArray[i][1] + "</u>"))
                        },
                        DialogInterface.OnClickListener { dialog, which -> })

                }
            }
            if (optionArray[i][2] != "---") {
                view.findViewById<TextView>(R.id.tv_text2).setText(Html.fromHtml("<u>" + optionArray[i][2] + "</u>"))
                view.findViewById<TextView>(R.id.tv_text2).setTextColor(Color.parseColor("#0000FF"))
            } else {
                view.findViewById<TextView>(R.id.tv_text2).setText(optionArray[i][2])
                view.findViewById<TextView>(R.id.tv_text2).setTextColor(Color.parseColor("#A9A9A9"))
            }
            view.findViewById<TextView>(R.id.tv_text2).setOnClickListener {
                if (optionArray[i][2] != "---") {
                    var str = optionArray[i][2]
                    // Pads a single digit after any minus sign to two digits: "-4" becomes "-04"
                    // and "5" becomes "05", while "-40" is unchanged. This column passes true as
                    // the fourth argument.
                    if (str.contains("-")){
                        str = str.replace("-", "")
                        if (str.length < 2) {
                            str = "0" + str
                        }
                        str = "-" + str
                    }else{
                        if (optionArray[i][2].length < 2){
                            str ="0"+str
                        }
                    }
                    DialogUtil.showNumberPickerDialogSet(this@SettingActivity, "", str,true,
                        DialogInterface.OnClickListener { dialog, which ->
                            optionArray[i][2] = (which / 1000).toString()
                            view.findViewById<TextView>(R.id.tv_text2).setText(Html.fromHtml("<u>" + optionArray[i][2] + "</u>"))
                        },
                        DialogInterface.OnClickListener { dialog, which -> })
                }
            }
            findViewById<LinearLayout>(R.id.ll_loss).addView(view)
        }

        // In the wave table, row 0 holds three-decimal values and row 1 whole numbers; the
        // handlers below format by row.
        for (i in 0..waveArray.size-1) {
            val view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.fho5000_item_setting_option, null)
            view.findViewById<TextView>(R.id.tv_title).setText(waveArray[i][0])
            if (waveArray[i][1] != "---") {
                view.findViewById<TextView>(R.id.tv_text1).setText(Html.fromHtml("<u>" + waveArray[i][1] + "</u>"))
                view.findViewById<TextView>(R.id.tv_text1).setTextColor(Color.parseColor("#0000FF"))
            } else {
                view.findViewById<TextView>(R.id.tv_text1).setText(waveArray[i][1])
                view.findViewById<TextView>(R.id.tv_text1).setTextColor(Color.parseColor("#A9A9A9"))
            }
            view.findViewById<TextView>(R.id.tv_text1).setOnClickListener {
                if (waveArray[i][1] != "---") {
                    var str = waveArray[i][1]
                    // Single-character values such as "3" become "03" for the picker; "0.182" is
                    // passed as is.
                    if (str.length == 1) {
                        str = "0" + str
                    }
                    DialogUtil.showNumberPickerDialogSet(this@SettingActivity, "", str,false,
                        DialogInterface.OnClickListener { dialog, which ->
                            if (i == 0)
                                // Row 0 keeps three decimals, e.g. 182 gives "0.182"; row 1 uses
                                // integer division, so 3000 gives "3".
                                waveArray[i][1] = String.format("%.3f", (which.toFloat() / 1000))
                            else
                                waveArray[i][1] = (which / 1000).toString()
                            view.findViewById<TextView>(R.id.tv_text1).setText(Html.fromHtml("<u>" + waveArray[i][1] + "</u>"))
                        },
                        DialogInterface.OnClickListener { dialog, which -> })

                }
            }
            if (waveArray[i][2] != "---") {
                view.findViewById<TextView>(R.id.tv_text2).setText(Html.fromHtml("<u>" + waveArray[i][2] + "</u>"))
                view.findViewById<TextView>(R.id.tv_text2).setTextColor(Color.parseColor("#0000FF"))
            } else {
                view.findViewById<TextView>(R.id.tv_text2).setText(waveArray[i][2])
                view.findViewById<TextView>(R.id.tv_text2).setTextColor(Color.parseColor("#A9A9A9"))
            }
            view.findViewById<TextView>(R.id.tv_text2).setOnClickListener {
                if (waveArray[i][2] != "---") {
                    var str = waveArray[i][2]
                    if (str.length == 1) {
                        str = "0" + str
                    }
                    DialogUtil.showNumberPickerDialogSet(this@SettingActivity, "", str,false,
                        DialogInterface.OnClickListener { dialog, which ->
                            if (i == 0)
                                // Same row-based formatting as the first wave column, e.g. 320
                                // gives "0.320" for row 0.
                                waveArray[i][2] = String.format("%.3f", (which.toFloat() / 1000))
                            else
                                waveArray[i][2] = (which / 1000).toString()
                            view.findViewById<TextView>(R.id.tv_text2).setText(Html.fromHtml("<u>" + waveArray[i][2] + "</u>"))
                        },
                        DialogInterface.OnClickListener { dialog, which -> })
                }
            }
            findViewById<LinearLayout>(R.id.ll_wave).addView(view)
        }

    }

    /**
     * Rebuilds both tables with default titles and values. Rows 3 to 5 take the splitter defaults
     * unless the matching label view reports position 0 as its first selection, in which case
     * their cells become "---". The defaults therefore follow the splitter levels shown on screen.
     */
    fun getDefaultParams()
    {
        optionArray = Array(6) { Array<String>(3) {""} }
        waveArray = Array(2) { Array<String>(3) {""} }

        for (i in 0..1) {
            when(i)
            {
                0-> waveArray[i] = arrayOf("区段衰减(dB/km)","0.182","0.320")
                1-> waveArray[i] = arrayOf("总损耗(dB)","3","3")
            }
        }
        for (i in 0..5) {
            when(i)
            {
                // Row 0 has no second value, so its second cell stays disabled.
                0-> {optionArray[i] = arrayOf("接头","0.8","---")}
                1-> {optionArray[i] = arrayOf("第一连接器","0.8","-40")}
                2-> {optionArray[i] = arrayOf("最后连接器","0.8","-40")}
                3-> {
                    val selectlabel  = findViewById<LabelsView>(R.id.labels_splitter).getSelectLabels().get(0)
                    if (selectlabel == null || selectlabel != 0)
                        optionArray[i] = arrayOf("一级分光器","18.4","-40")
                    else
                        optionArray[i] = arrayOf("一级分光器","---","---")
                }
                4-> {
                    val selectlabel  = findViewById<LabelsView>(R.id.labels_splitter2).getSelectLabels().get(0)
                    if (selectlabel == null || selectlabel != 0)
                        optionArray[i] = arrayOf("二级分光器","18.4","-40")
                    else
                        optionArray[i] = arrayOf("二级分光器","---","---")
                }
                5-> {
                    val selectlabel  = findViewById<LabelsView>(R.id.labels_splitter3).getSelectLabels().get(0)
                    if (selectlabel == null || selectlabel != 0)
                        optionArray[i] = arrayOf("三级分光器","18.4","-40")
                    else
                        optionArray[i] = arrayOf("三级分光器","---","---")
                }
            }
        }
    }

    /**
     * Reads EyeParams first to restore the checkboxes and splitter views. It then loads the tables
     * from the OptionsParams and WavelengthsParams JSON, or uses defaults when OptionsParams is
     * empty.
     */
    fun restoreParams()
    {

        val params:String
        params = PreferenceManager.getInstance().getValue("EyeParams")
        if (params != "")
        {
            // Field 3 holds the wavelength count, field 10 the number of splitter levels, 11..13 the splitter ratios
            val param = params.split(" ")
            // A count of 0 unchecks both boxes; a count of 1 checks the box for whichever
            // wavelength is in field 0; any other count checks both. For example, "1310 0 0 1"
            // checks cb_wavelength2.
            if (param[3] == "0")
            {
                findViewById<AppCompatCheckBox>(R.id.cb_wavelength1).setChecked(false)
                findViewById<AppCompatCheckBox>(R.id.cb_wavelength2).setChecked(false)
            }else if (param[3] == "1"){
                if (param[0] == "1550")
                    findViewById<AppCompatCheckBox>(R.id.cb_wavelength1).setChecked(true)
                else
                    findViewById<AppCompatCheckBox>(R.id.cb_wavelength2).setChecked(true)
            }else{
                findViewById<AppCompatCheckBox>(R.id.cb_wavelength1).setChecked(true)
                findViewById<AppCompatCheckBox>(R.id.cb_wavelength2).setChecked(true)
            }
            // splNum comes straight from field 10, and each branch restores label positions and
            // panels. For example, fields 10 to 13 of "2 3 1 0" select "1:8" and "1:2" and show
            // levels 2 and 3, since spl2 is not 0.
            splNum = param[10].toInt()
            if (param[10] == "0"){
                findViewById<LabelsView>(R.id.labels_splitter).setSelects(0)

            }else if (param[10] == "1"){
                findViewById<LabelsView>(R.id.labels_splitter).setSelects(param[11].toInt())
                spl1 =  param[11].toInt()
                if (spl1 != 0)
                    findViewById<LinearLayout>(R.id.ll_splitter2).setVisibility(View.VISIBLE)
            }
            else if (param[10] == "2"){
                findViewById<LabelsView>(R.id.labels_splitter).setSelects(param[11].toInt())
                findViewById<LabelsView>(R.id.labels_splitter2).setSelects(param[12].toInt())
                findViewById<LinearLayout>(R.id.ll_splitter2).setVisibility(View.VISIBLE)
                spl1 =  param[11].toInt()
                spl2 =  param[12].toInt()
                if (spl2 != 0)
                    findViewById<LinearLayout>(R.id.ll_splitter3).setVisibility(View.VISIBLE)
            }
            else if (param[10] == "3"){
                findViewById<LabelsView>(R.id.labels_splitter).setSelects(param[11].toInt())
                findViewById<LabelsView>(R.id.labels_splitter2).setSelects(param[12].toInt())
                findViewById<LabelsView>(R.id.labels_splitter3).setSelects(param[13].toInt())
                findViewById<LinearLayout>(R.id.ll_splitter2).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_splitter3).setVisibility(View.VISIBLE)
                spl1 =  param[11].toInt()
                spl2 =  param[12].toInt()
                spl3 =  param[13].toInt()
            }
        }
        val params1:String
        val params2:String
        params1 = PreferenceManager.getInstance().getValue("OptionsParams")
        params2 = PreferenceManager.getInstance().getValue("WavelengthsParams")
        // Only OptionsParams is tested. When it is present, both tables are parsed with the same
        // Array<Array<String>> type token.
        if (params1 == "")
        {
            // Runs after the splitter views are restored above, so the default rows 3 to 5 match
            // the restored selections.
            getDefaultParams()
        }
        else
        {
            val type = object : TypeToken<Array<Array<String>>>() {}.type
            optionArray = Gson().fromJson(params1, type)
            waveArray = Gson().fromJson(params2, type)
        }
    }
    /**
     * Writes the settings back as three preference values: a space-separated "EyeParams" string,
     * and the option and wave tables as JSON. With both wavelengths checked the string is "1550
     * 1310 0 2 1.468 1.465 0 -81 -81 0 " followed by splNum, spl1, spl2, spl3 and macrobend. That
     * makes fields 0-2 the wavelengths, 3 the count, 4-6 the indices, 7-9 the scattering values,
     * 10 the level count, 11-13 the ratios and 14 macrobend; restoreParams reads fields 0, 3 and
     * 10-13 by these positions.
     */
    fun saveParams()
    {
        // Space-separated: wavelengths and count, refractive indices, scattering coefficients,
        // splitter level count, splitter ratios, macrobend threshold
        var str:String
        var str1:String
        var str2:String
        // Each branch builds the wavelength header, three index fields and three scattering
        // fields, with "0" in unused slots. For example, 1310 alone gives "1310 0 0 1", "1.465 0
        // 0" and "-81 0 0".
        if (wavelength1550 ==true && wavelength1310 == true)
        {
            str = ior.toString()+" "+ior1.toString()+" "+"0"
            str1 = scc.toString()+" "+scc.toString()+" "+"0"
            str2= "1550 1310 0 2"
        }else if (wavelength1550 ==true && wavelength1310 == false)
        {
            str = ior.toString()+" "+"0"+" "+"0"
            str1 = scc.toString()+" "+"0"+" "+"0"
            str2= "1550 0 0 1"
        }else if (wavelength1550 ==false && wavelength1310 == true)
        {
            str = ior1.toString()+" "+"0"+" "+"0"
            str1 = scc.toString()+" "+"0"+" "+"0"
            str2= "1310 0 0 1"
        }else{
            // With neither box checked, str1 reuses str, so both groups are "0 0 0".
            str = "0 0 0"
            str1 = str
            str2= "0 0 0 0"
        }

        str+=" ${str1}"
        str+=" ${splNum}"
        str+=" ${spl1}"
        str+=" ${spl2}"
        str+=" ${spl3}"
        str+=" ${macrobend}"
        // The header goes first. With no wavelength and no splitter, the result is fourteen "0"
        // fields followed by "0.5".
        str2+=" ${str}"
        PreferenceManager.getInstance().setValue("EyeParams",str2)
        println("save>>>>>>"+str2)
        // The tables are saved as JSON string matrices, the form restoreParams reads back with its
        // type token.
        val json1 = Gson().toJson(optionArray)
        val json2 = Gson().toJson(waveArray)
        PreferenceManager.getInstance().setValue("OptionsParams",json1)
        PreferenceManager.getInstance().setValue("WavelengthsParams",json2)

    }
}
