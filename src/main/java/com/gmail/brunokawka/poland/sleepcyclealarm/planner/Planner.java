/*
 * Defines the strategy contract that DelegatingPlanner forwards to: plan returns the alarms for a
 * pair of times, and isValid judges a time against a deadline.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.planner;

import com.gmail.brunokawka.poland.sleepcyclealarm.app.CustomApp;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;

import java.util.List;

import org.joda.time.DateTime;

public interface Planner {

    /**
     * Implementations differ on which argument is the start: ForwardPlanner takes it first,
     * BackwardPlanner second.
     */
    List<Alarm2> plan(
            DateTime _deadline,
            DateTime _current
    );

    String placeholderA = CustomApp.filler;
    String placeholderB = CustomApp.filler;
    String placeholderC = CustomApp.filler;
    String placeholderD = CustomApp.filler;
    String placeholderE = CustomApp.filler;
    String placeholderF = CustomApp.filler;
    String placeholderG = CustomApp.filler;
    String placeholderH = CustomApp.filler;

    boolean isValid(
            DateTime _deadline,
            DateTime _current
    );
}
