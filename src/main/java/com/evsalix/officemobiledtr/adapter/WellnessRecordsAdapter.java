/*
 * Shows wellness records in a RecyclerView list. Each row gets the date and clock time of the
 * start, the stop time, a compact duration and the trimmed remarks, and every text turns the
 * status_success colour when the record is uploaded. setRecords swaps in a whole list and redraws
 * all rows. bind fills a recycled holder from one record. A long press hands that record and its
 * bound position to an optional listener.
 */
package com.evsalix.officemobiledtr.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.model.WellnessRecordModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WellnessRecordsAdapter extends RecyclerView.Adapter<WellnessRecordsAdapter.ViewHolder> {

    /**
     * setRecords keeps the caller's list itself rather than a copy, so it must not be null:
     * getItemCount calls size on it.
     */
    private List<WellnessRecordModel> records = new ArrayList<>();
    /**
     * Both formatters are shared by every holder and use the default locale, so month names and
     * the AM/PM marker follow the device language; timeFormat is a 12-hour clock.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * May stay null; long presses are then still consumed but do nothing.
     */
    private OnItemLongClickListener longClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(WellnessRecordModel record, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setRecords(List<WellnessRecordModel> records) {
        this.records = records;
        // Rebinds every visible row with no per-item diff, so any change, even one record, redraws
        // the whole list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WellnessRecordsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wellness_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WellnessRecordsAdapter.ViewHolder holder, int position) {
        holder.bind(records.get(position), position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateHeader, tvTimeStart, tvTimeStop, tvTimeConsumed, tvRemarks;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateHeader = itemView.findViewById(R.id.tv_date_header);
            tvTimeStart = itemView.findViewById(R.id.tv_time_start);
            tvTimeStop = itemView.findViewById(R.id.tv_time_stop);
            tvTimeConsumed = itemView.findViewById(R.id.tv_time_consumed);
            tvRemarks = itemView.findViewById(R.id.tv_remarks);
        }

        public void bind(WellnessRecordModel record, int position) {

            // Colours are reset on every bind because holders are reused; without this, a view
            // that last showed an uploaded record would keep its colours when rebound to one that
            // is not uploaded.
            int defaultTextColor = Color.parseColor("#1A1A1A");
            dateHeader.setTextColor(defaultTextColor);
            tvTimeStop.setTextColor(defaultTextColor);
            tvTimeStart.setTextColor(defaultTextColor);
            tvRemarks.setTextColor(defaultTextColor);
            tvTimeConsumed.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent));

            // Upload state overrides all five texts, including the duration, which otherwise uses
            // colorAccent.
            if (record.uploaded) {
                dateHeader.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_success));
                tvTimeStop.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_success));
                tvTimeStart.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_success));
                tvTimeConsumed.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_success));
                tvRemarks.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_success));
            }

            // Zero or a negative value means "not set". The date header is filled only from a
            // positive start time, and otherwise shows "--" like the time.
            if (record.timeStart > 0) {
                Date time_start = new Date(record.timeStart);
                tvTimeStart.setText(timeFormat.format(time_start));
                dateHeader.setText(dateFormat.format(time_start));
            } else {
                tvTimeStart.setText("--");
                dateHeader.setText("--");
            }

            // Only the clock time of the stop is shown, so a stop on a later day than the start is
            // not visible from the row.
            if (record.timeStop > 0) {
                Date time_stop = new Date(record.timeStop);
                tvTimeStop.setText(timeFormat.format(time_stop));
            } else {
                tvTimeStop.setText("--");
            }

            // A zero or negative duration shows "--" rather than "0s"; only positive values reach
            // formatDuration.
            if (record.timeConsumed > 0) {
                tvTimeConsumed.setText(formatDuration(record.timeConsumed));
            } else {
                tvTimeConsumed.setText("--");
            }

            // Remarks made only of whitespace count as empty and show the fallback text.
            if (record.wellnessRemarks != null && !record.wellnessRemarks.trim().isEmpty()) {
                tvRemarks.setText(record.wellnessRemarks.trim());
            } else {
                tvRemarks.setText("No remarks");
            }

            // The listener is replaced on each bind and captures this record and the position
            // passed to bind.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(record, position);
                    }
                    // Returning true consumes the long press even when no listener is set.
                    return true;
                }
            });
        }
    }

    /**
     * Hours are the total and are not wrapped at 24, while minutes and seconds are remainders;
     * leading zero units are dropped. For example 3,725,000 ms gives "1h 2m 5s", 65,000 ms gives
     * "1m 5s", 90,000,000 ms gives "25h 0m 0s", and 999 ms gives "0s".
     */
    private String formatDuration(long millis) {

        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;


        if (hours > 0) {
            return String.format(Locale.getDefault(), "%dh %dm %ds", hours, minutes, seconds);
        } else if (minutes > 0) {
            return String.format(Locale.getDefault(), "%dm %ds", minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%ds", seconds);
        }
    }

}
