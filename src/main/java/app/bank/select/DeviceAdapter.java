/*
 * Lists Device entries in a RecyclerView, one inflated row per entry, and reports a tapped row
 * through OnDeviceClickListener. onCreateViewHolder inflates the row layout and DeviceViewHolder
 * looks up its image and name views; onBindViewHolder writes the device name and attaches a click
 * handler that goes through the static onItemClick to the listener. The constructor keeps the
 * caller's list reference rather than a copy, so later changes to that list only show after the
 * adapter is notified.
 */
package app.bank.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordafen.aepssdk.data.Device;

import java.util.List;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
    public final Context context;
    public final List<Device> devices;
    public final OnDeviceClickListener listener;

    public interface OnDeviceClickListener {
        void onDeviceClick(@NonNull Device device);
    }

    public DeviceAdapter(@NonNull Context context, @NonNull List<Device> banks, @NonNull OnDeviceClickListener onDeviceItemClickListener) {
        this.context = context;
        this.devices = banks;
        this.listener = onDeviceItemClickListener;
    }

    @Override public int getItemCount() {
        // The row count is read live from the shared list on every call.
        return devices.size();
    }

    @Override public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        Device device = devices.get(position);
        holder.getDeviceNameView().setText(device.getDevice_name());
        // Each bind replaces the row's click listener, so a recycled row always reports the device
        // it currently shows rather than the one it held before.
        holder.itemView.setOnClickListener(_view -> onItemClick(this, device, _view));
    }

    @NonNull @Override public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's layout params from XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.deviceItem, parent, false);
        return new DeviceViewHolder(view);
    }

    public static final class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView deviceImageView;
        public TextView deviceNameView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(ResourceIds.deviceImageView);
            this.deviceImageView = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(ResourceIds.deviceNameTextView);
            this.deviceNameView = (TextView) findViewById2;
        }


        public final TextView getDeviceNameView() {
            return this.deviceNameView;
        }
    }

    public static void onItemClick(DeviceAdapter adapter, Device device, View view) {
        // No null check: the constructor takes the listener as @NonNull and stores it in a final
        // field.
        adapter.listener.onDeviceClick(device);
    }
}
