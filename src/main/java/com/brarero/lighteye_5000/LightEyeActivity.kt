/*
 * Runs one test screen. The test button starts a three-step exchange with the EyeOperation
 * singleton: otdrReg with the saved params, then setThred with a threshold string, then startEye,
 * each step started from the previous step's onSuccess. The returned bytes are parsed into
 * dataResult, one EyeResultModel per wavelength block. showData turns the selected block into
 * EventsModel rows flagged against optionArray and waveArray, and setDetailData and setTotalData
 * read the same dataResult and eventList to fill the detail panel, chart and summary. Thresholds
 * come from preferences in onResume, or from getDefaultParams when none are saved.
 */
package com.brarero.lighteye_5000

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brarero.lighteye_5000.dialog.TipDialogUtil
import com.brarero.lighteye_5000.model.EventsModel
import com.brarero.lighteye_5000.model.EyeEvent
import com.brarero.lighteye_5000.model.EyeResultModel
import com.brarero.lighteye_5000.operation.EyeOperation
import com.brarero.otdr_5000.R
import com.dalrevex.sdk_fho5000.util.CalculationUtil
import com.dalrevex.sdk_fho5000.util.PreferenceManager
import com.dalrevex.sdk_fho5000.util.StringUtils

class LightEyeActivity : AppCompatActivity() {
    /**
     * Position of the selected event within the current wavelength's events; showData resets it to
     * 0 on every redraw.
     */
    var eventIndex = 0

    /**
     * Read cursor into the result bytes, shared by parseResult and the recursive praseData calls;
     * each field read advances it by 4.
     */
    var praseIndex = 0
    /**
     * Index into dataResult of the wavelength being shown.
     */
    var wavelengthIndex = 0

    /**
     * Loaded from the EyeParams preference in onResume and passed unchanged to otdrReg when a test
     * starts.
     */
    var params: String = ""
    /**
     * Six threshold rows, each [label, first value, second value]; the values are numeric strings
     * read with toFloat in showData and joined into the threshold string sent to the device.
     */
    var optionArray = Array(6) { arrayOf("", "", "") }
    /**
     * Two wavelength threshold rows shaped like optionArray; row 0 is checked against line_k and
     * row 1 against total_loss, with column 1 used for 1550 data and column 2 for 1310 data.
     */
    var waveArray = Array(2) { arrayOf("", "", "") }
    /**
     * Display rows for the wavelength last passed to showData, in the same order as its
     * eventsList; setDetailData reads errorIndex from it by position, so it must be rebuilt before
     * details of another wavelength are drawn.
     */
    var eventList: MutableList<EventsModel> = mutableListOf()

    /**
     * One parsed result per wavelength block of the last response; emptied when a test starts and
     * again before each parse.
     */
    var dataResult: MutableList<EyeResultModel> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fho5000_activity_light_eye)
        initView()
    }

    fun initView() {
        findViewById<OtdrSimpleChartView>(R.id.os_line).setPointClickCallBack {
            // 线位置点击
        }

        findViewById<OtdrSimpleChartView>(R.id.os_line).setSelectCallBack {

        }

        // Thresholds edited on the settings screen are picked up when onResume runs on return.
        findViewById<Button>(R.id.btn_setting).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, SettingActivity::class.java)
            startActivity(intent)
        }

        // Cycles to the next wavelength, wrapping to 0 past the end; a wavelength with no events
        // falls back to 0, so with two results index 0 moves to 1 unless dataResult[1].eventNum is
        // 0.
        findViewById<Button>(R.id.btn_switch).setOnClickListener {
            if (dataResult != null && dataResult.size > 0) {
                wavelengthIndex += 1
                if (wavelengthIndex >= dataResult.size) {
                    wavelengthIndex = 0
                } else {
                    val eventCount = dataResult[wavelengthIndex].eventNum
                    if (eventCount == 0) {
                        wavelengthIndex = 0
                    }
                }
                showData(wavelengthIndex)
            }
        }

        // Each step's onSuccess starts the next one, and every step reports failures and a lost
        // Bluetooth link through TipDialogUtil.
        EyeOperation.getInstance().setOtdrRegCallBack(object : EyeOperation.OtdrRegCallBack {
            override fun onSuccess() {
                // Step two: builds the threshold string as both columns of each waveArray row
                // followed by 0, then row 0's first value, the first then second values of rows
                // 1-2, and the first then second values of rows 3-5. With the defaults this gives
                // "0.182 0.320 0 3 3 0 0.8 0.8 0.8 -40 -40 18.4 18.4 18.4 -40 -40 -40".
                var str = "${waveArray[0][1]} ${waveArray[0][2]} 0"
                str += " ${waveArray[1][1]} ${waveArray[1][2]} 0"

                str += " ${optionArray[0][1]}"
                str += " ${optionArray[1][1]} ${optionArray[2][1]}"
                str += " ${optionArray[1][2]} ${optionArray[2][2]}"
                str += " ${optionArray[3][1]} ${optionArray[4][1]} ${optionArray[5][1]}"
                str += " ${optionArray[3][2]} ${optionArray[4][2]} ${optionArray[5][2]}"

                // A "---" placeholder, as in the default row 0, is sent as 0.
                str = str.replace("---", "0", false)
                EyeOperation.getInstance().setThred(str)
            }

            override fun onFail(code: Int, msg: String) {
                TipDialogUtil.getInstance().tipShowFail(this@LightEyeActivity, msg)
            }

            override fun bluetoothDisconnect() {
                TipDialogUtil.getInstance().tipShowFail(this@LightEyeActivity, "蓝牙未连接")
            }
        })
        EyeOperation.getInstance().setOtdrThredCallBack(object : EyeOperation.OtdrThredCallBack {
            override fun onSuccess() {
                // Step three: the thresholds were accepted, so the measurement itself is started.
                EyeOperation.getInstance().startEye()
            }

            override fun onFail(code: Int, msg: String) {
                TipDialogUtil.getInstance().tipShowFail(this@LightEyeActivity, msg)
            }

            override fun bluetoothDisconnect() {
                TipDialogUtil.getInstance().tipShowFail(this@LightEyeActivity, "蓝牙未连接")
            }
        })
        EyeOperation.getInstance().setOtdrStartCallBack(object : EyeOperation.OtdrStartCallBack {
            override fun onStart() {
                TipDialogUtil.getInstance().dismiss()
                // Swaps the preparation dialog shown by the test button for a testing dialog,
                // which onFinish dismisses.
                TipDialogUtil.getInstance().tipShowLoading(this@LightEyeActivity, "正在测试中...")
            }

            override fun onFinish() {
                TipDialogUtil.getInstance().dismiss()
            }

            override fun onFail(code: Int, msg: String) {
                TipDialogUtil.getInstance().tipShowFail(this@LightEyeActivity, msg)
            }

            override fun onResult(parseByte: Array<Byte>?) {
                // Parses the response into dataResult, then shows the first wavelength with its
                // first event selected.
                parseResult(parseByte!!)
                wavelengthIndex = 0
                eventIndex = 0
                showData(wavelengthIndex)
            }

            override fun bluetoothDisconnect() {
                TipDialogUtil.getInstance().tipShowFail(this@LightEyeActivity, "蓝牙未连接")
            }
        })

        // Step one: clears old results and draws the empty state before sending otdrReg, so stale
        // events are not shown while the device works.
        findViewById<Button>(R.id.btn_test).setOnClickListener {
            TipDialogUtil.getInstance().tipShowLoading(this, "准备测试中...")
            dataResult.clear()
            wavelengthIndex = 0
            showData(wavelengthIndex)
            EyeOperation.getInstance().otdrReg(params)
        }

        // A list selection only updates the detail panel and chart selection; list rows and totals
        // stay as they are.
        findViewById<EventListView>(R.id.el_list).setListSelectedCallBack { index ->
            eventIndex = index
            setDetailData(wavelengthIndex, index)
        }

        // 上一个
        findViewById<ReplaceSelectorImageView>(R.id.ri_pre).setOnClickListener {
            // Wraps from the first event to the last one of the current wavelength, and keeps the
            // list selection in step.
            if (dataResult.size > 0) {
                if (eventIndex == 0) {
                    eventIndex = dataResult[wavelengthIndex].eventNum - 1
                } else {
                    eventIndex -= 1
                }
                setDetailData(wavelengthIndex, eventIndex)
                findViewById<EventListView>(R.id.el_list).setSelected(eventIndex)
            }
        }

        // 下一个
        findViewById<ReplaceSelectorImageView>(R.id.ri_next).setOnClickListener {
            // Wraps from the last event back to 0.
            if (dataResult.size > 0) {
                if (eventIndex == dataResult[wavelengthIndex].eventNum - 1) {
                    eventIndex = 0
                } else {
                    eventIndex += 1
                }

                setDetailData(wavelengthIndex, eventIndex)
                findViewById<EventListView>(R.id.el_list).setSelected(eventIndex)
            }
        }

        // Fills both threshold arrays so they hold values before onResume loads any saved ones.
        getDefaultParams()
    }

    /**
     * Accepts a response only when its first two bytes are 0x30 and 1; blocks start right after
     * them. Any other header leaves dataResult empty, and onResult then draws the empty state.
     */
    fun parseResult(parseByte: Array<Byte>) {
        dataResult.clear()
        val dataParse = parseByte.toList()
        praseIndex = 0
        if (parseByte[0].toInt() == 0x30 && parseByte[1].toInt() == 1) {
            praseIndex = 2
            praseData(dataParse)
        }
    }

    /**
     * Rebuilds eventList for dataResult[index], flags each event that exceeds a threshold, then
     * selects event 0 and refreshes detail, chart and totals. errorIndex adds 10 for loss, 100 for
     * line_k, 1000 for reflect and 10000 for total_loss, one digit per check; a type 1 event with
     * loss 1.0 and reflect -35 gets 10 + 1000 = 1010 against the defaults. Any flag sets state to
     * 1 for the summary.
     */
    fun showData(index: Int) {
        if (dataResult.size > 0) {
            var state = 0 // 0正常 1异常
            eventList = mutableListOf()

            // Picks the threshold column: 1 for wavelength text containing 1550, 2 for 1310.
            var wave = 0
            if (dataResult[index].waveLength.contains("1550")) {
                wave = 1
            } else if (dataResult[index].waveLength.contains("1310")) {
                wave = 2
            }

            for (i in 0 until dataResult[index].eventsList.size) {
                val it = dataResult[index].eventsList[i]
                // Short list label: type 0 is S, type 4 is E, every other type is F.
                val eventName = if (it.type == 0) {
                    "S"
                } else if (it.type == 4) {
                    "E"
                } else {
                    "F"
                }
                var errorIndex = 0
                // End events are checked on total_loss against waveArray row 1.
                if (it.type == 4) {
                    val max = waveArray[1][wave].toFloat()
                    if (it.total_loss > max) {
                        errorIndex += 10000
                        state = 1
                    }
                }
                // Types 0 and 1 share the limit in optionArray row 1.
                if (it.type == 0 || it.type == 1) {
                    val max = optionArray[1][1].toFloat()
                    if (it.loss > max) {
                        errorIndex += 10
                        state = 1
                    }
                }

                // Types below 4 and 5..11 are checked on line_k against waveArray row 0; type 4
                // and types above 11 are not.
                if ((it.type < 4) || (it.type in 5..11)) {
                    val max = waveArray[0][wave].toFloat()
                    if (it.line_k > max) {
                        errorIndex += 100
                        state = 1
                    }
                }

                // Reflection is checked only for types 0, 1 and 5..11, all against optionArray row
                // 1 column 2.
                if ((it.type < 2) || (it.type in 5..11)) {
                    val max = optionArray[1][2].toFloat()
                    if (it.reflect > max) {
                        errorIndex += 1000
                        state = 1
                    }
                }
                // Types 2 and 3 use optionArray row 0 on loss and add the same digit as the type
                // 0/1 check, which never applies to the same event.
                if (it.type in 2..3) {
                    val max = optionArray[0][1].toFloat()
                    if (it.loss > max) {
                        errorIndex += 10
                        state = 1
                    }
                }

                // Numbers events from 1 and keeps each measured value as text for the list.
                val event = EventsModel(
                    (i + 1).toString(),
                    eventName,
                    it.position.toString(),
                    it.loss.toString(),
                    it.line_k.toString(),
                    it.reflect.toString(),
                    it.total_loss.toString()
                )
                event.errorIndex = errorIndex
                eventList.add(event)
            }
            findViewById<EventListView>(R.id.el_list).setData(eventList)

            // Resetting eventIndex keeps the previous and next buttons in step with the list's
            // selection of row 0.
            findViewById<EventListView>(R.id.el_list).setSelected(0)
            eventIndex = 0
            setDetailData(index, 0)

            setTotalData(index, state)
        } else {
            // With no results every view is cleared; setTotalData and setDetailData get index 0
            // and take their own empty branches because their bounds checks fail.
            findViewById<EventListView>(R.id.el_list).setData(mutableListOf())
            setTotalData(0, 0)
            setDetailData(0, 0)

            findViewById<OtdrSimpleChartView>(R.id.os_line).clearAllPoint()
            findViewById<OtdrSimpleChartView>(R.id.os_line).setSelectByIndex(-1)
        }

    }

    /**
     * Summarizes a wavelength from its last event's position and total_loss plus the count. The
     * last event is read at eventNum - 1, which relies on eventsList having exactly eventNum
     * entries as praseData builds it. A state of -1 with blank fields is shown when the index is
     * out of range or there are no events.
     */
    fun setTotalData(index: Int, state: Int) {
        if (dataResult.size > index && dataResult[index].eventNum > 0) {
            val lastEventIndex = dataResult[index].eventNum - 1
            findViewById<TotalEventView>(R.id.tv_total).setData(
                state,
                "${dataResult[index].waveLength}nm",
                "${dataResult[index].eventsList[lastEventIndex].position}",
                "${dataResult[index].eventsList[lastEventIndex].total_loss}",
                "${lastEventIndex + 1}"
            )
        } else {
            findViewById<TotalEventView>(R.id.tv_total).setData(-1, "", "", "", "")
        }
    }

    /**
     * The bounds check rejects a bad index, a negative eventIndex and one past eventNum; then the
     * panel is blanked and the method returns before touching the chart.
     */
    fun setDetailData(index: Int, eventIndex: Int) {
        var lessStr = ""
        var gtStr = ""
        var progress: IntArray
        var state: IntArray

        if (dataResult.size > index && eventIndex >= 0 && dataResult[index].eventNum > eventIndex) {
            // lessStr is the distance from the previous event, gtStr to the next; positions 0.0,
            // 1.2 and 3.0 give "1.2 km" and "1.8 km" for event 1. The first event keeps "0.0 km"
            // only when it is also the last; otherwise the next branch overwrites it.
            if (eventIndex == 0) {
                gtStr = "0.0 km"
            } else {
                lessStr =
                    "${dataResult[index].eventsList[eventIndex].position - dataResult[index].eventsList[eventIndex - 1].position} km"
            }

            if (eventIndex < dataResult[index].eventsList.size - 1) {
                gtStr =
                    "${dataResult[index].eventsList[eventIndex + 1].position - dataResult[index].eventsList[eventIndex].position} km"
            }

            // Types 5..11 all map to a splitter, and a type outside 0..14 keeps EVENT_START.
            var eventName: OtdrSimpleDetailView.EventType = OtdrSimpleDetailView.EventType.EVENT_START
            when (dataResult[index].eventsList[eventIndex].type) {
                0 -> {
                    eventName = OtdrSimpleDetailView.EventType.EVENT_START
                }
                1 -> {
                    eventName = OtdrSimpleDetailView.EventType.EVENT_CONNECT
                }
                2 -> {
                    eventName = OtdrSimpleDetailView.EventType.EVENT_WELD
                }
                3 -> {
                    eventName = OtdrSimpleDetailView.EventType.EVENT_BEND
                }
                4 -> {
                    eventName = OtdrSimpleDetailView.EventType.EVENT_END
                }
                in 5..11 -> {
                    eventName = OtdrSimpleDetailView.EventType.EVENT_SPLITTER
                }
                12 -> {
                    eventName = OtdrSimpleDetailView.EventType.EVENT_DYNAMIC
                }
                13 -> {
                    eventName = OtdrSimpleDetailView.EventType.EVENT_MICRO
                }
                14 -> {
                    eventName = OtdrSimpleDetailView.EventType.EVENT_UNKNOW
                }
            }

            findViewById<OtdrSimpleDetailView>(R.id.os_detail).setData(
                "<font color='#5F9DDC'>${eventIndex + 1}</font>/<font color='#5F9DDC'>${dataResult[index].eventNum}</font>",
                lessStr, gtStr, 0, eventName
            )
        } else {
            findViewById<OtdrSimpleDetailView>(R.id.os_detail).setData(
                "", "", "", 0,
                OtdrSimpleDetailView.EventType.EVENT_START
            )
            return
        }

        // The chart scale is the position of the last type 4 event in the list.
        var max = 0f
        dataResult[index].eventsList.forEach {
            if (it.type == 4) {
                max = it.position
            }
        }

        // Each point is its position as a whole percent of that scale, so 2.5 km with an end at 10
        // km gives 25; a point gets state 1 when its row has any errorIndex flag, since every flag
        // is 10 or more.
        if (max > 0) {
            progress = IntArray(dataResult[index].eventsList.size)
            state = IntArray(dataResult[index].eventsList.size)

            for (i in 0 until dataResult[index].eventsList.size) {
                val it = dataResult[index].eventsList[i]
                var pro = (it.position * 100 / max).toInt()
                progress[i] = pro
                state[i] = 0
                if (eventList[i].errorIndex > 1) {
                    state[i] = 1
                }
            }

            findViewById<OtdrSimpleChartView>(R.id.os_line).setPonitByProgress(progress, state)
        } else {
            // Without an end event at a positive position, the chart shows a single point at 1
            // percent.
            progress = IntArray(1)
            state = IntArray(1)
            progress[0] = 1
            state[0] = 0
            findViewById<OtdrSimpleChartView>(R.id.os_line).setPonitByProgress(progress, state)
        }

        findViewById<OtdrSimpleChartView>(R.id.os_line).setSelectByIndex(eventIndex)

        // Builds one numbered line per detail code, numbered from 1 by detailIndex. Codes not
        // listed add nothing.
        var str = ""
        val details = dataResult[index].eventsList[eventIndex].details
        // detailIndex counts every entry, listed or not, so a line keeps its entry's position:
        // details [0, 7, 16, 0, 0] give lines numbered 1, 3, 4 and 5.
        var detailIndex = -1
        for (i in details) {
            detailIndex += 1
            when (details[detailIndex]) {
                0 -> {
                    str += "${detailIndex + 1} ${getApplicationContext().getString(R.string.fho5000_eye_test_detail1)}" + "\n"
                }
                1 -> {
                    str += "${detailIndex + 1} ${getApplicationContext().getString(R.string.fho5000_eye_test_detail2)}" + "\n"
                }
                2 -> {
                    str += "${detailIndex + 1} ${getApplicationContext().getString(R.string.fho5000_eye_test_detail3)}" + "\n"
                }
                16 -> {
                    str += "${detailIndex + 1} ${getApplicationContext().getString(R.string.fho5000_eye_test_detail4)}" + "\n"
                }
                17 -> {
                    str += "${detailIndex + 1} ${getApplicationContext().getString(R.string.fho5000_eye_test_detail5)}" + "\n"
                }
                18 -> {
                    str += "${detailIndex + 1} ${getApplicationContext().getString(R.string.fho5000_eye_test_detail6)}" + "\n"
                }
                19 -> {
                    str += "${detailIndex + 1} ${getApplicationContext().getString(R.string.fho5000_eye_test_detail7)}" + "\n"
                }
                20 -> {
                    str += "${detailIndex + 1} ${getApplicationContext().getString(R.string.fho5000_eye_test_detail8)}" + "\n"
                }
                21 -> {
                    str += "${detailIndex + 1} ${getApplicationContext().getString(R.string.fho5000_eye_test_detail9)}" + "\n"
                }
            }
        }
        // Drops the newline after the last line.
        if (str.isNotEmpty()) {
            str = str.substring(0, str.length - 1)
        }
        findViewById<TextView>(R.id.tv_detail).text = str
    }

    /**
     * Reads one wavelength block at praseIndex: 4 bytes of wavelength text, a 4-byte event count,
     * then per event eight 4-byte fields and five 4-byte detail codes, 52 bytes each. A block of
     * two events takes 8 + 2 * 52 = 112 bytes. Each field passes its four stream bytes to parseInt
     * or parseFloat in reverse order.
     */
    fun praseData(dataParse: List<Byte>) {
        val result = EyeResultModel()

        // 波长
        result.waveLength =
            StringUtils.bytesToString(dataParse.subList(praseIndex, praseIndex + 4).toByteArray())
        praseIndex += 4

        // 事件个数
        result.eventNum =
            parseInt(dataParse[praseIndex + 3], dataParse[praseIndex + 2], dataParse[praseIndex + 1], dataParse[praseIndex])
        praseIndex += 4

        // 解析事件列表
        val eventList = mutableListOf<EyeEvent>()
        for (i in 0..result.eventNum - 1) {
            val event = EyeEvent()
            event.position =
                parseFloat(dataParse[praseIndex + 3], dataParse[praseIndex + 2], dataParse[praseIndex + 1], dataParse[praseIndex])
            praseIndex += 4

            event.type =
                parseInt(dataParse[praseIndex + 3], dataParse[praseIndex + 2], dataParse[praseIndex + 1], dataParse[praseIndex])
            praseIndex += 4

            event.loss =
                parseFloat(dataParse[praseIndex + 3], dataParse[praseIndex + 2], dataParse[praseIndex + 1], dataParse[praseIndex])
            praseIndex += 4

            event.reflect =
                parseFloat(dataParse[praseIndex + 3], dataParse[praseIndex + 2], dataParse[praseIndex + 1], dataParse[praseIndex])
            praseIndex += 4

            event.line_k =
                parseFloat(dataParse[praseIndex + 3], dataParse[praseIndex + 2], dataParse[praseIndex + 1], dataParse[praseIndex])
            praseIndex += 4

            event.total_loss =
                parseFloat(dataParse[praseIndex + 3], dataParse[praseIndex + 2], dataParse[praseIndex + 1], dataParse[praseIndex])
            praseIndex += 4

            event.pulse_width =
                parseInt(dataParse[praseIndex + 3], dataParse[praseIndex + 2], dataParse[praseIndex + 1], dataParse[praseIndex])
            praseIndex += 4

            event.event_dz =
                parseInt(dataParse[praseIndex + 3], dataParse[praseIndex + 2], dataParse[praseIndex + 1], dataParse[praseIndex])
            praseIndex += 4

            // 解析 details，长度为 5
            val list = mutableListOf<Int>()
            for (i in 0..4) {
                val item =
                    parseInt(dataParse[praseIndex + 3], dataParse[praseIndex + 2], dataParse[praseIndex + 1], dataParse[praseIndex])
                praseIndex += 4
                list.add(item)
            }
            event.details = list.toIntArray()
            eventList.add(event)
        }
        result.eventsList = eventList
        dataResult.add(result)

        // Parses another block while at least three bytes remain after the cursor; after the
        // header and one 112-byte block praseIndex is 114, so a 114-byte response ends there.
        if (praseIndex + 2 < dataParse.size) {
            praseData(dataParse)
        }
    }

    //将字节数组转换成整数
    private fun parseInt(data1: Byte, data2: Byte, data3: Byte, data4: Byte): Int {
        // Copies the bytes in argument order for CalculationUtil; callers already reverse them
        // from the stream.
        var bytes = ByteArray(4)
        bytes[0] = data1
        bytes[1] = data2
        bytes[2] = data3
        bytes[3] = data4
        return CalculationUtil.byteArrayToInt(bytes)
    }

    //将字节数组转换成浮点数
    private fun parseFloat(data1: Byte, data2: Byte, data3: Byte, data4: Byte): Float {
        // Same layout as parseInt, decoded as a float by CalculationUtil.
        var bytes = ByteArray(4)
        bytes[0] = data1
        bytes[1] = data2
        bytes[2] = data3
        bytes[3] = data4
        return CalculationUtil.byteTofloat(bytes)
    }


    /**
     * Reloads saved params and thresholds each time the screen returns, such as after settings.
     */
    override fun onResume() {
        super.onResume()
        params = PreferenceManager.getInstance().getValue("EyeParams")

        val opStr = PreferenceManager.getInstance().getValue("OptionsParams")
        val opStr2 = PreferenceManager.getInstance().getValue("WavelengthsParams")
        // Both arrays are restored from JSON only when OptionsParams is non-empty; otherwise the
        // defaults are rebuilt.
        if (opStr == "") {
            getDefaultParams()
        } else {
            // Both preferences share one TypeToken for a two-dimensional string array.
            val optionType = object : TypeToken<Array<Array<String>>>() {}.type
            optionArray = Gson().fromJson(opStr, optionType)
            waveArray = Gson().fromJson(opStr2, optionType)
        }
    }

    /**
     * Column 0 of each row is a label and columns 1 and 2 are values, matching what showData and
     * the threshold string read.
     */
    fun getDefaultParams() {
        // 阈值 最大长度 6
        optionArray = Array(6) { Array(3) { "" } }
        // 波长阈值 最大长度 2
        waveArray = Array(2) { Array(3) { "" } }

        // Row 0 holds the line_k limits for the 1550 and 1310 columns, row 1 the total loss
        // limits.
        for (i in 0 until 2) {
            when (i) {
                0 -> {
                    waveArray[i] = arrayOf("区段衰减(dB/km)", "0.182", "0.320")
                }
                1 -> {
                    waveArray[i] = arrayOf("总损耗(dB)", "3", "3")
                }
            }
        }

        // Row 0 is used for types 2 and 3, row 1 for types 0 and 1 and for reflection; rows 2-5 go
        // only into the string sent to the device.
        for (i in 0 until 6) {
            when (i) {
                0 -> {
                    optionArray[i] = arrayOf("接头", "0.8", "---")
                }
                1 -> {
                    optionArray[i] = arrayOf("第一连接器", "0.8", "-40")
                }
                2 -> {
                    optionArray[i] = arrayOf("最后连接器", "0.8", "-40")
                }
                3 -> {
                    optionArray[i] = arrayOf("一级分光器", "18.4", "-40")
                }
                4 -> {
                    optionArray[i] = arrayOf("二级分光器", "18.4", "-40")
                }
                5 -> {
                    optionArray[i] = arrayOf("三级分光器", "18.4", "-40")
                }
            }
        }
    }

}
