/*
 * Shows each planned alarm as a row with its title and summary. A tap does not act directly: it
 * posts an AddAlarmEvent with the row's alarm on the default EventBus, and subscribers decide
 * whether to open the add dialog.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.tabs.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;
import com.gmail.brunokawka.poland.sleepcyclealarm.events.AddAlarmEvent;
import com.sleephelper2019.android.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Rows of planned alarms; a tap asks to add the row's alarm.
 */
public class AddAlarmsAdapter extends RecyclerView.Adapter<AddAlarmsAdapter.ViewHolder> {

    /**
     * Held as given, so a change to the list shows only after the adapter is notified of it.
     */
    private final List<Alarm2> alarms;

    public AddAlarmsAdapter(List<Alarm2> alarms) {
        this.alarms = alarms;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_alarm, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Alarm2 alarm = alarms.get(position);
        holder.title.setText(alarm.getTitle());
        holder.summary.setText(alarm.getSummary());
        // The listener is set again on every bind because recycled rows take new positions; the
        // captured alarm is the one bound now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every registered subscriber receives the event, so more than one of them may
                // react to a single tap.
                EventBus.getDefault().post(new AddAlarmEvent(alarm));
            }
        });
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView summary;

        /**
         * Looks up the two text views once for each created row, so that binding only has to set
         * their text.
         */
        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_title);
            summary = view.findViewById(R.id.item_summary);
        }
    }
}
