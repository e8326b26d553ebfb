/*
 * Keeps a list of scanned Bluetooth devices plus header rows and shows it in a RecyclerView with
 * two row layouts. Scan results arrive through addBluetoothDevice, which drops repeats by MAC
 * address and keeps device entries ordered by signal strength. Bulk adds and clear change the list
 * directly. getItemViewType and onCreateViewHolder map header entries to type 0 and devices to
 * type 1, and onBindViewHolder fills the matching holder. Tapping a device row passes that row's
 * BluetoothDeviceDTO, stored as the view tag, to the registered OnItemClickListener.
 */
package com.brarero.otdr_5000.module.bluetooth;

import android.bluetooth.BluetoothClass;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarero.otdr_5000.R;
import com.dalrevex.sdk_fho5000.bluetooth.BluetoothDeviceDTO;
import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainBluetoothAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Backing list for every row, header or device. Its order is the display order, and adapter
     * positions index straight into it.
     */
    private List<BluetoothDeviceDTO> bluetoothDevices = new ArrayList<>();

    /**
     * Entries without a BluetoothDevice are appended at once with no address check, and they
     * return before the sort, so only device entries trigger re-sorting.
     */
    public void addBluetoothDevice(BluetoothDeviceDTO blue) {
        if (blue.bluetoothDevice == null) {
            bluetoothDevices.add(blue);
            notifyDataSetChanged();
            return;
        }
        boolean isHave = false;
        // Linear scan for an entry with the same MAC address. Entries whose device or address is
        // null never match. A duplicate address leaves the list unchanged apart from the sort
        // below.
        for (BluetoothDeviceDTO bluetoothDeviceDTO : bluetoothDevices) {
            if (bluetoothDeviceDTO.bluetoothDevice != null && bluetoothDeviceDTO.bluetoothDevice.getAddress() != null && bluetoothDeviceDTO.bluetoothDevice.getAddress().equals(blue.bluetoothDevice.getAddress())) {
                isHave = true;
                break;
            }
        }
        if (!isHave) {
            bluetoothDevices.add(blue);
            notifyDataSetChanged();
        }
        // strongest signal first
        Collections.sort(bluetoothDevices, new Comparator<BluetoothDeviceDTO>() {
            @Override
            public int compare(BluetoothDeviceDTO o1, BluetoothDeviceDTO o2) {
                // This sorts in descending rssi order. With -40 as o1 and -70 as o2 the result is
                // -70 - (-40) = -30, so -40 sorts ahead.
                return o2.rssi - o1.rssi;
            }
        });
    }

    /**
     * Appends the batch as given, with no address check and no signal sort, so duplicates and the
     * incoming order are kept.
     */
    public void addBluetoothDevices(List<BluetoothDeviceDTO> blues) {
        bluetoothDevices.addAll(blues);
        notifyDataSetChanged();
    }

    public void clear() {
        bluetoothDevices.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. A value of 0 inflates the header layout into a
        // HeaderHolder; any other value inflates the device layout into a ViewHolder.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fho5000_bluetooth_recycle_item_bluetooth_header, parent, false);
            viewHolder = new HeaderHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fho5000_bluetooth_recycle_item_bluetooth, parent, false);
            viewHolder = new ViewHolder(v);
        }
        return viewHolder;
    }

    /**
     * True when the entry at position is marked BluetoothEngine.ITEM_HEADER. It uses the same test
     * as getItemViewType, so the holder cast below always matches the holder created for that
     * type.
     */
    private boolean isHeader(int position) {
        return bluetoothDevices.get(position).getItemType() == BluetoothEngine.ITEM_HEADER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            BluetoothDeviceDTO bluetoothDeviceDTO = this.bluetoothDevices.get(position);
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.itemTitleTV.setText(bluetoothDeviceDTO.itemTitle);
        } else {
            // Non-header rows must carry a non-null bluetoothDevice, because its address and name
            // are read without a check.
            BluetoothDeviceDTO deviceDTO = this.bluetoothDevices.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bluetoothMacTV.setText(TextUtils.isEmpty(deviceDTO.bluetoothDevice.getAddress()) ? "" : deviceDTO.bluetoothDevice.getAddress());
            viewHolder.bluetoothNameTV.setText(!TextUtils.isEmpty(deviceDTO.bluetoothDevice.getName()) ? deviceDTO.bluetoothDevice.getName() : "");
            // Shows the signal level as an integer plus its unit, so rssi -62 appears as -62dBm.
            viewHolder.bluetoothLevel.setText((int) deviceDTO.rssi + "dBm");
            BluetoothClass bluetoothClass = deviceDTO.bluetoothDevice.getBluetoothClass();
            if (bluetoothClass != null) {
                bluetoothClass.getDeviceClass();
            }
            // The tag holds the DTO so the single shared onClick can tell which device was tapped.
            // Header views never get this listener.
            holder.itemView.setTag(deviceDTO);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (bluetoothDevices.get(position).getItemType() == BluetoothEngine.ITEM_HEADER) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return bluetoothDevices.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView bluetoothIconIV;
        public TextView bluetoothNameTV;
        public TextView bluetoothMacTV;
        public TextView bluetoothLevel;

        public ViewHolder(View itemView) {
            super(itemView);
            bluetoothIconIV = itemView.findViewById(R.id.main_recycle_bluetooth_icon);
            bluetoothNameTV = itemView.findViewById(R.id.main_recycle_bluetooth_name);
            bluetoothMacTV = itemView.findViewById(R.id.main_recycle_bluetooth_mac);
            bluetoothLevel = itemView.findViewById(R.id.main_recycle_bluetooth_level);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (onItemClickListener != null) {
            onItemClickListener.onClick(v.getTag());
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView itemTitleTV;

        public HeaderHolder(View itemView) {
            super(itemView);
            itemTitleTV = itemView.findViewById(R.id.main_recycle_bluetooth_header_title);
        }
    }

    /**
     * Set through setOnItemClickListener and may be null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
