/*
 * Holds one Planner strategy that subclasses reach through getStrategy; setStrategy replaces it
 * and can be called again to switch to another implementation such as ForwardPlanner or
 * BackwardPlanner.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.planner;

import com.gmail.brunokawka.poland.sleepcyclealarm.app.CustomApp;

public abstract class BasePlanner {

    private Planner strategy;

    public void setStrategy(Planner _strategy) {
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        strategy = _strategy;
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
    }

    /**
     * Returns null until setStrategy has been called, so callers that invoke methods on the result
     * need a strategy set first.
     */
    public Planner getStrategy() {
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        return strategy;
    }
}
