/*
 * An empty serializable model with only a no-argument constructor.
 */
package com.quavodor.school.dashboard.feed.model;

import java.io.Serializable;

public class InitialModel implements Serializable {

    public InitialModel() {

    }
}
