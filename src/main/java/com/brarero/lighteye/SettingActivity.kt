/*
 * Shows a settings screen where the user picks up to three cascaded splitter ratios, ticks two
 * wavelength checkboxes and edits two tables of numeric values through a number picker. On start,
 * initView wires the listeners, getParams_2 restores state from three preference keys or builds
 * defaults, and setOption inflates one row per table entry. The splitter fields, wavelength flags
 * and two string tables are shared by the click handlers, setOption and saveParams. finish runs
 * saveParams on a background thread to write a space-separated record and two JSON arrays. A cell
 * holding "---" marks a disabled value throughout.
 */
package com.brarero.lighteye

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.donkingliang.labels.LabelsView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brarero.lighteye.dialog.DialogUtil
import com.dalrevex.sdk.util.PreferenceManager
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : AppCompatActivity() {

    // Selected label positions (0-7, where 0 is "NULL") for splitter levels one to three; 0 means
    // that level has no splitter.
    var spl1 = 0
    var spl2 = 0
    var spl3 = 0

    // Number of active splitter levels, 0 to 3; the click handlers raise it only one level at a
    // time and only from the level just below, and it is saved as field 10 of the EyeParams
    // record.
    var splNum = 0

    // Mirrors the checkboxes: cb_wavelength2 drives wavelength1310 and cb_wavelength1 drives
    // wavelength1550; saveParams uses them to choose the first ten record fields.
    var wavelength1310 = false
    var wavelength1550 = false

    // ior goes with 1550 and ior1 with 1310 in saveParams; getParams_2 does not read them back, so
    // these initial values are what gets written.
    var ior = 1.468
    var ior1 = 1.465

    // Written once for each enabled wavelength in fields 7-9 of the record.
    var scc = -81

    // Written as the last record field (index 14) and not restored.
    var macrobend = 0.5

    // Table rows of [title, value1, value2] strings: optionArray rows 0-2 are fixed items and rows
    // 3-5 belong to splitter levels one to three; waveArray has two rows.
    var optionArray =  Array(6){Array(3){""} }
    var waveArray = Array(2){Array(3){""} }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initView()
    }

    // Order matters: listeners are attached before getParams_2, so restoring the checkbox states
    // fires them and sets the wavelength flags. setOption runs last so the rows reflect the loaded
    // tables.
    fun initView() {
        // The label position doubles as the stored splitter value, e.g. position 3 is "1:8";
        // position 0 means no splitter.
        val labels = ArrayList<String>()
        labels.add("NULL")
        labels.add("1:2")
        labels.add("1:4")
        labels.add("1:8")
        labels.add("1:16")
        labels.add("1:32")
        labels.add("1:64")
        labels.add("1:128")

        labels_splitter.setLabels(labels)
        labels_splitter2.setLabels(labels)
        labels_splitter3.setLabels(labels)

        // Setting isChecked in getParams_2 fires this listener when the state changes, which is
        // how the flags are restored.
        cb_wavelength1.setOnCheckedChangeListener { buttonView, isChecked ->
            wavelength1550 = isChecked
        }

        cb_wavelength2.setOnCheckedChangeListener { buttonView, isChecked ->
            wavelength1310 = isChecked
        }
        // Level one: choosing NULL clears all levels and hides levels two and three; choosing any
        // ratio enables level two if no level was active.
        labels_splitter.setOnLabelClickListener({ label, data, position ->
            if(position==0){
                splNum=0
                spl1 = 0
                spl2 = 0
                spl3 = 0
                ll_splitter2.visibility=View.GONE
                labels_splitter2.setSelects(0)
                ll_splitter3.visibility=View.GONE
                labels_splitter3.setSelects(0)

                // Rows 3-5 become "---", so their cells turn grey and stop opening the picker.
                optionArray[3][1] = "---"
                optionArray[3][2] = "---"
                optionArray[4][1] = "---"
                optionArray[4][2] = "---"
                optionArray[5][1] = "---"
                optionArray[5][2] = "---"
            }else{
                if(splNum==0){
                    splNum=1
                    ll_splitter2.visibility=View.VISIBLE
                }
                spl1 = position
                // When splNum is only 1, the deeper levels cannot hold a selection, so their
                // positions are cleared; an already active deeper chain keeps its values.
                if(splNum<2) spl2 = 0
                if(splNum<3) spl3 = 0

                // The row shows the label position, e.g. choosing 1:16 (position 4) writes "4.0"
                // and "4".
                optionArray[3][1] = "$position.0"
                optionArray[3][2] = "$position"
            }
            // Rebuilds every row so colours and click behaviour match the new "---" state.
            setOption()
        })
        // Mirrors level one a step down: NULL drops splNum back to 1 and hides level three, and a
        // ratio raises splNum to 2 only when it was exactly 1.
        labels_splitter2.setOnLabelClickListener({ label, data, position ->
            if(position==0){
                splNum=1
                spl2 = 0
                spl3 = 0

                ll_splitter3.visibility=View.GONE
                labels_splitter3.setSelects(0)


                optionArray[4][1] = "---"
                optionArray[4][2] = "---"
                optionArray[5][1] = "---"
                optionArray[5][2] = "---"
            }else{
                if(splNum==1){
                    splNum=2
                    ll_splitter3.visibility=View.VISIBLE
                }
                spl2 = position
                if(splNum<3) spl3 = 0

                optionArray[4][1] = "$position.0"
                optionArray[4][2] = "$position"
            }
            setOption()
        })
        labels_splitter3.setOnLabelClickListener({ label, data, position ->
            if(position==0){
                // Level three has no deeper level to show or hide; NULL just returns splNum to 2.
                splNum=2
                spl3 = 0

                optionArray[5][1] = "---"
                optionArray[5][2] = "---"
            }else{
                if(splNum==2){
                    splNum=3
                }
                spl3 = position

                optionArray[5][1] = "$position.0"
                optionArray[5][2] = "$position"
            }
            setOption()
        })

        tv_more.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Toggles the extra section and its title together.
                if(ll_more.visibility==View.VISIBLE){
                    ll_more.visibility=View.GONE
                    tv_more_title.visibility=View.GONE
                }else{
                    ll_more.visibility=View.VISIBLE
                    tv_more_title.visibility=View.VISIBLE
                }
            }

        })

        // Restores table defaults but leaves the checkboxes and splitter selections as they are;
        // the splitter rows take their defaults from the current selection.
        tv_reset.setOnClickListener{
            getDefaultParams()
            setOption()
        }

        // getParams_2 must run before setOption so the rows are built from restored or default
        // tables.
        getParams_2()
        setOption()
    }

    // The activity finishes first and the save runs on a new thread, which reads the fields after
    // this method returns.
    override fun finish() {
        super.finish()
        Thread(Runnable {
            saveParams()
        }).start()
    }

    // Rebuilds both tables from scratch by removing existing rows and inflating one
    // item_setting_option view per array row. Each click lambda captures its row index i and reads
    // the array at click time, so later clicks see values already changed by the picker.
    fun setOption() {
        ll_loss.removeAllViews()
        ll_wave.removeAllViews()
        for (i in 0..optionArray.size-1) {
            val view = LayoutInflater.from(applicationContext).inflate(R.layout.item_setting_option, null)
            view.findViewById<TextView>(R.id.tv_title).setText(optionArray[i][0])
            // Editable values are underlined in blue; "---" is plain grey and its click handler
            // does nothing.
            if(optionArray[i][1]!="---"){
                view.findViewById<TextView>(R.id.tv_text1).setText(Html.fromHtml("<u>"+optionArray[i][1]+"</u>"))
                view.findViewById<TextView>(R.id.tv_text1).setTextColor(Color.parseColor("#0000FF"))
            }else{
                view.findViewById<TextView>(R.id.tv_text1).setText(optionArray[i][1])
                view.findViewById<TextView>(R.id.tv_text1).setTextColor(Color.parseColor("#A9A9A9"))
            }
            view.findViewById<TextView>(R.id.tv_text1).setOnClickListener{
                if(optionArray[i][1]!="---"){
                    var text = optionArray[i][1]
                    // Pads a three-character value to four before handing it to the picker, e.g.
                    // "0.8" becomes "00.8" while "18.4" is passed as is.
                    if(optionArray[i][1].length==3){
                        text = "0"+text
                    }
                    DialogUtil.showNumberPickerDialogSet(this,  "", text,false,
                        { dialog, which ->
                            run {
                                // The picker result is divided by 1000 as a float, e.g. 18400 is
                                // stored as "18.4"; only this cell is redrawn, not the whole
                                // table.
                                optionArray[i][1]= "${which.toFloat()/1000}"
                                view.findViewById<TextView>(R.id.tv_text1).setText(Html.fromHtml("<u>"+optionArray[i][1]+"</u>"))
                            }
                        },
                        { dialog, which ->
                            run {

                            }
                        })
                }
            }
            if(optionArray[i][2]!="---"){
                view.findViewById<TextView>(R.id.tv_text2).setText(Html.fromHtml("<u>"+optionArray[i][2]+"</u>"))
                view.findViewById<TextView>(R.id.tv_text2).setTextColor(Color.parseColor("#0000FF"))
            }else{
                view.findViewById<TextView>(R.id.tv_text2).setText(optionArray[i][2])
                view.findViewById<TextView>(R.id.tv_text2).setTextColor(Color.parseColor("#A9A9A9"))
            }
            view.findViewById<TextView>(R.id.tv_text2).setOnClickListener{
                if(optionArray[i][2]!="---"){
                    var text = optionArray[i][2]
                    // Pads the digits to at least two while keeping the sign, e.g. "-5" becomes
                    // "-05", "-40" stays "-40" and "3" becomes "03".
                    if(optionArray[i][2].contains("-")){
                        text = text.replace("-","")
                        if(text.length<2){
                            text = "0"+text
                        }
                        text = "-$text"
                    }else{
                        if(optionArray[i][2].length<2){
                            text = "0"+text
                        }
                    }
                    DialogUtil.showNumberPickerDialogSet(this,  "", text,true,
                        { dialog, which ->
                            run {
                                // Integer division truncates toward zero, so e.g. -40500 is stored
                                // as "-40" and no decimal part is kept.
                                optionArray[i][2]= "${which/1000}"
                                view.findViewById<TextView>(R.id.tv_text2).setText(Html.fromHtml("<u>"+optionArray[i][2]+"</u>"))
                            }
                        },
                        { dialog, which ->
                            run {

                            }
                        })
                }

            }
            ll_loss.addView(view)
        }

        // Wavelength rows follow the same pattern, and both of their columns use the same padding
        // and conversion.
        for (i in 0..waveArray.size-1) {
            val view = LayoutInflater.from(applicationContext).inflate(R.layout.item_setting_option, null)
            view.findViewById<TextView>(R.id.tv_title).setText(waveArray[i][0])
            if(waveArray[i][1]!="---"){
                view.findViewById<TextView>(R.id.tv_text1).setText(Html.fromHtml("<u>"+waveArray[i][1]+"</u>"))
                view.findViewById<TextView>(R.id.tv_text1).setTextColor(Color.parseColor("#0000FF"))
            }else{
                view.findViewById<TextView>(R.id.tv_text1).setText(waveArray[i][1])
                view.findViewById<TextView>(R.id.tv_text1).setTextColor(Color.parseColor("#A9A9A9"))
            }
            view.findViewById<TextView>(R.id.tv_text1).setOnClickListener{
                if(waveArray[i][1]!="---"){
                    var text = waveArray[i][1]
                    // A single-character value such as "3" is padded to "03"; "0.182" is passed
                    // unchanged.
                    if(text.length==1){
                        text = "0"+text
                    }

                    DialogUtil.showNumberPickerDialogSet(this,  "", text,false,
                        { dialog, which ->
                            run {
                                // Row 0 keeps three decimals, e.g. 182 gives "0.182", formatted
                                // with the default locale; row 1 uses integer division, e.g. 3000
                                // gives "3".
                                if(i==0){
                                    waveArray[i][1]= String.format("%.3f",which.toFloat()/1000)
                                }else{
                                    waveArray[i][1]= "${which/1000}"
                                }


                                view.findViewById<TextView>(R.id.tv_text1).setText(Html.fromHtml("<u>"+waveArray[i][1]+"</u>"))
                            }
                        },
                        { dialog, which ->
                            run {

                            }
                        })
                }


            }
            if(waveArray[i][2]!="---"){
                view.findViewById<TextView>(R.id.tv_text2).setText(Html.fromHtml("<u>"+waveArray[i][2]+"</u>"))
                view.findViewById<TextView>(R.id.tv_text2).setTextColor(Color.parseColor("#0000FF"))
            }else{
                view.findViewById<TextView>(R.id.tv_text2).setText(waveArray[i][2])
                view.findViewById<TextView>(R.id.tv_text2).setTextColor(Color.parseColor("#A9A9A9"))
            }
            view.findViewById<TextView>(R.id.tv_text2).setOnClickListener{
                if(waveArray[i][2]!="---"){
                    var text = waveArray[i][2]
                    if(text.length==1){
                        text = "0"+text
                    }

                    DialogUtil.showNumberPickerDialogSet(this,  "", text,false,
                        { dialog, which ->
                            run {
                                // Same conversion as the first column: three decimals for row 0
                                // and whole numbers for row 1.
                                if(i==0){
                                    waveArray[i][2]= String.format("%.3f",which.toFloat()/1000)
                                }else{
                                    waveArray[i][2]= "${which/1000}"
                                }


                                view.findViewById<TextView>(R.id.tv_text2).setText(Html.fromHtml("<u>"+waveArray[i][2]+"</u>"))
                            }
                        },
                        { dialog, which ->
                            run {

                            }
                        })
                }

            }
            ll_wave.addView(view)
        }
    }

    // Replaces both tables with new arrays, so callers must call setOption to show them. Rows 3-5
    // read the selected position of each splitter LabelsView, so the selections must be set before
    // this runs.
    fun getDefaultParams(){
        optionArray =  Array(6){Array(3){""} }
        waveArray = Array(2){Array(3){""} }

        // Index loop; assigning j advances i to the next row.
        var i = 0
        while (i<waveArray.size){
            val j = i+1
            if(i==0){
                waveArray[i][0] = "区段衰减(dB/km)"
                waveArray[i][1] = "0.182"
                waveArray[i][2] = "0.320"
            }else if(i==1){
                waveArray[i][0] = "总损耗(dB)"
                waveArray[i][1] = "3"
                waveArray[i][2] = "3"
            }

            i=j
        }
        var j =0
        while (j<optionArray.size){
            val k =j+1
            if(j==0){
                optionArray[j][0] = "接头"
                optionArray[j][1] = "0.8"
                // The first row's second column is always "---", so that cell never opens the
                // picker.
                optionArray[j][2] = "---"
            }else if(j==1){
                optionArray[j][0] = "第一连接器"
                optionArray[j][1] = "0.8"
                optionArray[j][2] = "-40"
            }else if(j==2){
                optionArray[j][0] = "最后连接器"
                optionArray[j][1] = "0.8"
                optionArray[j][2] = "-40"
            }else if(j==3){
                optionArray[j][0] = "一级分光器"
                // Position 0 (NULL) disables the row; any ratio gets 18.4 and -40 rather than the
                // position values the click handlers write.
                if(labels_splitter.getSelectLabels()[0]==0){
                    optionArray[j][1] = "---"
                    optionArray[j][2] = "---"
                }else{
                    optionArray[j][1] = "18.4"
                    optionArray[j][2] = "-40"
                }
            }else if(j==4){
                optionArray[j][0] = "二级分光器"
                if(labels_splitter2.getSelectLabels()[0]==0){
                    optionArray[j][1] = "---"
                    optionArray[j][2] = "---"
                }else{
                    optionArray[j][1] = "18.4"
                    optionArray[j][2] = "-40"
                }
            }else if(j==5){
                optionArray[j][0] = "三级分光器"
                if(labels_splitter3.getSelectLabels()[0]==0){
                    optionArray[j][1] = "---"
                    optionArray[j][2] = "---"
                }else{
                    optionArray[j][1] = "18.4"
                    optionArray[j][2] = "-40"
                }
            }
            j=k
        }
    }

    // Restores state in two steps. The EyeParams record sets the checkboxes, splitter selections
    // and visibility, then the two JSON tables load; if OptionsParams is empty, defaults are built
    // from the splitter selections just restored.
    fun getParams_2(){
        var params = PreferenceManager.getInstance().getValue("EyeParams")
        if(params!=""){
            // Space-separated fields as written by saveParams()
            var array = params.split(" ")
            // Field 3 holds the number of enabled wavelengths: 0 is none, 1 is the one named in
            // field 0 (1550, otherwise 1310), and any other value is both.
            if(array[3]=="0"){
                cb_wavelength1.isChecked = false
                cb_wavelength2.isChecked = false
            }else if(array[3]=="1"){
                if(array[0]=="1550"){
                    cb_wavelength1.isChecked = true
                }else{
                    cb_wavelength2.isChecked = true
                }
            }else {
                cb_wavelength1.isChecked = true
                cb_wavelength2.isChecked = true
            }

            // Fields 10-13 are splNum and spl1-spl3. For example, "... 2 3 2 0 0.5" gives splNum
            // 2, level one at 1:8 and level two at 1:4, and level three appears because spl2 is
            // nonzero.
            splNum = array[10].toInt()
            if(array[10]=="0"){
                labels_splitter.setSelects(0)
            }else if(array[10]=="1"){
                labels_splitter.setSelects(array[11].toInt())
                spl1 = array[11].toInt()
                if(spl1!=0){
                    ll_splitter2.visibility = View.VISIBLE
                }

            }else if(array[10]=="2"){
                labels_splitter.setSelects(array[11].toInt())
                labels_splitter2.setSelects(array[12].toInt())
                // With two levels, level two is always shown and level three only when spl2 is
                // nonzero.
                ll_splitter2.visibility = View.VISIBLE
                spl1 = array[11].toInt()
                spl2 = array[12].toInt()
                if(spl2!=0){
                    ll_splitter3.visibility = View.VISIBLE
                }

            }else if(array[10]=="3"){
                labels_splitter.setSelects(array[11].toInt())
                labels_splitter2.setSelects(array[12].toInt())
                labels_splitter3.setSelects(array[13].toInt())
                ll_splitter2.visibility = View.VISIBLE
                ll_splitter3.visibility = View.VISIBLE
                spl1 = array[11].toInt()
                spl2 = array[12].toInt()
                spl3 = array[13].toInt()

            }
        }
        var params2 = PreferenceManager.getInstance().getValue("OptionsParams")
        var params3 = PreferenceManager.getInstance().getValue("WavelengthsParams")
        // saveParams writes both JSON keys together, so only OptionsParams is checked for
        // emptiness.
        if(params2==""){
            getDefaultParams()
        }else{
            optionArray = Gson().fromJson(params2, object : TypeToken<Array<Array<String>>>() {}.type)
            waveArray = Gson().fromJson(params3, object : TypeToken<Array<Array<String>>>() {}.type)
        }
    }

    // Builds a 15-field space-separated record: 0-3 wavelengths and their count, 4-6 refractive
    // indices, 7-9 scc values, 10-13 splNum and spl1-spl3, and 14 macrobend. For example, both
    // wavelengths with 1:8 then 1:4 give "1550 1310 0 2 1.468 1.465 0 -81 -81 0 2 3 2 0 0.5".
    fun saveParams(){
        var params1 = ""
        var params2 = "0 0 0"
        var params3 = "0 0 0"
        if(wavelength1550 && wavelength1310){
            params1 = "1550 1310 0 2"
            params2 = "$ior $ior1 0"
            params3 = "$scc $scc 0"
        }else if(wavelength1550){
            params1 = "1550 0 0 1"
            params2 = "$ior 0 0"
            params3 = "$scc 0 0"
        }else if(wavelength1310){
            params1 = "1310 0 0 1"
            params3 = "$scc 0 0"
            params2 = "$ior1 0 0"
        }else{
            // With neither wavelength, params2 keeps its "0 0 0" default.
            params1 = "0 0 0 0"
            params3 = "0 0 0"
        }

        params1 = "$params1 $params2"
        params1 = "$params1 $params3"
        params1 = "$params1 $splNum"
        params1 = "$params1 $spl1"
        params1 = "$params1 $spl2"
        params1 = "$params1 $spl3"
        params1 = "$params1 $macrobend"


        PreferenceManager.getInstance().setValue("EyeParams",params1)
        println("save>>>>>>"+params1)

        // The tables are stored as JSON arrays of string arrays, the shape getParams_2 parses with
        // a TypeToken.
        var params4= Gson().toJson(optionArray)
        var params5 = Gson().toJson(waveArray)

        PreferenceManager.getInstance().setValue("OptionsParams",params4)
        PreferenceManager.getInstance().setValue("WavelengthsParams",params5)
    }
}
