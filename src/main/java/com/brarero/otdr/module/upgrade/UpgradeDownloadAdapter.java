/*
 * List adapter that renders firmware entries from a list it shares with its owner, showing Chinese
 * or English name and log by the language read once at construction. Each row's button sends the
 * row position to a ClickCallBack: upgrade when the entry is checked, otherwise downloadFile. The
 * list is held by reference, so the owner refills it and calls notifyDataSetChanged to redraw.
 */
package com.brarero.otdr.module.upgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarero.otdr.R;
import com.brarero.otdr.model.upgrade.FirmwareInfo;

import java.util.List;
import java.util.Locale;

public class UpgradeDownloadAdapter extends BaseAdapter {
    private ClickCallBack callBack;
    private Context       context;
    private List<FirmwareInfo> dataList;
    /**
     * Captured once; rows use the Chinese fields only when this is exactly "zh", so a language
     * change during the adapter's life does not switch the texts.
     */
    private String locale;

    public UpgradeDownloadAdapter(Context context, List<FirmwareInfo> dataList, ClickCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        this.dataList = dataList;
        locale = Locale.getDefault().getLanguage();
    }

    public interface ClickCallBack {
        void upgrade(int position);

        void downloadFile(int position);
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled row views are reused; every widget is set again below, so no value from a row's
        // earlier position stays visible.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_firmware_download, null);
        }

        CheckBox cb_checkbook = view.findViewById(R.id.cb_checkbook);
        cb_checkbook.setChecked(this.dataList.get(position).isCheck());

        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_log = view.findViewById(R.id.tv_log);

        String log;
        if (locale.equals("zh")){
            tv_name.setText(dataList.get(position).getName());
            log=dataList.get(position).getLog();
        }else {
            tv_name.setText(dataList.get(position).getNameEn());
            log=dataList.get(position).getLogEn();
        }

        // An empty log hides its view; literal backslash-n pairs in the log become real line
        // breaks, so a\nb stored as text shows on two lines.
        if (log.equals("")) {
            tv_log.setVisibility(View.GONE);
        } else {
            tv_log.setVisibility(View.VISIBLE);
        }
        tv_log.setText(log.replace("\\n","\n"));


        Button btn_download = view.findViewById(R.id.btn_download);
        // The label depends only on "KP_" in the url, while the click action depends only on
        // isCheck, so the two are chosen independently.
        if (dataList.get(position).getUrl().contains("KP_")){
            btn_download.setText(context.getString(R.string.tip_download));
        }else {
            btn_download.setText(context.getString(R.string.tip_upgrade));
        }
        // A new listener is set on every bind, so a recycled button always reports the position it
        // currently shows.
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataList.get(position).isCheck()){
                    callBack.upgrade(position);
                }else {
                    callBack.downloadFile(position);
                }
            }
        });


        return view;
    }
}
