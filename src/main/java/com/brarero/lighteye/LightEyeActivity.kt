/*
 * Runs a fiber test on an instrument reached through the EyeOperation singleton and shows the
 * result as an event list, a position chart, a detail panel and a totals bar. The test button
 * starts a fixed chain: otdrReg sends the stored parameter string, its success callback sends a
 * threshold string built from waveArray and optionArray, and that success starts the test. The
 * reply bytes are parsed into one EyeResultModel per wavelength in dataResult, and showData then
 * flags each event against the same thresholds. wavelengthIndex and eventIndex pick what the views
 * show and are shared by the switch, list, previous and next handlers.
 */
package com.brarero.lighteye

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brarero.lighteye.dialog.TipDialogUtil
import com.brarero.lighteye.model.EventsModel
import com.brarero.lighteye.model.EyeEvent
import com.brarero.lighteye.model.EyeResultModel
import com.brarero.lighteye.operation.EyeOperation
import com.dalrevex.sdk.util.CalculationUtil
import com.dalrevex.sdk.util.PreferenceManager
import com.dalrevex.sdk.util.StringUtils

class LightEyeActivity : AppCompatActivity() {
    /**
     * Zero-based event shown in the detail panel for the current wavelength; showData resets it to
     * 0 whenever it rebuilds the list.
     */
    var eventIndex = 0
    /**
     * Read cursor into the reply bytes, carried across the recursive praseData calls; parseResult
     * sets it to 2 to step past the two header bytes.
     */
    var praseIndex = 0
    /**
     * Position in dataResult of the wavelength on screen.
     */
    var wavelengthIndex = 0
    // 参数表
    var params = ""
    //六种类型
    var optionArray: Array<Array<String>> = Array(6){Array(3){""} }
    /**
     * Two rows of [label, 1550 value, 1310 value]: row 0 is the per-km section attenuation limit
     * and row 1 the total loss limit, since showData reads column 1 for a wavelength containing
     * "1550" and column 2 for "1310".
     */
    var waveArray: Array<Array<String>> = Array(2){Array(3){""} }
    /**
     * List rows for the wavelength last passed to showData. setDetailData reads their errorIndex
     * at the same positions as that wavelength's eventsList, so both must describe the same
     * wavelength.
     */
    var eventList= mutableListOf<EventsModel>()
    //结果list
    var dataResult = mutableListOf<EyeResultModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_eye)
        // initView ends by loading default thresholds; onResume runs after onCreate and replaces
        // them with saved ones when any exist.
        initView()
    }

    fun initView() {
        findViewById<OtdrSimpleChartView>(R.id.os_line).setPointClickCallBack(object :OtdrSimpleChartView.PointClickCallBack{
            override fun click(index: Int) {

            }

        })
        findViewById<OtdrSimpleChartView>(R.id.os_line).setSelectCallBack(object :OtdrSimpleChartView.SelectCallBack{
            override fun selected(index: Int) {

            }

        })
        //设置按钮
        findViewById<Button>(R.id.btn_setting).setOnClickListener {
            val intent = Intent()
            intent.setClass(this,SettingActivity::class.java)
            // Coming back from this screen runs onResume, which reloads params and thresholds from
            // preferences.
            startActivity(intent)
        }
        //切换波长
        findViewById<Button>(R.id.btn_switch).setOnClickListener {
            if(dataResult.size>0){
                // Moves cyclically: past the last wavelength, or onto one with no events, it falls
                // back to 0. With two results whose second has eventNum 0, pressing from 0 stays
                // on 0.
                wavelengthIndex++
                if(wavelengthIndex>=dataResult.size){
                    wavelengthIndex = 0
                }else{
                    if(dataResult[wavelengthIndex].eventNum==0){
                        wavelengthIndex = 0
                    }
                }
                showData(wavelengthIndex)
            }
        }
        EyeOperation.getInstance().setOtdrRegCallBack(object :EyeOperation.OtdrRegCallBack{
            override fun onSuccess() {
                // Space-separated thresholds: attenuation for both columns, 0, total loss for both
                // columns, 0, splice loss, first and last connector loss, their reflectances, then
                // loss and reflectance of the three splitter rows. With defaults it reads "0.182
                // 0.320 0 3 3 0 0.8 0.8 0.8 -40 -40 18.4 18.4 18.4 -40 -40 -40".
                var value = waveArray[0][1]+" "+waveArray[0][2]+" "+"0"
                value += " "+waveArray[1][1]+" "+waveArray[1][2]+" "+"0"
                value += " "+optionArray[0][1]
                value += " "+optionArray[1][1]+" "+optionArray[2][1]
                value += " "+optionArray[1][2]+" "+optionArray[2][2]
                value += " "+optionArray[3][1]+" "+optionArray[4][1]+" "+optionArray[5][1]
                value += " "+optionArray[3][2]+" "+optionArray[4][2]+" "+optionArray[5][2]
                // Any "---" placeholder left in a field is sent as 0.
                value = value.replace("---","0")
                EyeOperation.getInstance().setThred(value)
            }

            override fun onFail(code: Int, msg: String) {
                TipDialogUtil.getInstance().tipShowFail(this@LightEyeActivity,msg)
            }

            override fun bluetoothDisconnect() {
                TipDialogUtil.getInstance().tipShowFail(this@LightEyeActivity,"蓝牙未连接")
            }

        })
        EyeOperation.getInstance().setOtdrThredCallBack(object :EyeOperation.OtdrThredCallBack{
            override fun onSuccess() {
                // Starting here keeps the order parameters, then thresholds, then the test.
                EyeOperation.getInstance().startEye()
            }

            override fun onFail(code: Int, msg: String) {
                TipDialogUtil.getInstance().tipShowFail(this@LightEyeActivity,msg)
            }

            override fun bluetoothDisconnect() {
                TipDialogUtil.getInstance().tipShowFail(this@LightEyeActivity,"蓝牙未连接")
            }

        })
        EyeOperation.getInstance().setOtdrStartCallBack(object :EyeOperation.OtdrStartCallBack{
            override fun onFinish() {
                TipDialogUtil.getInstance().dismiss()
            }

            override fun onFail(code: Int, msg: String) {
                TipDialogUtil.getInstance().tipShowFail(this@LightEyeActivity,msg)
            }

            override fun onResult(value: Array<Byte>?) {
                // parseResult replaces dataResult, so the view is reset to the first wavelength
                // and its first event.
                parseResult(value!!)
                wavelengthIndex = 0
                eventIndex = 0
                showData(wavelengthIndex)
            }

            override fun bluetoothDisconnect() {
                TipDialogUtil.getInstance().tipShowFail(this@LightEyeActivity,"蓝牙未连接")
            }

            override fun onStart() {
                // The preparing dialog is closed before the testing one opens, so only one loading
                // dialog is up at a time.
                TipDialogUtil.getInstance().dismiss()
                TipDialogUtil.getInstance().tipShowLoading(this@LightEyeActivity,"正在测试中...")
            }

        })
        //先发送参数，成功后发送阈值，再开始测试
        findViewById<Button>(R.id.btn_test).setOnClickListener {
            //              发送参数到仪器
            TipDialogUtil.getInstance().tipShowLoading(this,"准备测试中...")
            // Clearing first makes showData take its empty branch, blanking list, totals, detail
            // and chart before the new run.
            dataResult.clear()
            wavelengthIndex = 0
            showData(wavelengthIndex)
            EyeOperation.getInstance().otdrReg(params)
        }
        findViewById<EventListView>(R.id.el_list).setListSelectedCallBack(object :EventListView.ListSelectedCallBack{
            override fun selectCallBack(index: Int) {
                // A tap in the list becomes the current event, so previous and next continue from
                // it.
                eventIndex = index
                setDetailData(wavelengthIndex,index)
            }

        })
        //前一条
        findViewById<ReplaceSelectorImageView>(R.id.ri_pre).setOnClickListener {
            if(dataResult.size>0){
                if(eventIndex==0){
                    // Steps back with wrap-around: from event 0 it jumps to the last. With
                    // eventNum 0 this gives -1, which setDetailData treats as out of range and
                    // blanks.
                    eventIndex = dataResult[wavelengthIndex].eventNum-1
                }else{
                    eventIndex--
                }
                setDetailData(wavelengthIndex,eventIndex)
                // Keeps the list highlight on the same event as the detail panel.
                findViewById<EventListView>(R.id.el_list).setSelected(eventIndex)
            }
        }
        //后一条
        findViewById<ReplaceSelectorImageView>(R.id.ri_next).setOnClickListener {
            if(dataResult.size>0){
                // Steps forward, wrapping from the last event back to 0.
                if(eventIndex== dataResult[wavelengthIndex].eventNum-1){
                    eventIndex = 0
                }else{
                    eventIndex++
                }
                setDetailData(wavelengthIndex,eventIndex)
                findViewById<EventListView>(R.id.el_list).setSelected(eventIndex)
            }
        }
        getDefaultParams()
    }

    fun parseResult(value: Array<Byte>){
        dataResult.clear()
        var list = value.toList()
        praseIndex = 0
        // The reply must start with bytes 0x30 0x01; otherwise nothing is parsed, dataResult stays
        // empty and showData shows the blank state.
        if(value[0]== 0x30.toByte()&&value[1]==0x01.toByte()){
            praseIndex = 2
            praseData(list)
        }
    }

    fun showData(index:Int){
        if(dataResult.size>0){
            eventList = mutableListOf()
            var wIndex = 0
            // Picks the threshold column in waveArray: 1 for a wavelength containing "1550", 2 for
            // one containing "1310".
            if(dataResult[index].waveLength.contains("1550")){
                wIndex = 1
            }else if(dataResult[index].waveLength.contains("1310")){
                wIndex = 2
            }
            var needTip = 0
            for (i in 0..dataResult[index].eventsList.size-1) {
                val current: EyeEvent = dataResult[index].eventsList[i]
                // List letter: type 0 is shown as S, type 4 as E, every other type as F.
                val type = if(current.type==0){
                    "S"
                }else if(current.type==4){
                    "E"
                }else{
                    "F"
                }
               var model = EventsModel(
                    (i + 1).toString(),
                    type,
                    current.position.toString(),
                    current.loss.toString(),
                    current.line_k.toString(),
                    current.reflect.toString(),
                    current.total_loss.toString()
                )
                // Sum of flags: 10 for loss, 100 for attenuation, 1000 for reflectance, 10000 for
                // total loss. With defaults at 1550, a type 1 event with loss 1.0, reflect -35 and
                // line_k 0.1 gets 10 + 1000 = 1010.
                var errorIndex = 0
                if (current.type == 4) {
                    if (current.total_loss > waveArray[1][wIndex].toFloat()) {
                        errorIndex += 10000
                        needTip = 1
                    }
                }
                // Types 0 and 1 both use the row 1 connector thresholds; rows 2 to 5 are only sent
                // to the instrument, not checked here.
                if (current.type == 0 || current.type == 1) {//连接器
                    if (current.loss > optionArray[1][1].toFloat()) {
                        errorIndex += 10
                        needTip = 1

                    }
                }
                if (current.type < 4 || current.type >= 5 && current.type <= 11) {//类型为衰减
                    if (current.line_k > waveArray[0][wIndex].toFloat()) {
                        errorIndex += 100
                        needTip = 1
                    }
                }
                if (current.type < 2 || current.type >= 5 && current.type <= 11) {//类型为反射
                    // Reflectance is reported as negative dB and compared directly with the
                    // threshold. The threshold "-40" therefore flags any event with a reflectance
                    // above -40 dB.
                    if (current.reflect > optionArray[1][2].toFloat()) {
                        errorIndex += 1000
                        needTip = 1
                    }
                }
                // Types 2 and 3 use the row 0 loss limit and add the same 10 as a connector loss.
                if (current.type > 1 && current.type < 4) {//熔接、弯曲
                    if (current.loss > optionArray[0][1].toFloat()) {
                        errorIndex += 10
                        needTip = 1
                    }
                }
                model.errorIndex = errorIndex
                eventList.add(model)
            }
            findViewById<EventListView>(R.id.el_list).setData(eventList)
            findViewById<EventListView>(R.id.el_list).setSelected(0)
            eventIndex = 0
            // Draws the chart and detail for event 0, matching the list selection and eventIndex
            // set just above.
            setDetailData(index,0)
            // needTip is 1 when at least one event in this wavelength got a flag.
            setTotalData(index,needTip)
        }else{
            // setTotalData(0,0) writes blanks because dataResult is empty, and setDetailData(0,0)
            // fails its range check and blanks the detail panel.
            findViewById<EventListView>(R.id.el_list).setData(mutableListOf())
            setTotalData(0,0)
            setDetailData(0,0)
            findViewById<OtdrSimpleChartView>(R.id.os_line).clearAllPoint()
            findViewById<OtdrSimpleChartView>(R.id.os_line).setSelectByIndex(-1)
        }
    }

    fun setTotalData(wIndex:Int,needTip:Int){
        // Length, total loss and count come from the last event; for a wavelength out of range or
        // without events while dataResult is non-empty, the bar keeps what it showed.
        if(dataResult.size>wIndex&&dataResult[wIndex].eventNum>0){
            // Totals come from the last event.
            val end = dataResult[wIndex].eventNum-1
            findViewById<TotalEventView>(R.id.tv_total).setData(needTip,dataResult[wIndex].waveLength+"nm",
                dataResult[wIndex].eventsList[end].position.toString(),
                dataResult[wIndex].eventsList[end].total_loss.toString(),
                (end+1).toString()
               )
        }else if(dataResult.size==0){
            // -1 with blank texts puts the bar into its no-result state.
            findViewById<TotalEventView>(R.id.tv_total).setData(-1,"","","","")
        }
    }
    fun setDetailData(wIndex:Int,index:Int){
        var distance1 = ""
        var distance2 = ""
        // Out-of-range wavelength or event, negative index included, blanks the detail panel and
        // returns before chart and detail text are touched.
        if(dataResult.size>wIndex&&index>=0&&dataResult[wIndex].eventNum>index){
            if(index!=0){
                // Gap to the previous event: with positions 0, 1.5 and 4.0, index 1 gives "1.5 km"
                // here and "2.5 km" for the next gap.
                distance1 = (dataResult[wIndex].eventsList[index].position - dataResult[wIndex].eventsList[index-1].position).toString()+" km"
            }else{
                // For the first event the previous gap stays empty and the next gap starts as "0.0
                // km", which stands when it is also the last event.
                distance2 = 0f.toString()+" km"
            }
            if(index<dataResult[wIndex].eventsList.size-1){
                distance2 = (dataResult[wIndex].eventsList[index+1].position - dataResult[wIndex].eventsList[index].position).toString()+" km"
            }
            // Maps the numeric event type to the detail view's icon type; 5 to 11 all count as
            // splitters and unknown codes fall back to EVENT_START.
            var eventIndex = OtdrSimpleDetailView.EventType.EVENT_START
            eventIndex =  when(dataResult[wIndex].eventsList[index].type){
                0->OtdrSimpleDetailView.EventType.EVENT_START
                1->OtdrSimpleDetailView.EventType.EVENT_CONNECT
                2->OtdrSimpleDetailView.EventType.EVENT_WELD
                3->OtdrSimpleDetailView.EventType.EVENT_BEND
                4->OtdrSimpleDetailView.EventType.EVENT_END
                in 5..11->OtdrSimpleDetailView.EventType.EVENT_SPLITTER
                12->OtdrSimpleDetailView.EventType.EVENT_DYNAMIC
                13->OtdrSimpleDetailView.EventType.EVENT_MICRO
                14->OtdrSimpleDetailView.EventType.EVENT_UNKNOW
                else-> OtdrSimpleDetailView.EventType.EVENT_START
            }
            findViewById<OtdrSimpleDetailView>(R.id.os_detail).setData("<font color='#5F9DDC'>"+(index+1).toString()+"</font>/"+"<font color='#5F9DDC'>"
                    +dataResult[wIndex].eventNum.toString()+"</font>",
                distance1,
                distance2,
                0,
                eventIndex
                )
        }else{
            findViewById<OtdrSimpleDetailView>(R.id.os_detail).setData("","","",0,OtdrSimpleDetailView.EventType.EVENT_START
            )
            return
        }
        // Chart scale is the position of the last type 4 event in the list.
        var totalLength = 0f
        val eventsList = dataResult[wIndex].eventsList
        for (i in eventsList.indices) {
            val current = eventsList[i]
            if (current.type == 4) {
                totalLength = current.position
            }
        }
        if (totalLength > 0) {
            val mIndexs = IntArray(eventsList.size)
            val mErrors = IntArray(eventsList.size)
            for (i in 0..eventsList.size-1) {

                // Percent of the end position, truncated: an event at 1.5 km on a 4.0 km line
                // gives 37.
                mIndexs[i]  = (100 * eventsList[i].position / totalLength).toInt()
                mErrors[i] = 0
                // Any flag makes errorIndex at least 10, so this marks every flagged event.
                if (eventList[i].errorIndex > 1) {
                    mErrors[i] = 1
                }
            }
            findViewById<OtdrSimpleChartView>(R.id.os_line).setPonitByProgress(mIndexs,mErrors)
        }else{
            // With no end event the chart gets a single unflagged point at progress 1.
            val mIndexs  = intArrayOf(1)
            val mErrors =  intArrayOf(0)
            findViewById<OtdrSimpleChartView>(R.id.os_line).setPonitByProgress(mIndexs,mErrors)
        }
        findViewById<OtdrSimpleChartView>(R.id.os_line).setSelectByIndex(index)
        var info = ""
        // Only detail codes 0, 1, 2 and 16 to 21 produce text; numbering uses the slot position,
        // so details [0, 5, 16, ...] give lines "1 ..." and "3 ...".
        for (i in 0..dataResult[wIndex].eventsList[index].details.size-1) {
            when(dataResult[wIndex].eventsList[index].details[i]){
                0->info+="${i + 1} ${applicationContext.getString(R.string.eye_test_detail1)}\n"
                1->info+="${i + 1} ${applicationContext.getString(R.string.eye_test_detail2)}\n"
                2->info+="${i + 1} ${applicationContext.getString(R.string.eye_test_detail3)}\n"
                16->info+="${i + 1} ${applicationContext.getString(R.string.eye_test_detail4)}\n"
                17->info+="${i + 1} ${applicationContext.getString(R.string.eye_test_detail5)}\n"
                18->info+="${i + 1} ${applicationContext.getString(R.string.eye_test_detail6)}\n"
                19->info+="${i + 1} ${applicationContext.getString(R.string.eye_test_detail7)}\n"
                20->info+="${i + 1} ${applicationContext.getString(R.string.eye_test_detail8)}\n"
                21->info+="${i + 1} ${applicationContext.getString(R.string.eye_test_detail9)}\n"
            }
        }
        if(info.isNotEmpty()){
            // Drops the newline after the last entry.
            info = info.substring(0, info.length -1)
        }
        this.findViewById<TextView>(R.id.tv_detail).text = info
    }
    /**
     * Reads one wavelength block at praseIndex: 4 bytes of wavelength text, a 4-byte event count,
     * then that many 52-byte events, and recurses for the next block.
     */
    fun praseData(value: List<Byte>){
        var current = EyeResultModel()
        current.waveLength = StringUtils.bytesToString(value.subList(praseIndex,praseIndex+4)?.toByteArray())
        praseIndex += 4
        // Each 4-byte field is handed to parseInt or parseFloat with its bytes in reverse stream
        // order.
        current.eventNum = parseInt(value[praseIndex+3],value[praseIndex+2],value[praseIndex+1],value[praseIndex]
        )
        praseIndex += 4
        var currentEventsList:MutableList<EyeEvent> = mutableListOf()
        // Each event is eight 4-byte fields (position, type, loss, reflect, line_k, total_loss,
        // pulse_width, event_dz) followed by five 4-byte detail codes, 52 bytes in all.
        for (i in 0..current.eventNum-1) {
            var currentEvent = EyeEvent()
            currentEvent.position = parseFloat(
                value[praseIndex+3],value[praseIndex+2],value[praseIndex+1],value[praseIndex]
            )
            praseIndex += 4
            currentEvent.type = parseInt(
                value[praseIndex+3],value[praseIndex+2],value[praseIndex+1],value[praseIndex]
            )
            praseIndex += 4
            currentEvent.loss = parseFloat(
                value[praseIndex+3],value[praseIndex+2],value[praseIndex+1],value[praseIndex]
            )
            praseIndex += 4
            currentEvent.reflect = parseFloat(
                value[praseIndex+3],value[praseIndex+2],value[praseIndex+1],value[praseIndex]
            )
            praseIndex += 4
            currentEvent.line_k = parseFloat(
                value[praseIndex+3],value[praseIndex+2],value[praseIndex+1],value[praseIndex]
            )
            praseIndex += 4
            currentEvent.total_loss = parseFloat(
                value[praseIndex+3],value[praseIndex+2],value[praseIndex+1],value[praseIndex]
            )
            praseIndex += 4
            currentEvent.pulse_width = parseInt(
                value[praseIndex+3],value[praseIndex+2],value[praseIndex+1],value[praseIndex]
            )
            praseIndex += 4
            currentEvent.event_dz = parseInt(
                value[praseIndex+3],value[praseIndex+2],value[praseIndex+1],value[praseIndex]
            )
            praseIndex += 4
            val details = mutableListOf<Int>()
            for (j in 0..4) {
                details.add(
                    parseInt(
                    value[praseIndex+3],value[praseIndex+2],value[praseIndex+1],value[praseIndex]
                ))
                praseIndex += 4
            }
            currentEvent.details = details.toIntArray()
            currentEventsList.add(currentEvent)
        }
        current.eventsList = currentEventsList
        dataResult.add(current)
        // Continues while at least three bytes remain: a 114-byte reply (2 header bytes, 8 block
        // bytes, two 52-byte events) ends with praseIndex 114 and stops.
        if(praseIndex+2<value.size){
            praseData(value)
        }
    }

    /**
     * Combines the four bytes through CalculationUtil in the order given; callers pass them
     * reversed from the stream.
     */
    private fun parseInt(data1:Byte,data2:Byte,data3:Byte,data4:Byte):Int{
        return CalculationUtil.byteArrayToInt(byteArrayOf(data1,data2,data3,data4))
    }

    private fun parseFloat(data1:Byte,data2:Byte,data3:Byte,data4:Byte):Float{
        return CalculationUtil.byteTofloat(byteArrayOf(data1,data2,data3,data4))
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so values saved elsewhere in preferences apply to the next
        // test.
        params = PreferenceManager.getInstance().getValue("EyeParams")
        val options = PreferenceManager.getInstance().getValue("OptionsParams")
        val wavelength = PreferenceManager.getInstance().getValue("WavelengthsParams")
        // With no saved options both tables go back to defaults; the saved wavelength table is
        // only read when options exist.
        if(options==""){
            getDefaultParams()
        }else{
            val type = object : TypeToken<Array<Array<String>>>(){}.type
            optionArray = Gson().fromJson(options,type)
            waveArray = Gson().fromJson(wavelength,type)
        }

    }

    /**
     * Rebuilds both tables as rows of [label, column 1, column 2], the layout showData and the
     * threshold string read by fixed indices.
     */
    fun getDefaultParams(){
        optionArray = Array(6){Array(3){""} }
        waveArray = Array(2){Array(3){""} }
        for (i in 0..1) {
            when (i) {
                0 -> waveArray[i] = arrayOf("区段衰减(dB/km)","0.182","0.320")
                1 -> waveArray[i] = arrayOf("总损耗(dB)","3","3")
            }
        }
        for (i in 0..5) {
            when (i) {
                // "---" marks a field with no value; the threshold string turns any such text into
                // 0.
                0 ->  optionArray[i] = arrayOf("接头","0.8","---")
                1 ->  optionArray[i] = arrayOf("第一连接器","0.8","-40")
                2 ->  optionArray[i] = arrayOf("最后连接器","0.8","-40")
                3 ->  optionArray[i] = arrayOf("一级分光器","18.4","-40")
                4 ->  optionArray[i] = arrayOf("二级分光器","18.4","-40")
                5 ->  optionArray[i] = arrayOf("三级分光器","18.4","-40")
            }
        }
    }
}
