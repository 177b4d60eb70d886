/*
 * Shows supervisor wellness records as selectable rows in a RecyclerView, where a tap flips that
 * record's selected flag in place and restyles only that row. updateSupervisors replaces the
 * backing list and redraws all rows, and getSelectedSupervisors reads the flags back by scanning
 * it. While isUpdating is true, taps do nothing. After each toggle the click listener gets the
 * record's user id, the record itself and its row position.
 */
package com.evsalix.officemobiledtr.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.model.SupervisorWellnessModel;

import java.util.ArrayList;
import java.util.List;

public class SupervisorAdapter extends RecyclerView.Adapter<SupervisorAdapter.SupervisorViewHolder> {

    private static final int SELECTED_BACKGROUND_COLOR = Color.parseColor("#EBF4FF");  // Light blue
    private static final int SELECTED_BORDER_COLOR = Color.parseColor("#1E40AF");      // Dark blue
    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#1E40AF");        // Dark blue

    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#F5F5F5");   // Light gray
    private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#E0E0E0");       // Medium gray
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#424242");         // Dark gray


    /**
     * This list object is never replaced, only cleared and refilled; it holds the caller's model
     * objects, so selection flags changed here are visible to the caller too.
     */
    private List<SupervisorWellnessModel> supervisors = new ArrayList<>();
    private OnSupervisorClickListener listener;
    /**
     * Public and also set through setUpdating; while true, the row click handler returns before
     * touching any selection.
     */
    public boolean isUpdating = false;

    public interface OnSupervisorClickListener {
        void onSupervisorClick(String supervisorId, SupervisorWellnessModel supervisor, int position);
    }

    public SupervisorAdapter(OnSupervisorClickListener listener) {
        this.listener = listener;
    }

    public void setUpdating(boolean updating) {
        this.isUpdating = updating;
    }


    // Update supervisors list
    public void updateSupervisors(List<SupervisorWellnessModel> newSupervisors) {
        // Clearing first means a null argument leaves an empty list, and notifyDataSetChanged
        // rebinds every row because no per-item diff is computed.
        this.supervisors.clear();
        if (newSupervisors != null) {
            this.supervisors.addAll(newSupervisors);
        }
        notifyDataSetChanged();
    }

    public List<SupervisorWellnessModel> getSelectedSupervisors() {
        // A new list on each call, in display order; empty when nothing is selected.
        List<SupervisorWellnessModel> selected = new ArrayList<>();
        for (SupervisorWellnessModel supervisor : supervisors) {
            if (supervisor.isSelected()) {
                selected.add(supervisor);
            }
        }
        return selected;
    }

    public List<SupervisorWellnessModel> getAllSupervisors() {
        // Callers can't add or remove rows through this copy, but the models inside are the same
        // objects, so setSelected on them changes what the rows show after the next rebind.
        return new ArrayList<>(supervisors);
    }

    public void clearAllSelections() {
        for (SupervisorWellnessModel supervisor : supervisors) {
            supervisor.setSelected(false);
        }
        // Needed because rows only pick up the cleared flags when bind runs again.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SupervisorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_supervisor_list, parent, false);
        return new SupervisorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SupervisorViewHolder holder, int position) {
        holder.bind(supervisors.get(position));
    }

    @Override
    public int getItemCount() {
        return supervisors.size();
    }

    class SupervisorViewHolder extends RecyclerView.ViewHolder {
        private TextView supervisorNameText;

        public SupervisorViewHolder(@NonNull View itemView) {
            super(itemView);
            supervisorNameText = itemView.findViewById(R.id.supervisor_name);

            // One listener per holder; since holders are recycled, the row's data is looked up at
            // click time rather than captured here.
            itemView.setOnClickListener(v -> {
                // Block clicks during updating state
                if (isUpdating) {

                    return;
                }

                int position = getAdapterPosition();
                // NO_POSITION appears when the row is being removed or the data changed before
                // layout; with a null listener the tap toggles nothing at all.
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    SupervisorWellnessModel supervisor = supervisors.get(position);

                    // Toggle selection
                    boolean newSelection = !supervisor.isSelected();
                    supervisor.setSelected(newSelection);
                    // Restyles this row directly instead of notifying the adapter, so the list is
                    // not rebound on each tap.
                    updateSelectionUI(supervisor.isSelected());
                    listener.onSupervisorClick(supervisor.getUserid(), supervisor, position);
                }
            });
        }

        public void bind(SupervisorWellnessModel supervisor) {
            supervisorNameText.setText(supervisor.getName());
            // Style comes from the model's flag, so a recycled view never keeps the previous row's
            // look.
            updateSelectionUI(supervisor.isSelected());
        }

        private void updateSelectionUI(boolean isSelected) {
            // Each call builds a fresh drawable, so no two rows share one background; stroke width
            // 2 and radius 8 are raw pixels.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(8f);

            // Set border
            drawable.setStroke(2, isSelected ? SELECTED_BORDER_COLOR : DEFAULT_BORDER_COLOR);

            if (isSelected) {
                drawable.setColor(SELECTED_BACKGROUND_COLOR);
                supervisorNameText.setTextColor(SELECTED_TEXT_COLOR);
                itemView.setElevation(2f);
            } else {
                drawable.setColor(DEFAULT_BACKGROUND_COLOR);
                supervisorNameText.setTextColor(DEFAULT_TEXT_COLOR);
                itemView.setElevation(0f);
            }

            itemView.setBackground(drawable);
        }
    }
}
