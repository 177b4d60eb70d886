/*
 * Shows wellness requests in a RecyclerView list. Each row shows the scheduled date, the type and
 * a coloured status label. The date is stored as day/month/year text with slashes and is
 * reformatted to a long month-name form, with the raw text shown if parsing fails. A request that
 * is not uploaded always reads "Unuploaded"; otherwise its status text is normalised and then
 * mapped to a colour. Long presses go to an optional listener whose boolean answer decides whether
 * the press is consumed.
 */
package com.evsalix.officemobiledtr.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.model.WellnessModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WellnessRequestAdapter extends RecyclerView.Adapter<WellnessRequestAdapter.ViewHolder> {

    private List<WellnessModel> requests = new ArrayList<>();
    private SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private SimpleDateFormat outputDateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
    private OnItemLongClickListener longClickListener;
    private Context context;

    public interface OnItemLongClickListener {
        /**
         * The returned value goes straight back as the view's long-click result: true consumes the
         * press, false lets it continue as unhandled.
         */
        boolean onItemLongClick(WellnessModel request, int position);
    }

    public void setRequests(List<WellnessModel> requests) {
        // The given list is kept as is, not copied; it must not be null because getItemCount reads
        // its size. Every row is redrawn.
        this.requests = requests;
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    @NonNull
    @Override
    public WellnessRequestAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Remembered from the parent of the most recently created holder.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_wellness_request, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WellnessRequestAdapter.ViewHolder holder, int position) {
        WellnessModel request = requests.get(position);
        holder.bind(request, position);
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvScheduledDate;
        private TextView tvWellnessType;
        private TextView tvRequestStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvScheduledDate = itemView.findViewById(R.id.tv_scheduled_date);
            tvWellnessType = itemView.findViewById(R.id.tv_wellness_type);
            tvRequestStatus = itemView.findViewById(R.id.tv_request_status);
        }

        public void bind(WellnessModel request, int position) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        // Passes the listener's decision through unchanged.
                        return longClickListener.onItemLongClick(request, position);
                    }
                    // With no listener, the press is reported as not handled.
                    return false;
                }
            });

            if (request.scheduledDate != null && !request.scheduledDate.isEmpty()) {
                Log.d("tvScheduledDate", request.scheduledDate);
                try {
                    // DateFormat.parse reads from the start of the text and ignores anything after
                    // a valid date. Text whose beginning does not match throws, and the catch then
                    // shows the stored string unchanged.
                    Date date = inputDateFormat.parse(request.scheduledDate);
                    tvScheduledDate.setText(outputDateFormat.format(date));
                } catch (ParseException e) {
                    tvScheduledDate.setText(request.scheduledDate);
                }
            } else {
                tvScheduledDate.setText("--");
            }

            if (request.wellnessType != null && !request.wellnessType.isEmpty()) {
                tvWellnessType.setText(request.wellnessType);
            } else {
                tvWellnessType.setText("--");
            }

            // The server status is only consulted after upload; before that any stored
            // requestStatus is ignored.
            if (request.wellnessUploaded) {
                if (request.requestStatus != null && !request.requestStatus.isEmpty()) {
                    String status = request.requestStatus;
                    // Capitalises the first character and lowercases the rest, so "APPROVED" and
                    // "approved" both display as "Approved". A one-character status still works
                    // because substring(1) is then empty.
                    String formattedStatus = status.substring(0, 1).toUpperCase() + status.substring(1).toLowerCase();
                    tvRequestStatus.setText(formattedStatus);
                    setStatusColor(formattedStatus);
                } else {
                    tvRequestStatus.setText("Pending");
                    setStatusColor("Pending");
                }
            } else {
                tvRequestStatus.setText("Unuploaded");
                setStatusColor("Unuploaded");
            }
        }

        private void setStatusColor(String status) {
            // Matching is case-insensitive because the label is lowercased again. Any status not
            // listed, such as a misspelled one, falls to the default case; the literals are opaque
            // ARGB colours with full alpha.
            String lowerStatus = status.toLowerCase();
            switch (lowerStatus) {
                case "approved":
                    tvRequestStatus.setTextColor(0xFF1B5E20);
                    break;
                case "pending":
                    tvRequestStatus.setTextColor(0xFFE65100);
                    break;
                case "expired":
                    tvRequestStatus.setTextColor(0xFFB71C1C);
                    break;
                case "declined":
                    tvRequestStatus.setTextColor(0xFFD32F2F);
                    break;
                case "unuploaded":
                    tvRequestStatus.setTextColor(0xFF1565C0);
                    break;
                default:
                    tvRequestStatus.setTextColor(0xFF424242);
                    break;
            }
        }

    }
}
