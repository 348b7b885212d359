/*
 * Lets callers plan alarms without knowing which Planner implementation was chosen through
 * setStrategy.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.planner;

import com.gmail.brunokawka.poland.sleepcyclealarm.app.CustomApp;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;

import java.util.List;

import org.joda.time.DateTime;

// Forwards all planning calls to the configured Planner strategy.
public class DelegatingPlanner extends BasePlanner{

    public List<Alarm2> plan(DateTime _deadline, DateTime _alarm) {
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        // Arguments pass through in the same order, but their meaning depends on the strategy:
        // ForwardPlanner reads the first as the start time, BackwardPlanner reads the second.
        // Throws NullPointerException if no strategy is set.
        return(getStrategy().plan(_deadline, _alarm ));
    }

    public boolean isValid(DateTime _deadline, DateTime _alarm) {
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        return(getStrategy().isValid(_deadline, _alarm ));
    }
}
